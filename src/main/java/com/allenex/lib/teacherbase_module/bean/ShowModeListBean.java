package com.allenex.lib.teacherbase_module.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A choice of a bottom picker: the label shown (name) and the code sent for it (type), e.g. an
 * answer or option display rule of a task, or a sign status.
 */
public class ShowModeListBean implements IPickerViewData {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

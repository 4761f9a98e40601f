package com.allenex.lib.teacherbase_module.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One choice of a bottom picker: the name shown and the type it stands for.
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

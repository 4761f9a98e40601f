// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this project from its
// callers: a picker of one option, or of two linked levels (the second wheel lists the children
// of the first wheel's item).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final String label1;
    private final String label2;
    private List<T> items1;
    private List<List<T>> items2;
    private ListView wheel1;
    private ListView wheel2;
    private int option1;
    private int option2;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.style);
        listener = builder.listener;
        label1 = builder.label1;
        label2 = builder.label2;
        option1 = builder.option1;
        option2 = builder.option2;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        wheels.removeAllViews();
        wheel1 = addWheel((parent, view, position, id) -> {
            if (wheel2 != null) {
                fillSecond(position, 0);
            }
        });
        addCenterLabel(label1);
        wheel2 = null;
        if (items2 != null) {
            wheel2 = addWheel(null);
            addCenterLabel(label2);
        }
        setSelectOptions(option1, option2);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, option2);
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        if (wheel1 != null) {
            setTexts(wheel1, texts(items1), label1, option1);
            if (wheel2 != null) {
                fillSecond(picked(wheel1), option2);
            }
        }
    }

    private void fillSecond(int first, int selected) {
        setTexts(wheel2, texts(first < items2.size() ? items2.get(first) : null), label2, selected);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData(View clicked) {
        if (listener != null && wheel1 != null) {
            // The third index is always 0 here and setLabels drops label3, because this stub
            // builds at most two wheels. The library reports the third wheel's position when it is
            // given a third level.
            listener.onOptionsSelect(picked(wheel1), wheel2 == null ? 0 : picked(wheel2), 0, clicked);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final Style style = new Style();
        private String label1;
        private String label2;
        private int option1;
        private int option2;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            style.title = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            style.contentSize = size;
            return this;
        }

        /** The platform wheel keeps its own divider; the colour is accepted and not drawn. */
        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            style.centerLabel = centerLabel;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            style.layoutRes = res;
            style.customListener = listener;
            return this;
        }

        /** Always shown as a bottom dialog. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}

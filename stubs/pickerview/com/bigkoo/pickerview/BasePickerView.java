// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this project from its
// callers: a bottom dialog with a top bar (cancel, title, submit) or the caller's own top layout,
// over a row of wheels, each a list where a tap picks the item. Submit hands the chosen values to
// the caller's listener through returnData().
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    protected final Context context;
    /** The row the wheels go into, left to right. */
    protected final LinearLayout wheels;
    private final Dialog dialog;

    /** The look shared by both builders; 0 (or null) keeps the default. */
    static class Style {
        String title = "";
        String submitText = "确定";
        String cancelText = "取消";
        int titleColor;
        int submitColor = 0xFF057DFF;
        int cancelColor = 0xFF057DFF;
        int titleBgColor = 0xFFF5F5F5;
        int bgColor = Color.WHITE;
        int titleSize = 18;
        int contentSize = 18;
        int layoutRes;
        CustomListener customListener;
        boolean outSideCancelable = true;
        boolean centerLabel = true;
    }

    protected final Style style;

    protected BasePickerView(Context context, Style style) {
        this.context = context;
        this.style = style;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(style.bgColor);
        // When a layout resource is set, this stub inflates it in place of the top bar only and
        // still adds its own wheel row below it. The library inflates it in place of the whole
        // picker, so there the custom layout must hold the wheel container itself.
        if (style.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(style.layoutRes, root, false);
            root.addView(custom);
            if (style.customListener != null) {
                style.customListener.customLayout(custom);
            }
        } else {
            root.addView(topBar());
        }
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always uses a plain Dialog with no slide animation. The library by default
        // shows the picker as an overlay on the activity's decor view, animated in from the
        // bottom, and uses a Dialog only after isDialog(true).
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(style.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View topBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(style.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(style.cancelText, style.cancelColor, style.titleSize - 2);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(style.title, style.titleColor == 0 ? Color.BLACK : style.titleColor, style.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(style.submitText, style.submitColor, style.titleSize - 2);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    /** A new wheel at the right end of the row; onPick runs when the user picks an item. */
    protected ListView addWheel(AdapterView.OnItemClickListener onPick) {
        ListView wheel = new ListView(context);
        wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wheel.setOnItemClickListener(onPick);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, height, 1));
        return wheel;
    }

    /** The label beside a wheel when only the centre shows it (isCenterLabel true). */
    protected void addCenterLabel(String label) {
        if (style.centerLabel && label != null && !label.isEmpty()) {
            wheels.addView(barText(label, Color.BLACK, style.contentSize));
        }
    }

    /** Puts the texts on a wheel, each followed by its label unless the label shows at the centre. */
    protected void setTexts(ListView wheel, String[] texts, String label, int selected) {
        String[] shown = new String[texts.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = style.centerLabel || label == null ? texts[i] : texts[i] + label;
        }
        wheel.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.contentSize);
                return view;
            }
        });
        if (shown.length > 0) {
            int item = Math.max(0, Math.min(selected, shown.length - 1));
            wheel.setItemChecked(item, true);
            wheel.setSelection(item);
        }
    }

    /** The picked item of a wheel (the first while none is). */
    protected static int picked(ListView wheel) {
        return Math.max(wheel.getCheckedItemPosition(), 0);
    }

    /** Hands the chosen values to the select listener (the submit button does it, then closes). */
    protected abstract void returnData(View clicked);

    public void returnData() {
        returnData(null);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

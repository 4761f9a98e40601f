// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this project from its
// callers: a date and time picker with a wheel for each shown field (year, month, day, hour,
// minute, second) inside a date range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Calendar fields of the six wheels, in order. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar start;
    private final Calendar end;
    private final ListView[] wheel = new ListView[6];
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context, builder.style);
        listener = builder.listener;
        type = builder.type;
        labels = builder.labels;
        start = builder.start;
        end = builder.end;
        for (int i = 0; i < 6; i++) {
            if (type[i]) {
                wheel[i] = addWheel((parent, view, position, id) -> date = chosen());
                addCenterLabel(labels[i]);
            }
        }
        setDate(builder.date == null ? Calendar.getInstance() : builder.date);
    }

    public void setDate(Calendar date) {
        this.date = clamp((Calendar) date.clone());
        fill();
    }

    /** Fills every wheel for the current date; the day wheel follows the month's length. */
    private void fill() {
        int[] min = {start.get(Calendar.YEAR), 0, 1, 0, 0, 0};
        // The month and day wheels always span the whole year and the whole month, even in the
        // start or end year. The library narrows those wheels to the range, while here a pick
        // outside it is only pulled back afterwards by clamp.
        int[] max = {end.get(Calendar.YEAR), 11, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (wheel[i] == null) {
                continue;
            }
            String[] texts = new String[max[i] - min[i] + 1];
            for (int v = min[i]; v <= max[i]; v++) {
                texts[v - min[i]] = String.valueOf(i == 1 ? v + 1 : v);
            }
            setTexts(wheel[i], texts, labels[i], date.get(FIELDS[i]) - min[i]);
            wheel[i].setTag(min[i]);
        }
    }

    /** The date the wheels show (fields without a wheel keep the current date's), kept in range. */
    private Calendar chosen() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheel[i] != null && i != 2) {
                c.set(FIELDS[i], picked(wheel[i]) + (Integer) wheel[i].getTag());
            }
        }
        int day = wheel[2] != null ? picked(wheel[2]) + 1 : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        Calendar clamped = clamp(c);
        if (clamped.get(Calendar.MONTH) != date.get(Calendar.MONTH) || clamped.get(Calendar.YEAR) != date.get(Calendar.YEAR)
                || clamped.getTimeInMillis() != c.getTimeInMillis()) {
            date = clamped;
            fill();
        }
        return clamped;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    @Override
    protected void returnData(View clicked) {
        if (listener != null) {
            listener.onTimeSelect(chosen().getTime(), clicked);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private final Style style = new Style();
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String text) {
            style.cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            style.submitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            style.contentSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            style.titleSize = size;
            return this;
        }

        public Builder setTitleText(String text) {
            style.title = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            style.outSideCancelable = cancelable;
            return this;
        }

        /** A wheel here is a list, which does not wrap around. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTitleColor(int color) {
            style.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            style.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            style.bgColor = color;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            style.centerLabel = centerLabel;
            return this;
        }

        /** Always shown as a bottom dialog. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

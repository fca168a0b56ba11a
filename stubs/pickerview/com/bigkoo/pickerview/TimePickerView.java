// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview.TimePickerView), which no registry
// serves: a dialog of number wheels whose confirm button hands the picked time to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        /**
         * Only this layout exists here, whereas the real Type has more values, such as ALL.
         */
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private String title;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        // The type is kept but never read, so show() builds the same four wheels whatever it is.
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The time the wheels start at; now by default.
     */
    public void setTime(Date date) {
        calendar.setTime(date == null ? new Date() : date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Month, day, hour and minute wheels (type MONTH_DAY_HOUR_MIN); the year is the start time's.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker month = addWheel(layout, 1, 12, calendar.get(Calendar.MONTH) + 1);
        // The day wheel always spans 1 to 31 here, where the real picker shortens it to the length
        // of the month shown.
        final NumberPicker day = addWheel(layout, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = addWheel(layout, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = addWheel(layout, 0, 59, calendar.get(Calendar.MINUTE));

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                        picked.set(Calendar.MONTH, month.getValue() - 1);
                        // Days past the month's end are brought back to its last day.
                        picked.set(Calendar.DAY_OF_MONTH, 1);
                        picked.set(Calendar.DAY_OF_MONTH,
                                Math.min(day.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        picked.set(Calendar.HOUR_OF_DAY, hour.getValue());
                        picked.set(Calendar.MINUTE, minute.getValue());
                        if (timeSelectListener != null) timeSelectListener.onTimeSelect(picked.getTime());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private NumberPicker addWheel(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}

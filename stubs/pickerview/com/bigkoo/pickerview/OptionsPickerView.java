// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview.OptionsPickerView), which no registry
// serves: a dialog with one wheel of options whose confirm button hands the picked index on.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private String title;
    private ArrayList<T> options = new ArrayList<>();
    private boolean cyclic = true;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicker(ArrayList<T> options) {
        this.options = options;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * One wheel showing each option's toString(); the second and third indexes are always 0.
     */
    public void show() {
        // The real picker draws its own wheel in a panel that slides up at the bottom of the
        // window, while this stub puts one platform NumberPicker in an AlertDialog instead.
        final NumberPicker wheel = new NumberPicker(context);
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(names.length - 1, 0));
        if (names.length > 0) wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(cyclic);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (optionsSelectListener != null && !options.isEmpty())
                            optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

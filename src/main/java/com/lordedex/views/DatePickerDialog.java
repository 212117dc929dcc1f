/*
 * Shows a DatePicker inside the shared popup frame, seeded with a year, month and day given at
 * construction. When the popup closes, it reports the picked date as three strings. Unlike the
 * base popup, it wraps its height and opens above its anchor.
 */
package com.lordedex.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.lordedex.R;

public class DatePickerDialog extends StyledPopupWindow {
    private final int[] mCurrentValue;
    private DatePicker datePicker;

    public DatePickerDialog(Context context, int... currentValue) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.DropDownUp);
        this.mCurrentValue = currentValue;
    }

    @Override
    protected void onViewCreated(View view) {
        this.datePicker = (DatePicker) view;
        // Reads indexes 0 to 2 in year, month, day order, with the month zero-based as DatePicker
        // uses it; no change listener is attached because values are read only on close.
        datePicker.init(mCurrentValue[0], mCurrentValue[1], mCurrentValue[2], null);
    }

    @Override
    protected String[] getNewValues() {
        return new String[]{
                String.valueOf(datePicker.getYear()),
                String.valueOf(datePicker.getMonth()),
                String.valueOf(datePicker.getDayOfMonth())
        };
    }

    @Override
    public void show(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // With Gravity.BOTTOM the y offset counts up from the window bottom, so root height minus
        // anchor top puts the popup's bottom edge on the anchor's top: a 2000 px root with the
        // anchor at 1500 gives 500.
        showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getRootView().getHeight() - loc[1]);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.date_picker_layout;
    }
}

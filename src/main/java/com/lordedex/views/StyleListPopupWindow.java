/*
 * Popup of one or more NumberPickers whose choices come from a subclass's createPickersData(), one
 * row per picker. Each NumberPicker child of the layout, in child order, takes the next row and
 * the matching current value. getNewValues walks the pickers in the same order and maps each
 * selected index back to its string, passed through clean().
 */
package com.lordedex.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.lordedex.R;

import java.lang.reflect.Field;

public abstract class StyleListPopupWindow extends StyledPopupWindow {
    private final String[] mCurrentValues;
    private final String[][] mPickersData;
    private LinearLayout mLinearLayout;

    public StyleListPopupWindow(Context context, String... currentValues) {
        super(context);
        this.mCurrentValues = currentValues;
        // createPickersData runs from this constructor before subclass fields are initialised, so
        // it must build its rows without them.
        mPickersData = createPickersData();
    }

    protected abstract String[][] createPickersData();

    @Override
    protected int getLayoutRes() {
        return R.layout.one_picker_layout;
    }

    @Override
    protected void onViewCreated(View view) {
        mLinearLayout = (LinearLayout) view;
        int dataIndex = 0;
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View child = mLinearLayout.getChildAt(i);
            if (child instanceof NumberPicker) {
                String[] pickerData = mPickersData[dataIndex];
                NumberPicker numberPicker = (NumberPicker) child;
                setDividerColor(numberPicker);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(pickerData.length - 1);
                numberPicker.setDisplayedValues(pickerData);
                numberPicker.setValue(getValue(pickerData, mCurrentValues[dataIndex]));
                dataIndex++;
            }

        }
    }

    @Override
    protected String[] getNewValues() {
        String[] newValues = new String[mPickersData.length];
        int dataIndex = 0;
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View child = mLinearLayout.getChildAt(i);
            if (child instanceof NumberPicker) {
                NumberPicker numberPicker = (NumberPicker) child;
                newValues[dataIndex] = clean(mPickersData[dataIndex][numberPicker.getValue()]);
                dataIndex++;
            }
        }
        return newValues;
    }

    /**
     * Returns the first index whose cleaned entry equals the current value, or 0 when none match,
     * so an unknown value selects the first entry; e.g. entries {"1 kg", "2 kg"} with a clean()
     * that strips " kg" map "2" to 1.
     */
    private int getValue(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (clean(values[i]).equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Identity by default; a subclass can override it to turn a displayed entry into the raw value
     * that is both matched and returned.
     */
    protected String clean(String value) {
        return value;
    }

    /**
     * Replaces NumberPicker's private selection divider drawable through reflection, stopping at
     * the first field with that name; failures are printed and the default divider stays.
     */
    private void setDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, ContextCompat.getDrawable(mLinearLayout.getContext(), R.drawable.horizontal_divider));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}

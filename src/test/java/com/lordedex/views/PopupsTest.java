/*
 * Shows two popups in a Robolectric activity, changes their pickers and checks the strings each
 * one hands to its value listener when its close button is pressed.
 */
package com.lordedex.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.lordedex.R;
import com.lordedex.hakdasha.HakdashaPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String[] picked;

    /**
     * Keeps the last values reported to the listener, then shows the popup over the activity's
     * window and runs the main looper, so the pending show completes before the content view is
     * searched.
     */
    private View showAndIdle(StyledPopupWindow popup) {
        popup.setOnValueChangeListener(v -> picked = v);
        popup.show(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void datePickerShowsTheDateAndReturnsThePick() {
        // Months are zero-based as in DatePicker, so 2 is March; the reported strings keep that
        // zero-based month, which is why January comes back as "0".
        DatePickerDialog popup = new DatePickerDialog(activity, 2024, 2, 5);
        View content = showAndIdle(popup);
        DatePicker picker = content.findViewById(R.id.date_picker);
        assertEquals(2, picker.getMonth());
        picker.updateDate(2025, 0, 31);
        content.findViewById(R.id.close).performClick();
        assertArrayEquals(new String[]{"2025", "0", "31"}, picked);
        assertFalse(popup.isShowing());
    }

    @Test
    public void hakdashaPickerSelectsTheCurrentValueAndReturnsThePick() {
        HakdashaPicker popup = new HakdashaPicker(activity, "לרפואת");
        View content = showAndIdle(popup);
        ViewGroup container = content.findViewById(R.id.container);
        // The NumberPicker is the first child of the container's first child. Its value 2, out of
        // a maximum of 5, is the position of the given text, and moving it to 3 reports the text
        // at that position.
        NumberPicker picker = (NumberPicker) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(2, picker.getValue());
        assertEquals(5, picker.getMaxValue());
        picker.setValue(3);
        content.findViewById(R.id.close).performClick();
        assertArrayEquals(new String[]{"להצלחת"}, picked);
    }
}

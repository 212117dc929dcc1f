/*
 * Popup picker with one column of six fixed Hebrew labels; the current values are passed straight
 * to StyleListPopupWindow.
 */
package com.lordedex.hakdasha;

import android.content.Context;

import com.lordedex.views.StyleListPopupWindow;

public class HakdashaPicker extends StyleListPopupWindow {

    public HakdashaPicker(Context context, String... currentValues) {
        super(context, currentValues);
    }

    @Override
    protected String[][] createPickersData() {
        // Each inner array is one column of choices.
        return new String[][]{
                new String[]{
                        "בחסות",
                        "לעילוי נשמת", "לרפואת", "להצלחת",
                        "לזיווג הגון", "לזרע של קיימא"}};
    }
}

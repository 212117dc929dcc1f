package com.lordedex.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtils {

    private ColorUtils() {
    }

    /** The colour as "#RRGGBB", without its alpha. */
    public static String getColorAsHexString(Context context, int colorRes) {
        // The mask keeps the low 24 bits and %06X zero-pads: 0x80FF0000 gives "#FF0000",
        // 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}

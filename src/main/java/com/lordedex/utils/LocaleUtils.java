package com.lordedex.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;
import java.util.TimeZone;

public class LocaleUtils {

    /** True when the device language is written right to left (Hebrew). */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** True when the device is set to Israel, by its region or its time zone. */
    public static boolean isIsrael() {
        String zone = TimeZone.getDefault().getID();
        // Either the locale's country or the time zone is enough; Asia/Tel_Aviv is an older alias
        // of Asia/Jerusalem.
        return "IL".equals(Locale.getDefault().getCountry())
                || "Asia/Jerusalem".equals(zone) || "Asia/Tel_Aviv".equals(zone);
    }
}

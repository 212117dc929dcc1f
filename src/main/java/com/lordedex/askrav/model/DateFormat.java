/*
 * Formats a date as a civil date followed by the Jewish calendar date, with the date order and the
 * Hebrew-script output chosen by layout direction; sDateFormat also gives Question its
 * questioned_at text.
 */
package com.lordedex.askrav.model;

import com.lordedex.utils.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

public class DateFormat {

    private static SimpleDateFormat dateFormatterEn;
    private static SimpleDateFormat dateFormatterHE;
    public static SimpleDateFormat sDateFormat;

    static {
        initSimpleDateFormat();
    }

    /**
     * All three patterns use the English locale, so the digits stay ASCII whatever the device
     * language is.
     */
    private static void initSimpleDateFormat() {
        dateFormatterEn = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        dateFormatterHE = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        sDateFormat = new SimpleDateFormat("yyyy/M/d HH:mm:ss", Locale.ENGLISH);
    }

    public static String dateFormat(Date date) {
        // A null date gives an empty string instead of throwing.
        if (date == null)
            return "";

        // Right-to-left layouts get day-first order and a Jewish date in Hebrew script; other
        // layouts get month-first order and a transliterated Jewish date, upper-cased.
        final SimpleDateFormat format = !LocaleUtils.isRtl() ? dateFormatterEn : dateFormatterHE;
        final JewishCalendar jewishCalendar = new JewishCalendar(date);
        final HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(LocaleUtils.isRtl());
        return format.format(date) + ", " + formatter.format(jewishCalendar).toUpperCase(Locale.US);
    }
}

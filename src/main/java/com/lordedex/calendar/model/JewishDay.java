package com.lordedex.calendar.model;

import com.lordedex.R;
import com.lordedex.utils.LocaleUtils;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One cell of the month grid. Java so that Kotlin callers can use both {@code isEmpty()} and
 * {@code .isEmpty}. Empty days are the padding cells of the neighbouring months.
 */
public class JewishDay {
    private final Date date;
    private final JewishCalendar jewishCalendar;
    private final boolean empty;
    private final boolean today;
    /**
     * Selection is the only state that changes after construction, and getBackground checks it
     * before everything else.
     */
    private boolean selected;

    public JewishDay(Date date, JewishCalendar jewishCalendar, boolean empty, boolean today) {
        this.date = date;
        this.jewishCalendar = jewishCalendar;
        this.empty = empty;
        this.today = today;
    }

    /** Midnight of the day, device time zone. */
    public Date getDate() {
        return date;
    }

    public JewishCalendar getJewishCalendar() {
        return jewishCalendar;
    }

    /** The Hebrew day of the month: letters in Hebrew, the number otherwise. */
    public CharSequence getHebDate() {
        int day = jewishCalendar.getJewishDayOfMonth();
        // A right-to-left locale gets Hebrew letters; any other locale gets plain digits, such as
        // 15.
        return LocaleUtils.isRtl() ? new HebrewDateFormatter().formatHebrewNumber(day) : String.valueOf(day);
    }

    /** The Gregorian day of the month. */
    public int getLDate() {
        // Calendar.getInstance uses the device time zone, the same zone as getDate's midnight, so
        // the day matches the cell.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** The Hebrew month's name on the day it begins, otherwise empty. */
    public CharSequence getDayCode() {
        // Only the first day of a Hebrew month gets a label, so each month's name appears once in
        // the grid, where it begins.
        if (jewishCalendar.getJewishDayOfMonth() != 1) return "";
        HebrewDateFormatter formatter = new HebrewDateFormatter();
        formatter.setHebrewFormat(LocaleUtils.isRtl());
        return formatter.formatMonth(jewishCalendar);
    }

    /** A colour resource: the selection first, then today, padding, Shabbat and Yom Tov. */
    public int getBackground() {
        if (selected) return R.color.calendar_selected;
        if (today) return R.color.calendar_today;
        if (empty) return R.color.calendar_empty;
        // Shabbat is checked before Yom Tov, so a festival that falls on Saturday gets the Shabbat
        // colour.
        if (jewishCalendar.getDayOfWeek() == Calendar.SATURDAY) return R.color.calendar_shabbat;
        if (jewishCalendar.isYomTov()) return R.color.calendar_holiday;
        return R.color.calendar_day;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

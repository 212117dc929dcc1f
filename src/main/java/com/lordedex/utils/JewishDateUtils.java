/*
 * Answers prayer-rule questions from a zmanim JewishCalendar: which day of Chanukah it is, days
 * without Tachanun, the Ten Days of Repentance, the Ledovid period, the Nasi days of Nissan and
 * the Omer count. Each check has a Context overload that wraps the Calendar in a
 * LocaledJewishCalendar. That class sets the Israel or diaspora flag from the last known location
 * when a location permission is granted, and from the locale otherwise. createForLocale holds the
 * coordinate box used to make that choice.
 */
package com.lordedex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

public class JewishDateUtils {

    /**
     * @return -1 if not chanukah, otherwise 1-8
     */
    public static int getChanukahDayIndex(JewishCalendar jc) {
        // Chanukah starts on 25 Kislev, so day 25 gives index 1 and day 30 gives 6.
        if (jc.getJewishMonth() == JewishCalendar.KISLEV) {
            return jc.getJewishDayOfMonth() - 24/*day 25*/;
        } else if (jc.getJewishMonth() == JewishCalendar.TEVES) {
            // Teves days follow on from Kislev: 1 Teves is index 7 when Kislev has 30 days and 6
            // when it has 29, so the last day is always 8.
            return jc.getJewishDayOfMonth() + (jc.isKislevShort() ? 5 : 6);
        }
        // Any month other than Kislev or Teves gives -1.
        return -1;
    }

    public static boolean isNoTachanunDay(Context context, Calendar calendar) {
        return isNoTachanunDay(new LocaledJewishCalendar(context, calendar));
    }

    /**
     * The checks run from library flags, to holiday indexes, to month and day ranges, and the
     * first match wins. For example, 20 Tishrei passes the first test as Chol Hamoed, while 25
     * Tishrei passes only the Tishrei day >= 10 range.
     */
    public static boolean isNoTachanunDay(JewishCalendar jc) {
        if (jc.isCholHamoed() || jc.isRoshChodesh()
                || jc.isChanukah() || jc.isYomTov()
                || jc.getJewishMonth() == JewishCalendar.NISSAN) {
            return true;
        }

        int yti = jc.getYomTovIndex();
        if (yti == JewishCalendar.PURIM
                || yti == JewishCalendar.PURIM_KATAN
                || yti == JewishCalendar.SHUSHAN_PURIM
                || yti == JewishCalendar.TU_BESHVAT
                || yti == JewishCalendar.TU_BEAV
                || yti == JewishCalendar.PESACH_SHENI
                || yti == JewishCalendar.PESACH
                || yti == JewishCalendar.SUCCOS
                || yti == JewishCalendar.TISHA_BEAV
                || yti == JewishCalendar.EREV_YOM_KIPPUR) {
            return true;
        }
        int month = jc.getJewishMonth();
        int day = jc.getJewishDayOfMonth();
        // Covers Yom Kippur through the end of Tishrei, including Succos and the days after it.
        if (month == JewishCalendar.TISHREI && day >= 10) {
            return true;
        }
        if (month == JewishCalendar.IYAR && day == 18) {
            return true;
        }
        // Days 1 to 12 of Sivan cover Rosh Chodesh, the days before Shavuot, the festival itself
        // and the days after it.
        if (month == JewishCalendar.SIVAN && day <= 12) {
            return true;
        }
        return false;
    }

    public static boolean isAseretYemeiTeshuva(Context context, Calendar calendar) {
        return isAseretYemeiTeshuva(new LocaledJewishCalendar(context, calendar));
    }

    public static boolean isAseretYemeiTeshuva(JewishCalendar jc) {
        if (jc.getJewishMonth() != JewishCalendar.TISHREI) {
            return false;
        }
        // Days 1 to 10 of Tishrei, from Rosh Hashana through Yom Kippur.
        return jc.getJewishDayOfMonth() <= 10;
    }

    public static boolean isLedovidHashemPeriod(Context context, Calendar calendar) {
        return isLedovidHashemPeriod(new LocaledJewishCalendar(context, calendar));
    }

    public static boolean isLedovidHashemPeriod(JewishCalendar jc) {
        return jc.getJewishMonth() == JewishCalendar.ELUL
                || (jc.getJewishMonth() == JewishCalendar.TISHREI
                && jc.getJewishDayOfMonth() <= 21/*till 1 day after simchat torah*/);
    }

    public static boolean isNissanNasiPeriod(Context context, Calendar calendar) {
        return isNissanNasiPeriod(new LocaledJewishCalendar(context, calendar));
    }

    public static boolean isNissanNasiPeriod(JewishCalendar jc) {
        return jc.getJewishMonth() == JewishCalendar.NISSAN
                && jc.getJewishDayOfMonth() <= 13;
    }

    /**
     * Omer Counting
     *
     * @return the # of omer to count - between 1 - 49
     *         or negative if not omer day
     */
    public static int getOmerCounting(Context context, Calendar calendar, boolean afterSunset) {
        return getOmerCounting(new LocaledJewishCalendar(context, calendar), afterSunset);
    }

    /**
     * jc is stepped forward one day and then back again, so the caller's calendar ends on its
     * original date. On 16 Nissan (day 1), after sunset the count read from 17 Nissan is 2.
     */
    public static int getOmerCounting(JewishCalendar jc, boolean afterSunset) {
        int omer = jc.getDayOfOmer();
        // Pesach is let through even when the omer day is 0, so the evening before the first day
        // can look ahead to day 1.
        if (omer <= 0 && jc.getYomTovIndex() != JewishCalendar.PESACH) {
            return omer;
        }
        // After sunset the next day's count applies; after day 49 (Shavuot night) there is none.
        if (!afterSunset) {
            return omer;
        }
        jc.forward();
        omer = jc.getDayOfOmer();
        jc.back();
        return omer;
    }

    /**
     * @see LocaledJewishCalendar
     * @see LocationUtils#getLastKnownLocation(Context)
     */
    public static JewishCalendar createForLocale(Location location) {
        // The calendar is set to the current date; initLocale reads only its Israel flag.
        JewishCalendar jc = new JewishCalendar(Calendar.getInstance());
        // The box spans latitudes 29.49 to 33.33 and longitudes 34.27 to 35.90, with the arguments
        // given in isInCoordinateBounds's north, south, east, west order.
        boolean inIsrael = LocationUtils.isInCoordinateBounds(location,
                33.332805, 29.490646, 35.896244, 34.267387);
        jc.setInIsrael(inIsrael);
        return jc;
    }

    /**
     * A JewishCalendar whose Israel flag is chosen once, when it is built; no code here updates it
     * later if the location changes.
     */
    public static class LocaledJewishCalendar extends JewishCalendar {
        public LocaledJewishCalendar(Context context) {
            super();
            initLocale(context);
        }

        public LocaledJewishCalendar(Context context, Calendar date) {
            super(date);
            initLocale(context);
        }

        public LocaledJewishCalendar(Context context, Date date) {
            super(date);
            initLocale(context);
        }

        public LocaledJewishCalendar(Context context, int year, int month, int dayOfMonth) {
            super(year, month, dayOfMonth);
            initLocale(context);
        }

        /**
         * Runs after each super constructor, so the date is already set when the Israel flag is
         * chosen.
         */
        private void initLocale(Context context) {
            Location loc = null;
            // The fix is used when either location permission is granted; otherwise the locale.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                loc = LocationUtils.getLastKnownLocation(context);
            }
            // A null fix, whether from a missing permission or from no provider having a cached
            // location, falls back to the locale.
            if (loc == null) {
                // fallback to locale
                setInIsrael(LocaleUtils.isIsrael());
            } else {
                // A separate calendar is built only to reuse the coordinate box, and its date is
                // ignored.
                setInIsrael(JewishDateUtils.createForLocale(loc).getInIsrael());
            }
        }
    }
}

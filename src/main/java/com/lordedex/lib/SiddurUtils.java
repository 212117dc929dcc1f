package com.lordedex.lib;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import com.kosherjava.zmanim.ZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.lordedex.R;
import com.lordedex.app.Prayer;
import com.lordedex.utils.JewishDateUtils;
import com.lordedex.utils.LocationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

/**
 * The prayers and zmanim that fit a day and a place. With no location, the last published fix,
 * then the device's last known location, then the default place from the resources is used.
 */
public class SiddurUtils {

    /** The latest location fix, published by the home screen. */
    public static Location sLocation;

    public static class UnknownPrayer extends Exception {
        public UnknownPrayer(String message) {
            super(message);
        }
    }

    public static Prayer[] getCurrentPrayers(Context context, Location location, JewishCalendar jc) {
        return getCurrentPrayers(context, location, jc, new Date());
    }

    /**
     * The day's prayer for the time of day (Shacharit until midday, Mincha until sunset, Arvit at
     * night), then the additions of the day, then Birkat Hamazon.
     */
    public static Prayer[] getCurrentPrayers(Context context, Location location, JewishCalendar jc, Date now) {
        ZmanimCalendar zc = createZmanimCalendar(context, location, jc);
        // before() is false for a null zman, so a time that can't be computed counts as already
        // passed; with no sunset, evening is true all day.
        boolean beforeDawn = before(now, zc.getAlosHashachar());
        boolean morning = !beforeDawn && before(now, zc.getChatzos());
        boolean evening = !before(now, zc.getSunset());
        // Night covers both ends of the civil day: before dawn and from sunset on.
        boolean night = beforeDawn || evening;
        // the Hebrew date of the night: after sunset it is already tomorrow's
        JewishCalendar nightDate = nextDay(jc, evening);
        List<Prayer> prayers = new ArrayList<>();
        // At 15:00, after midday and before sunset, only MINCHA is chosen.
        prayers.add(night ? Prayer.ARVIT : morning ? Prayer.SHACHRIS : Prayer.MINCHA);

        // Selichot is offered before dawn as well as in the morning.
        if (morning || beforeDawn) {
            if (isSelichotDay(jc)) prayers.add(Prayer.SELICHOT);
        }
        if (morning) {
            if (isHallelDay(jc)) prayers.add(Prayer.HALEL);
            int month = jc.getJewishMonth();
            int day = jc.getJewishDayOfMonth();
            // These dates are checked on jc, the civil day, since morning always falls before
            // sunset.
            if (month == JewishCalendar.NISSAN && day == 14) prayers.add(Prayer.BIUR_CHOMETZ);
            if (month == JewishCalendar.ELUL && day == 29) prayers.add(Prayer.HATARAT_NEDARIM);
            if (month == JewishCalendar.TISHREI && day == 9) prayers.add(Prayer.KAPAROT);
        }
        // Avinu Malkenu only by day, in the Ten Days of Repentance or on a public fast, never on
        // Saturday.
        if (!night && (JewishDateUtils.isAseretYemeiTeshuva(jc) || isPublicFast(jc)) && jc.getDayOfWeek() != Calendar.SATURDAY) {
            prayers.add(Prayer.AVINU_MALKENU);
        }
        if (night) {
            // Before dawn evening is false, and jc's own date is passed on.
            if (JewishDateUtils.getOmerCounting(jc, evening) > 0) prayers.add(Prayer.SEFIRAT_HAOMER);
            // no lights on Friday night; on Friday they are lit before sunset
            if (nightDate.isChanukah() && nightDate.getDayOfWeek() != Calendar.SATURDAY) {
                prayers.add(Prayer.HADLAKAT_NEROS_CHANUKAHA);
            }
            // Havdalah is offered when a day without work ends into one that allows it; a Saturday
            // that runs into Yom Tov gets none, as both days forbid work.
            if (evening && jc.isAssurBemelacha() && !nightDate.isAssurBemelacha()) prayers.add(Prayer.HAVDALAHA);
            // The Kiddush Levana window runs from 3 to 15 days after the molad of the night's
            // month, start included and end excluded.
            if (!now.before(nightDate.getTchilasZmanKidushLevana3Days())
                    && now.before(nightDate.getSofZmanKidushLevana15Days())) {
                prayers.add(Prayer.KIDUSH_LEVANAHA);
            }
            prayers.add(Prayer.KRIAT_SHEMA_AL_HAMITA);
        } else if (jc.getDayOfWeek() == Calendar.FRIDAY && nextDay(jc, true).isChanukah()) {
            prayers.add(Prayer.HADLAKAT_NEROS_CHANUKAHA);
        }
        // Before dawn nightDate is a plain copy of jc; after sunset it is tomorrow, so the
        // Megillah is offered on the evening Purim begins.
        if ((night ? nightDate : jc).isPurim()) prayers.add(Prayer.ESTER);
        prayers.add(Prayer.BIRKAT_HAMAZON);
        return prayers.toArray(new Prayer[0]);
    }

    /** The day's zmanim, dawn to nightfall, as (name, time) pairs. */
    public static List<Pair<String, Date>> getZmanim(Context context, Location location, JewishCalendar jc) {
        ZmanimCalendar zc = createZmanimCalendar(context, location, jc);
        List<Pair<String, Date>> zmanim = new ArrayList<>();
        // A zman that can't be computed for the place and day is left out, so the list can hold
        // fewer than ten.
        addZman(context, zmanim, R.string.zman_alos, zc.getAlosHashachar());
        addZman(context, zmanim, R.string.zman_sunrise, zc.getSunrise());
        addZman(context, zmanim, R.string.zman_sof_zman_shma, zc.getSofZmanShmaGRA());
        addZman(context, zmanim, R.string.zman_sof_zman_tfila, zc.getSofZmanTfilaGRA());
        addZman(context, zmanim, R.string.zman_chatzos, zc.getChatzos());
        addZman(context, zmanim, R.string.zman_mincha_gedola, zc.getMinchaGedola());
        addZman(context, zmanim, R.string.zman_mincha_ketana, zc.getMinchaKetana());
        addZman(context, zmanim, R.string.zman_plag_hamincha, zc.getPlagHamincha());
        addZman(context, zmanim, R.string.zman_sunset, zc.getSunset());
        addZman(context, zmanim, R.string.zman_tzais, zc.getTzais());
        return zmanim;
    }

    public static boolean isArvitTimeBeforeMidnight(Context context) {
        return isArvitTimeBeforeMidnight(context, null);
    }

    /** True between today's sunset and midnight, when the Hebrew date is already tomorrow's. */
    public static boolean isArvitTimeBeforeMidnight(Context context, Location location) {
        return isArvitTimeBeforeMidnight(context, location, new Date());
    }

    public static boolean isArvitTimeBeforeMidnight(Context context, Location location, Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        ZmanimCalendar zc = createZmanimCalendar(context, location, new JewishCalendar(calendar));
        // Only the sunset is checked: at 23:00 this is true, and at 00:30 the new civil day's
        // sunset is still ahead, so it is false.
        return !before(now, zc.getSunset());
    }

    /** Chanukah and Purim; Arvit and Birkat Hamazon after sunset go by the next day. */
    public static boolean isAlHanissimPeriod(Context context, JewishCalendar jc, Prayer prayer) {
        JewishCalendar day = prayerDay(context, jc, prayer);
        return day.isChanukah() || day.isPurim();
    }

    /** Rosh Chodesh, Chol Hamoed and the festivals; Arvit and Birkat Hamazon after sunset go by the next day. */
    public static boolean isYaaleVeyavoPeriod(Context context, JewishCalendar jc, Prayer prayer) {
        JewishCalendar day = prayerDay(context, jc, prayer);
        return day.isRoshChodesh() || day.isCholHamoed() || day.isYomTovAssurBemelacha();
    }

    private static JewishCalendar prayerDay(Context context, JewishCalendar jc, Prayer prayer) {
        // Only Arvit and Birkat Hamazon move to the next day, judged by the current clock and the
        // fallback location, never by a location of the caller's.
        return nextDay(jc, (prayer == Prayer.ARVIT || prayer == Prayer.BIRKAT_HAMAZON)
                && isArvitTimeBeforeMidnight(context));
    }

    private static boolean isHallelDay(JewishCalendar jc) {
        int index = jc.getYomTovIndex();
        return jc.isRoshChodesh() || jc.isChanukah() || jc.isCholHamoed()
                || index == JewishCalendar.PESACH || index == JewishCalendar.SHAVUOS || index == JewishCalendar.SUCCOS
                || index == JewishCalendar.SHEMINI_ATZERES || index == JewishCalendar.SIMCHAS_TORAH;
    }

    /** Elul and the days from after Rosh Hashana to the eve of Yom Kippur, and the public fasts, but not Shabbat. */
    private static boolean isSelichotDay(JewishCalendar jc) {
        int month = jc.getJewishMonth();
        int day = jc.getJewishDayOfMonth();
        // In Tishrei this covers the 3rd to the 9th inclusive, the days between Rosh Hashana and
        // Yom Kippur.
        return jc.getDayOfWeek() != Calendar.SATURDAY && (month == JewishCalendar.ELUL
                || (month == JewishCalendar.TISHREI && day >= 3 && day <= 9) || isPublicFast(jc));
    }

    private static boolean isPublicFast(JewishCalendar jc) {
        int index = jc.getYomTovIndex();
        return index == JewishCalendar.FAST_OF_GEDALYAH || index == JewishCalendar.TENTH_OF_TEVES
                || index == JewishCalendar.FAST_OF_ESTHER || index == JewishCalendar.SEVENTEEN_OF_TAMMUZ;
    }

    private static JewishCalendar nextDay(JewishCalendar jc, boolean next) {
        // Working on a copy leaves jc unchanged; the Israel flag is copied because this
        // constructor doesn't take it, and yom tov indices differ with it.
        JewishCalendar day = new JewishCalendar(jc.getGregorianCalendar());
        day.setInIsrael(jc.getInIsrael());
        if (next) {
            day.forward();
        }
        return day;
    }

    private static ZmanimCalendar createZmanimCalendar(Context context, Location location, JewishCalendar jc) {
        // Fallback order: the given location, then the published fix, then the device's last known
        // one, then the default coordinates.
        if (location == null) location = sLocation;
        if (location == null) location = LocationUtils.getLastKnownLocation(context);
        // The default coordinates are parsed from strings; a malformed value throws
        // NumberFormatException.
        double latitude = location != null ? location.getLatitude()
                : Double.parseDouble(context.getString(R.string.default_location_latitude));
        double longitude = location != null ? location.getLongitude()
                : Double.parseDouble(context.getString(R.string.default_location_longitude));
        // The device time zone is used even for a distant location, so the zmanim come out in
        // device clock time.
        TimeZone timeZone = TimeZone.getDefault();
        ZmanimCalendar zc = new ZmanimCalendar(new GeoLocation("", latitude, longitude, timeZone));
        Calendar calendar = Calendar.getInstance(timeZone);
        // clear() drops the current time's fields; setting noon keeps the date well away from
        // midnight and daylight-saving edges.
        calendar.clear();
        // getGregorianMonth is 0-based like Calendar's months, so it is passed unchanged.
        calendar.set(jc.getGregorianYear(), jc.getGregorianMonth(), jc.getGregorianDayOfMonth(), 12, 0);
        zc.setCalendar(calendar);
        return zc;
    }

    private static boolean before(Date now, Date zman) {
        return zman != null && now.before(zman);
    }

    private static void addZman(Context context, List<Pair<String, Date>> zmanim, int nameRes, Date time) {
        if (time != null) {
            zmanim.add(new Pair<>(context.getString(nameRes), time));
        }
    }
}

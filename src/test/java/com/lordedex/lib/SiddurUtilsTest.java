/*
 * Tests how SiddurUtils chooses prayers for a moment in Jerusalem, along with its checks for Al
 * Hanissim, Yaale Veyavo and the Arvit window. Each case builds a local time in Asia/Jerusalem and
 * a JewishCalendar for that date set to Israel, then compares the prayers returned. setUp fixes
 * the default zone so a given hour means the same instant on any machine.
 */
package com.lordedex.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import androidx.test.core.app.ApplicationProvider;

import com.lordedex.app.Prayer;

import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SiddurUtilsTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * A fixed location in Jerusalem, so zmanim are computed for one place.
     */
    private final Location jerusalem = new Location("test");
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
        jerusalem.setLatitude(31.7767);
        jerusalem.setLongitude(35.2345);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * month is 1-12; clear() drops the fields left over from the current time, such as seconds and
     * milliseconds, so the Date is exact to the hour.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTime();
    }

    /**
     * The same instant feeds both the Jewish date and the zmanim check, and setInIsrael makes
     * holiday days count as in Israel.
     */
    private List<Prayer> prayers(int year, int month, int day, int hour) {
        Date now = at(year, month, day, hour);
        JewishCalendar jc = new JewishCalendar(now);
        jc.setInIsrael(true);
        return Arrays.asList(SiddurUtils.getCurrentPrayers(context, jerusalem, jc, now));
    }

    @Test
    public void theDaysPrayerFollowsTheZmanim() {
        // Tuesday 25 Adar I 5784, an ordinary day
        assertEquals(Arrays.asList(Prayer.SHACHRIS, Prayer.BIRKAT_HAMAZON), prayers(2024, 3, 5, 8));
        // At 14:00 the day's prayer becomes Mincha, and at 21:00 Arvit with the bedtime Shema;
        // Birkat Hamazon stays in every list.
        assertEquals(Arrays.asList(Prayer.MINCHA, Prayer.BIRKAT_HAMAZON), prayers(2024, 3, 5, 14));
        assertEquals(Arrays.asList(Prayer.ARVIT, Prayer.KRIAT_SHEMA_AL_HAMITA, Prayer.BIRKAT_HAMAZON),
                prayers(2024, 3, 5, 21));
        assertEquals(Prayer.ARVIT, prayers(2024, 3, 6, 3).get(0)); // before dawn
    }

    @Test
    public void theDaysAdditionsComeOnTheirDaysAndNights() {
        assertTrue(prayers(2024, 4, 23, 21).contains(Prayer.SEFIRAT_HAOMER)); // 15 Nissan evening: day 1
        assertFalse(prayers(2024, 4, 22, 21).contains(Prayer.SEFIRAT_HAOMER)); // seder night
        assertFalse(prayers(2024, 4, 24, 14).contains(Prayer.SEFIRAT_HAOMER)); // counted at night only
        // Chanukah lighting starts at nightfall of the first night; on Friday it moves to the
        // afternoon and is gone once Shabbat has begun.
        assertFalse(prayers(2024, 12, 24, 21).contains(Prayer.HADLAKAT_NEROS_CHANUKAHA));
        assertTrue(prayers(2024, 12, 25, 21).contains(Prayer.HADLAKAT_NEROS_CHANUKAHA)); // first light
        assertTrue(prayers(2024, 12, 27, 14).contains(Prayer.HADLAKAT_NEROS_CHANUKAHA)); // Friday, before Shabbat
        assertFalse(prayers(2024, 12, 27, 21).contains(Prayer.HADLAKAT_NEROS_CHANUKAHA)); // Friday night
        List<Prayer> chanukahMorning = prayers(2024, 12, 26, 8);
        assertTrue(chanukahMorning.contains(Prayer.HALEL));
        assertTrue(prayers(2024, 12, 28, 20).contains(Prayer.HAVDALAHA)); // Saturday night
        assertTrue(prayers(2024, 3, 19, 21).contains(Prayer.KIDUSH_LEVANAHA)); // night of 10 Adar II
        assertTrue(prayers(2024, 9, 10, 8).contains(Prayer.SELICHOT)); // 7 Elul
    }

    @Test
    public void alHanissimAndYaaleVeyavoPeriods() {
        // Each period check takes a Jewish date and a prayer: 25 Kislev opens Chanukah and 14 Adar
        // II is Purim in a leap year, while 24 Kislev falls just before.
        assertTrue(SiddurUtils.isAlHanissimPeriod(context, new JewishCalendar(5785, JewishCalendar.KISLEV, 25), Prayer.SHACHRIS));
        assertTrue(SiddurUtils.isAlHanissimPeriod(context, new JewishCalendar(5784, JewishCalendar.ADAR_II, 14), Prayer.MINCHA));
        assertFalse(SiddurUtils.isAlHanissimPeriod(context, new JewishCalendar(5785, JewishCalendar.KISLEV, 24), Prayer.MINCHA));
        // Yaale Veyavo holds on Rosh Chodesh Nissan and on 17 Nissan in Chol Hamoed, but not on 2
        // Nissan.
        assertTrue(SiddurUtils.isYaaleVeyavoPeriod(context, new JewishCalendar(5784, JewishCalendar.NISSAN, 1), Prayer.SHACHRIS));
        assertTrue(SiddurUtils.isYaaleVeyavoPeriod(context, new JewishCalendar(5784, JewishCalendar.NISSAN, 17), Prayer.MINCHA));
        assertFalse(SiddurUtils.isYaaleVeyavoPeriod(context, new JewishCalendar(5784, JewishCalendar.NISSAN, 2), Prayer.SHACHRIS));
    }

    @Test
    public void arvitBeforeMidnightRunsFromSunsetToMidnight() {
        // Three checks on one Jerusalem day: afternoon is before the window, evening inside it,
        // and one o'clock the next morning past it.
        assertFalse(SiddurUtils.isArvitTimeBeforeMidnight(context, jerusalem, at(2024, 3, 5, 14)));
        assertTrue(SiddurUtils.isArvitTimeBeforeMidnight(context, jerusalem, at(2024, 3, 5, 21)));
        assertFalse(SiddurUtils.isArvitTimeBeforeMidnight(context, jerusalem, at(2024, 3, 6, 1)));
    }
}

/*
 * Checks the static helpers of JewishDateUtils against fixed Hebrew dates: the omer count and how
 * it moves to the next evening's count after sunset, the days that skip tachanun, the Aseret Yemei
 * Teshuva and Ledovid Hashem periods, and the one-to-eight Chanukah day index. Each case builds a
 * fresh zmanim JewishCalendar through day(), so no result depends on the current date.
 */
package com.lordedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

import org.junit.Test;

public class JewishDateUtilsTest {

    /**
     * The year matters as well as the month and day, since month lengths differ between 5784 and
     * 5785.
     */
    private static JewishCalendar day(int year, int month, int dayOfMonth) {
        return new JewishCalendar(year, month, dayOfMonth);
    }

    @Test
    public void omerCountMovesToTomorrowAfterSunsetAndEndsAfterDay49() {
        // Nissan 15 has no count by day but gives 1 after sunset, and Nissan 16 gives 1 by day and
        // 2 after sunset: the flag asks for the count of the evening that begins the next day.
        assertEquals(-1, JewishDateUtils.getOmerCounting(day(5784, JewishCalendar.NISSAN, 15), false));
        assertEquals(1, JewishDateUtils.getOmerCounting(day(5784, JewishCalendar.NISSAN, 15), true));
        JewishCalendar sixteenth = day(5784, JewishCalendar.NISSAN, 16);
        assertEquals(1, JewishDateUtils.getOmerCounting(sixteenth, false));
        assertEquals(2, JewishDateUtils.getOmerCounting(sixteenth, true));
        assertEquals(16, sixteenth.getJewishDayOfMonth()); // the caller's calendar is left as it was
        // Sivan 5 is the last day, 49; after its sunset the next day is Shavuot, so the result is
        // -1, as it is for any date outside the 49 days, such as Tishrei 5.
        assertEquals(49, JewishDateUtils.getOmerCounting(day(5784, JewishCalendar.SIVAN, 5), false));
        assertEquals(-1, JewishDateUtils.getOmerCounting(day(5784, JewishCalendar.SIVAN, 5), true)); // Shavuot night
        assertEquals(-1, JewishDateUtils.getOmerCounting(day(5784, JewishCalendar.TISHREI, 5), true));
    }

    @Test
    public void tachanunIsSkippedOnFestiveDaysOnly() {
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.CHESHVAN, 1))); // Rosh Chodesh
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.NISSAN, 20)));
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.TISHREI, 12)));
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.IYAR, 18)));
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.SIVAN, 12)));
        assertTrue(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.ADAR, 14))); // Purim
        // Sivan 12 skips tachanun and Sivan 13 does not, which pins where the stretch after
        // Shavuot ends; Cheshvan 8 is an ordinary weekday.
        assertFalse(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.SIVAN, 13)));
        assertFalse(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.CHESHVAN, 8)));
        assertFalse(JewishDateUtils.isNoTachanunDay(day(5785, JewishCalendar.TISHREI, 4))); // Fast of Gedalya, put off to Sunday
    }

    @Test
    public void aseretYemeiTeshuvaAndLedovidPeriods() {
        assertTrue(JewishDateUtils.isAseretYemeiTeshuva(day(5785, JewishCalendar.TISHREI, 1)));
        assertTrue(JewishDateUtils.isAseretYemeiTeshuva(day(5785, JewishCalendar.TISHREI, 10)));
        // The ten days run from Tishrei 1 to 10 inclusive; Tishrei 11 and Elul 29 of 5784, the day
        // before Tishrei 1 of 5785, both fall outside.
        assertFalse(JewishDateUtils.isAseretYemeiTeshuva(day(5785, JewishCalendar.TISHREI, 11)));
        assertFalse(JewishDateUtils.isAseretYemeiTeshuva(day(5784, JewishCalendar.ELUL, 29)));

        // The Ledovid period crosses the change of year, from Elul 1 of 5784 through Tishrei 21 of
        // 5785, and Av 29 and Tishrei 22 fall just outside it.
        assertTrue(JewishDateUtils.isLedovidHashemPeriod(day(5784, JewishCalendar.ELUL, 1)));
        assertTrue(JewishDateUtils.isLedovidHashemPeriod(day(5785, JewishCalendar.TISHREI, 21)));
        assertFalse(JewishDateUtils.isLedovidHashemPeriod(day(5785, JewishCalendar.TISHREI, 22)));
        assertFalse(JewishDateUtils.isLedovidHashemPeriod(day(5784, JewishCalendar.AV, 29)));
    }

    @Test
    public void chanukahDayIndexRunsOneToEightAcrossShortAndFullKislev() {
        // 5785: Kislev has 30 days; 5784: 29.
        assertEquals(1, JewishDateUtils.getChanukahDayIndex(day(5785, JewishCalendar.KISLEV, 25)));
        assertEquals(6, JewishDateUtils.getChanukahDayIndex(day(5785, JewishCalendar.KISLEV, 30)));
        assertEquals(7, JewishDateUtils.getChanukahDayIndex(day(5785, JewishCalendar.TEVES, 1)));
        assertEquals(8, JewishDateUtils.getChanukahDayIndex(day(5785, JewishCalendar.TEVES, 2)));
        // The index counts days from Kislev 24. In 5784 Kislev has 29 days, so Kislev 29 is day 5
        // and Teves 1 is day 6, and day 8 falls on Teves 3 rather than Teves 2 as in 5785. Dates
        // outside Chanukah give -1.
        assertEquals(5, JewishDateUtils.getChanukahDayIndex(day(5784, JewishCalendar.KISLEV, 29)));
        assertEquals(6, JewishDateUtils.getChanukahDayIndex(day(5784, JewishCalendar.TEVES, 1)));
        assertEquals(8, JewishDateUtils.getChanukahDayIndex(day(5784, JewishCalendar.TEVES, 3)));
        assertEquals(-1, JewishDateUtils.getChanukahDayIndex(day(5785, JewishCalendar.SHEVAT, 1)));
    }
}

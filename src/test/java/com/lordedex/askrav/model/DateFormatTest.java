/*
 * Checks that DateFormat.dateFormat writes a Gregorian date and then a Hebrew date, both shaped by
 * the default locale, and returns an empty string for null.
 */
package com.lordedex.askrav.model;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateFormatTest {

    /**
     * Locale.setDefault is global to the JVM, so the locale in force when the test is created is
     * put back after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void gregorianDateThenHebrewDateByLanguage() {
        // GregorianCalendar months count from zero, so 11 is December: 26 December 2024 at noon.
        GregorianCalendar date = new GregorianCalendar(2024, 11, 26, 12, 0);
        Locale.setDefault(Locale.US);
        assertEquals("12/26/2024, 25 KISLEV, 5785", DateFormat.dateFormat(date.getTime()));
        Locale.setDefault(new Locale("iw", "IL"));
        assertEquals("26/12/2024, כ״ה כסלו תשפ״ה", DateFormat.dateFormat(date.getTime()));
        assertEquals("", DateFormat.dateFormat(null));
    }
}

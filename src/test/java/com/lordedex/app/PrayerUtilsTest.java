/*
 * Checks the page lists, shortcut positions and reminder notes that PrayerUtils.getPrayerHolder
 * builds for a prayer at a given local time in Jerusalem. Each test sets TestClock and the default
 * time zone through open, then compares the pages with raw resource ids that `pages` builds from
 * short name-and-range specs. open also checks that every shortcut and note index points inside
 * the page list, so every case tested gets that check too. tearDown resets the clock and restores
 * the zone, so no test leaves its time behind.
 */
package com.lordedex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.lordedex.R;
import com.lordedex.lib.PagesHolder;
import com.lordedex.testing.TestClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The page lists and reminders PrayerUtils builds for the day; dates are in Jerusalem. */
@RunWith(RobolectricTestRunner.class)
public class PrayerUtilsTest {
  private final Context context = ApplicationProvider.getApplicationContext();
  private TimeZone defaultZone;

  @Before
  public void setUp() {
    // The default zone is saved so tearDown can restore it; the clock times given to open are then
    // read as Jerusalem times.
    defaultZone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
  }

  @After
  public void tearDown() {
    TestClock.reset();
    TimeZone.setDefault(defaultZone);
  }

  /** Opens the prayer at the given local time; every shortcut and note must point at a page. */
  private PagesHolder open(Prayer prayer, int year, int month, int day, int hour) throws Exception {
    // Sets the clock to the hour given, minute 0, before the holder is built, because the holder
    // is built for the current time.
    TestClock.set(year, month, day, hour, 0);
    PagesHolder holder = PrayerUtils.getPrayerHolder(context, prayer);
    // A null shortcut array is treated as no shortcuts, while notesIndices is expected to be
    // non-null.
    for (int index : holder.shortcutIndicies == null ? new int[0] : holder.shortcutIndicies) {
      assertTrue(index >= 0 && index < holder.pagesResIds.length);
    }
    for (int index : holder.notesIndices) {
      assertTrue(index >= 0 && index < holder.pagesResIds.length);
    }
    // notesIndices and notesTitles are parallel arrays, one title for each note.
    assertEquals(holder.notesIndices.length, holder.notesTitles.length);
    return holder;
  }

  /** Raw ids for specs like "shacharit1-70" or "kria8". */
  private List<Integer> pages(String... specs) {
    List<Integer> ids = new ArrayList<>();
    for (String spec : specs) {
      // The name is the spec with any trailing run of digits and hyphens removed. For
      // "shacharit1-70" that gives "shacharit", and the rest, "1-70", is split into 1 and 70,
      // giving shacharit1 through shacharit70 in order.
      String name = spec.replaceAll("[0-9-]+$", "");
      String[] range = spec.substring(name.length()).split("-");
      // With nothing after the name, as in "krias_megiloh", the split gives one empty string. from
      // becomes -1 and the bare name is added once.
      int from = range[0].isEmpty() ? -1 : Integer.parseInt(range[0]);
      // A single number such as "kria8" makes from and to equal, so exactly one page is added.
      int to = range.length > 1 ? Integer.parseInt(range[1]) : from;
      for (int i = from; i <= to; i++) {
        int id = context.getResources().getIdentifier(i < 0 ? name : name + i, "raw",
            context.getPackageName());
        // An id of 0 means no raw resource has that name, so a mistyped spec fails here, naming
        // the spec.
        assertTrue(spec, id != 0);
        ids.add(id);
      }
    }
    return ids;
  }

  private static List<Integer> list(int[] array) {
    List<Integer> list = new ArrayList<>();
    for (int value : array) {
      list.add(value);
    }
    return list;
  }

  @Test
  public void shacharisOnAMondayRoshChodeshAndFastDay() throws Exception {
    // 27 Teves 5784: tachanun with the Monday additions and the week's reading (Va'eira)
    PagesHolder monday = open(Prayer.SHACHRIS, 2024, 1, 8, 9);
    // Shortcuts are indexes into pagesResIds, and the notes array here is empty.
    assertEquals(pages("shacharit1-72", "shacharit75-87", "kria8", "shacharit88-96",
        "shacharit98-99", "shacharit102-104", "additional2-15"), list(monday.pagesResIds));
    assertEquals(0, monday.notesIndices.length);
    assertArrayEquals(new int[] {0, 25, 29, 44, 56}, monday.shortcutIndicies);

    // 1 Shevat 5784, a Thursday: Hallel, the Rosh Chodesh reading and Musaf; Yaale Veyavo
    PagesHolder roshChodesh = open(Prayer.SHACHRIS, 2024, 1, 11, 9);
    assertEquals(pages("shacharit1-70", "halel1-6", "shacharit85-87", "kriah_taanis3",
        "special_kria1", "shacharit88-95", "rc1-6", "shacharit96", "shacharit100-104",
        "additional2-15"), list(roshChodesh.pagesResIds));
    // The rosh chodesh list begins with shacharit1-70 at indexes 0-69, so the note at 64 falls on
    // shacharit65.
    assertArrayEquals(new int[] {64}, roshChodesh.notesIndices);
    assertEquals(context.getString(R.string.prayerReminders_yaale_veyavo), roshChodesh.notesTitles[0]);
    // Index 84: shacharit1-70 fill 0-69, halel 70-75, shacharit85-87 76-78, the two reading pages
    // 79-80, and shacharit88 starts at 81. That puts shacharit91 at 84.
    assertEquals(pages("shacharit91").get(0).intValue(), roshChodesh.pagesResIds[84]);

    // 17 Tammuz 5784, a Tuesday: selichot, tachanun with Avinu Malkenu, the fast-day reading
    PagesHolder fast = open(Prayer.SHACHRIS, 2024, 7, 23, 9);
    assertEquals(pages("shacharit1-70", "slichot1", "slichot21-24", "slichot5-9",
        "shacharit71-75", "shacharit81", "shacharit83-87", "kriah_taanis1-2", "shacharit88-96",
        "shacharit99", "shacharit102-104", "additional2-15"), list(fast.pagesResIds));
    assertEquals(0, fast.notesIndices.length);

    // 10 Nisan 5782: that Shabbat is Pesach, so Monday reads the next parsha, Acharei Mot
    assertTrue(list(open(Prayer.SHACHRIS, 2022, 4, 11, 9).pagesResIds).containsAll(pages("kria16-17")));
  }

  @Test
  public void minchaInAseretYemeiTeshuva() throws Exception {
    // 4 Tishrei 5784: Avinu Malkenu block and tachanun, six reminders in Shmone Esre
    PagesHolder mincha = open(Prayer.MINCHA, 2023, 9, 19, 14);
    assertEquals(pages("mincha1-23"), list(mincha.pagesResIds));
    // The notes are indexes into the 23 mincha pages, and the sixth title is checked.
    assertArrayEquals(new int[] {5, 6, 8, 13, 14, 15}, mincha.notesIndices);
    assertEquals(context.getString(R.string.prayerReminders_oseHashalom), mincha.notesTitles[5]);
  }

  @Test
  public void arvitOnAnOmerEveningAndOnPurim() throws Exception {
    // evening of 27 Nisan 5784 counts day 13, before the closing pages
    PagesHolder omer = open(Prayer.ARVIT, 2024, 5, 5, 21);
    assertEquals(pages("arvit1-19", "sfirat_haomer1-5", "arvit20-21", "arvit23"),
        list(omer.pagesResIds));
    // arvit1-19 fill indexes 0-18, so the note at 19 is on the first omer page.
    assertArrayEquals(new int[] {19}, omer.notesIndices);
    assertTrue(omer.notesTitles[0], omer.notesTitles[0].contains("day 13 "));

    // evening of 13 Adar II 5784: the megillah before the closing pages, Al Hanissim
    PagesHolder purim = open(Prayer.ARVIT, 2024, 3, 23, 21);
    assertEquals(pages("arvit1-19", "krias_megiloh", "ester1-18", "krias_megiloh",
        "biur_chometz1", "arvit20-21", "arvit23"), list(purim.pagesResIds));
    assertArrayEquals(new int[] {13}, purim.notesIndices);
    // The last shortcut, 19, is the first krias_megiloh page, right after arvit1-19.
    assertEquals(19, purim.shortcutIndicies[purim.shortcutIndicies.length - 1]);

    PagesHolder ester = open(Prayer.ESTER, 2024, 3, 23, 21);
    assertEquals(pages("krias_megiloh", "ester1-18", "krias_megiloh", "biur_chometz1"),
        list(ester.pagesResIds));
  }

  @Test
  public void omerPagesOnDay33() throws Exception {
    PagesHolder day32 = open(Prayer.SEFIRAT_HAOMER, 2024, 5, 24, 21);
    // The two days differ only in the number of omer pages, 5 against 7.
    assertEquals(pages("sfirat_haomer1-5"), list(day32.pagesResIds));
    PagesHolder day33 = open(Prayer.SEFIRAT_HAOMER, 2024, 5, 25, 21);
    assertEquals(pages("sfirat_haomer1-7"), list(day33.pagesResIds));
    assertArrayEquals(new int[] {0}, day33.notesIndices);
    assertTrue(day33.notesTitles[0], day33.notesTitles[0].contains("day 33 "));
  }

  @Test
  public void birkatHamazonDropsYaaleVeyavoPageOutsideItsPeriod() throws Exception {
    // 27 Kislev 5784, Chanukah
    PagesHolder chanukah = open(Prayer.BIRKAT_HAMAZON, 2023, 12, 10, 13);
    // birkat_hamazon6 is left out of this list.
    assertEquals(pages("birkat_hamazon1-5", "birkat_hamazon7-15"), list(chanukah.pagesResIds));
    assertArrayEquals(new int[] {3}, chanukah.notesIndices);

    // 1 Teves 5784, Chanukah and Rosh Chodesh: the page stays, with Harachaman
    PagesHolder roshChodesh = open(Prayer.BIRKAT_HAMAZON, 2023, 12, 13, 13);
    assertEquals(pages("birkat_hamazon1-15"), list(roshChodesh.pagesResIds));
    assertArrayEquals(new int[] {3, 5, 9}, roshChodesh.notesIndices);

    // after sunset Birkat Hamazon goes by the next day: Rosh Chodesh Adar II 5787, Chanukah 5787
    PagesHolder roshChodeshNight = open(Prayer.BIRKAT_HAMAZON, 2027, 3, 8, 20);
    // At hour 20 the holder is checked for a different case, with notes at 5 and 9 only, while
    // hour 19 on the other date gives the single note at 3.
    assertEquals(pages("birkat_hamazon1-15"), list(roshChodeshNight.pagesResIds));
    assertArrayEquals(new int[] {5, 9}, roshChodeshNight.notesIndices);
    assertArrayEquals(new int[] {3}, open(Prayer.BIRKAT_HAMAZON, 2026, 12, 4, 19).notesIndices);
  }

  @Test
  public void selichotOnAFastDayAndAPlainDay() throws Exception {
    // On the fast day slichot21-24 go between slichot1 and slichot5-9; on the plain day they are
    // left out.
    assertEquals(pages("slichot1", "slichot21-24", "slichot5-9"),
        list(open(Prayer.SELICHOT, 2024, 7, 23, 6).pagesResIds));
    assertEquals(pages("slichot1", "slichot5-9"),
        list(open(Prayer.SELICHOT, 2024, 9, 9, 6).pagesResIds));
  }
}

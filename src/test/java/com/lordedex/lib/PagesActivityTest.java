/*
 * Tests PagesActivity as ReaderUtils starts it. The checks cover a prayer's pages in a ViewPager2,
 * the reminder bar on a page with a note, the section shortcut dialog, the one-time swipe
 * direction dialog, and the settings saved by ReaderSettingsActivity. Each test fixes the time
 * zone to Asia/Jerusalem, and tests where the date matters also fix the clock through TestClock,
 * so the chosen pages do not depend on when or where the test runs. setUp marks the swipe dialog
 * as already shown, so only the test that clears the flag sees it.
 */
package com.lordedex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.lordedex.R;
import com.lordedex.app.Prayer;
import com.lordedex.app.PrayerUtils;
import com.lordedex.testing.TestClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

/** A prayer opened as the home screen opens it, shown by PagesActivity. */
@RunWith(RobolectricTestRunner.class)
public class PagesActivityTest {
  private final Context context = ApplicationProvider.getApplicationContext();
  private SharedPreferences preferences;
  /**
   * Kept so tearDown can restore the JVM-wide default time zone.
   */
  private TimeZone defaultZone;

  @Before
  public void setUp() {
    defaultZone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // commit rather than apply, so the flag is written synchronously before any activity reads it.
    preferences.edit().putBoolean("already_shown_swipe_direction_dialog", true).commit();
  }

  @After
  public void tearDown() {
    // Clears the fixed time so later tests see the real clock.
    TestClock.reset();
    TimeZone.setDefault(defaultZone);
  }

  /** Starts the reader through ReaderUtils and builds the activity it asked for. */
  private PagesActivity show(PagesHolder holder, int startPosition) {
    // A negative start position selects the overload with no position, so the default start page
    // is used.
    if (startPosition < 0) {
      ReaderUtils.showPages(context, holder);
    } else {
      ReaderUtils.showPages(context, holder, startPosition);
    }
    // ReaderUtils only starts the activity; the intent it started is taken from the application
    // and built into a real activity so its extras reach PagesActivity.
    Intent intent = shadowOf((Application) context).getNextStartedActivity();
    assertEquals(PagesActivity.class.getName(), intent.getComponent().getClassName());
    PagesActivity activity = Robolectric.buildActivity(PagesActivity.class, intent).setup().get();
    // Lets posted work, such as page layout and dialogs, run before the caller inspects the
    // screen.
    ShadowLooper.idleMainLooper();
    return activity;
  }

  private static ViewPager2 pager(PagesActivity activity) {
    return activity.findViewById(R.id.pagesViewPager);
  }

  @Test
  public void openedPrayerShowsItsPages() throws Exception {
    PagesActivity activity = show(PrayerUtils.getPrayerHolder(context, Prayer.HAVDALAHA), -1);
    ViewPager2 pager = pager(activity);
    assertEquals(2, pager.getAdapter().getItemCount());
    assertEquals(0, pager.getCurrentItem());
    assertEquals(ViewPager2.ORIENTATION_HORIZONTAL, pager.getOrientation());
    // The pager's first child is its internal RecyclerView, and that view's first child is the
    // first page.
    ImageView page = (ImageView) ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
    assertNotNull(page.getDrawable());
    // With the swipe flag set, opening this prayer shows no dialog at all.
    assertEquals(0, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void notePageShowsItsReminderBar() throws Exception {
    TestClock.set(2023, 12, 10, 13, 0); // Chanukah: Al Hanissim on page 3 of Birkat Hamazon
    // Opening at position 3 lands on the page whose note, on this date, produces the snackbar
    // text.
    PagesActivity activity = show(PrayerUtils.getPrayerHolder(context, Prayer.BIRKAT_HAMAZON), 3);
    assertEquals(3, pager(activity).getCurrentItem());
    // The reminder is a snackbar, found through its text view in the window's decor view.
    TextView bar = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    assertEquals(context.getString(R.string.prayerReminders_al_hanissim), bar.getText().toString());
  }

  @Test
  public void shortcutDialogOpensTheChosenSection() throws Exception {
    TestClock.set(2024, 1, 8, 9, 0);
    PagesHolder holder = PrayerUtils.getPrayerHolder(context, Prayer.SHACHRIS);
    PagesActivity activity = show(holder, -1);
    // Opening Shacharit shows the shortcut dialog, with one row per shortcut title.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView list = dialog.getListView();
    assertEquals(holder.shortcutTitles.length, list.getAdapter().getCount());
    assertEquals("Shmone Esre", list.getAdapter().getItem(4));
    // Choosing the fifth row moves the pager to that section's page, the 56 expected for this
    // date.
    list.performItemClick(null, 4, 0);
    ShadowLooper.idleMainLooper();
    assertEquals(56, pager(activity).getCurrentItem());
  }

  @Test
  public void shortcutsWithoutTitlesOpenThePages() throws Exception {
    // A holder with an empty titles array still opens straight to its single page.
    PagesHolder holder = new PagesHolder(new int[] {R.raw.havdalah1}, new int[] {0}, new String[0], null, null);
    assertEquals(1, pager(show(holder, -1)).getAdapter().getItemCount());
  }

  @Test
  public void swipeDirectionDialogShowsOnceAndLeadsToSettings() throws Exception {
    // Clearing the flag lets the swipe direction dialog show on this open.
    preferences.edit().putBoolean("already_shown_swipe_direction_dialog", false).commit();
    PagesHolder holder = PrayerUtils.getPrayerHolder(context, Prayer.HAVDALAHA);
    PagesActivity activity = show(holder, -1);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(context.getString(R.string.swipe_direction_dialog_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // Its positive button opens ReaderSettingsActivity.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    Intent settings = shadowOf(activity).getNextStartedActivity();
    assertEquals(ReaderSettingsActivity.class.getName(), settings.getComponent().getClassName());

    // reset clears the list of shown dialogs, so the second open's count covers only new dialogs;
    // zero shows the first open set the flag.
    ShadowDialog.reset();
    show(holder, -1);
    assertEquals(0, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void settingsChangeOrientationDarkModeAndScreenOn() throws Exception {
    // Clicking the first three rows changes the settings checked below: vertical orientation, dark
    // background and keeping the screen on.
    ReaderSettingsActivity settings =
        Robolectric.buildActivity(ReaderSettingsActivity.class).setup().get();
    ListView list = settings.getListView();
    for (int position = 0; position < 3; position++) {
      list.performItemClick(null, position, 0);
    }
    PagesActivity activity = show(PrayerUtils.getPrayerHolder(context, Prayer.HAVDALAHA), -1);
    ViewPager2 pager = pager(activity);
    assertEquals(ViewPager2.ORIENTATION_VERTICAL, pager.getOrientation());
    assertEquals(ContextCompat.getColor(context, R.color.dark_color),
        ((ColorDrawable) pager.getBackground()).getColor());
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
  }
}

/*
 * Runs the whole MainActivity under Robolectric and reaches the calendar screen through the bottom
 * navigation. The first case moves the month grid, selects days, opens each day-info row and the
 * new-event button, and then returns home. The second feeds purchase limits through
 * FirebaseRemoteConfig and follows the purchase sheet across openings and rotations. The launcher
 * controller is set by openCalendar() and then read by calendar(), screen() and the recreate
 * calls. Because month titles are built off the main thread, each step that changes the month
 * waits for the new title.
 */
package com.lordedex.calendar.ui

import com.lordedex.testing.Await
import com.lordedex.testing.TestClock
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.CalendarContract
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lordedex.R
import com.lordedex.app.MainActivity
import com.lordedex.app.SiddurApplication
import com.lordedex.app.WebActivity
import com.lordedex.inapppurchase.ui.MakePurchaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<SiddurApplication>()

    @After
    fun tearDown() {
        // Both cases change the shared remote config, and the first fixes the clock, so both are
        // reset to keep later cases from seeing these values.
        FirebaseRemoteConfig.getInstance().reset()
        TestClock.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private lateinit var launcher: ActivityController<MainActivity>

    /** Starts the launcher and picks the calendar in the bottom navigation. */
    private fun openCalendar(): Pair<FragmentActivity, CalendarFragment> {
        launcher = Robolectric.buildActivity(MainActivity::class.java).setup()
        return launcher.get() to calendar(true)
    }

    /** The launcher's calendar, after picking it in the bottom navigation when [pick]. */
    private fun calendar(pick: Boolean): CalendarFragment {
        // Picking the item navigates to the calendar. Passing false only reads the calendar
        // fragment already shown, as after a recreate.
        if (pick) launcher.get().findViewById<BottomNavigationView>(R.id.nav_bottom_view).selectedItemId = R.id.calendarFragment
        idle()
        val host = launcher.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        // The primary navigation fragment of the nav host is the current destination, so the cast
        // fails if the calendar is not on screen.
        return host.childFragmentManager.primaryNavigationFragment as CalendarFragment
    }

    private fun screen() = Navigation.findNavController(launcher.get(), R.id.nav_host_fragment_activity_main).currentDestination!!.id

    /**
     * The purchase sheet is a child of the calendar fragment, looked up by its tag; the result is
     * null while no sheet is shown.
     */
    private fun sheet(fragment: CalendarFragment) =
        fragment.childFragmentManager.findFragmentByTag(MakePurchaseFragment.TAG) as MakePurchaseFragment?

    /** The month is built off the main thread: wait until the title changes from [old]. */
    private fun awaitMonth(fragment: CalendarFragment, old: CharSequence?): String {
        // With old null this waits for the first title. Otherwise it waits for any title that
        // differs, failing after 10 seconds.
        Await.until(10_000) { !fragment.monthName.text.isNullOrEmpty() && fragment.monthName.text != old }
        // Lays the grid out by hand at a fixed size, so its rows get view holders that later
        // lookups can find.
        fragment.requireView().findViewById<RecyclerView>(R.id.calendarGrid).run { measure(0, 0); layout(0, 0, 1080, 2000) }
        return fragment.monthName.text.toString()
    }

    private fun click(fragment: CalendarFragment, id: Int): String {
        fragment.requireView().findViewById<View>(id).performClick()
        return awaitMonth(fragment, fragment.monthName.text)
    }

    private fun RecyclerView.row(position: Int): View {
        // Lays out at a height of 4000 so rows further down are bound; an unbound position would
        // make the !! throw.
        measure(0, 0); layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun monthGridMovesAndOpensTheDayInfos() {
        // The permission is granted up front, so the zmanim sheet later accepts the simulated
        // location reading.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The later asserts bear out the date: the shown month is December 2025, and the next one
        // is January 2026.
        TestClock.set(2025, 12, 16, 22, 50)
        val (activity, fragment) = openCalendar()
        val current = awaitMonth(fragment, null)
        assertEquals("January 2026 / Teves - Shevat 5786", click(fragment, R.id.nextMonthBtn))
        // The title names the Hebrew months the Gregorian month spans and the Hebrew year.
        assertEquals("December 2025 / Kislev - Teves 5786", click(fragment, R.id.prevMonthBtn))
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.calendarGrid)
        // 1 December 2025 is a Monday, 11 Kislev
        val first = grid.row(1)
        // The grid has one padding cell before Monday 1 December, so each position from 1 on
        // equals the day of the month: 14 is Sunday 14 and 16 is Tuesday 16.
        assertEquals("1", first.findViewById<TextView>(R.id.lDateTv).text.toString())
        assertEquals("11", first.findViewById<TextView>(R.id.hebDateTv).text.toString())

        val infos = fragment.requireView().findViewById<RecyclerView>(R.id.dayInfoRv)
        // Sunday 14 December 2025 in a Monday-first locale: the coming Shabbat's parsha
        Locale.setDefault(Locale.UK)
        // Even with a Monday-first default locale, the Sunday row still reports the parsha of the
        // Shabbat that follows it.
        grid.row(14).performClick()
        idle()
        assertEquals("Weekly parsha: Miketz", infos.row(2).findViewById<TextView>(R.id.infoTitle).text.toString())

        // Tuesday 16 December 2025: Chanukah in the week of Miketz
        grid.row(16).performClick()
        idle()
        assertTrue(fragment.selectedDate.text.startsWith("16 December 2025 / "))
        // Row order is zmanim, daf, parsha, the festival, then the events link, so rows 1 to 3 are
        // the three web links clicked below.
        assertEquals(
            listOf("Daily zmanim", "Daf Yomi: Zevachim 93", "Weekly parsha: Miketz", "About Chanukah 2", "View your events"),
            (0 until infos.adapter!!.itemCount).map { infos.row(it).findViewById<TextView>(R.id.infoTitle).text.toString() })

        infos.row(1).performClick()
        infos.row(2).performClick()
        infos.row(3).performClick()
        // Drains every started intent. The shadow returns the most recent first, which is why the
        // URLs are reversed to match the click order.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(WebActivity::class.java.name, started[0].component!!.className)
        assertEquals(
            listOf("https://www.sefaria.org.il/זבחים צ״ג?lang=en", "https://www.sefaria.org.il/פרשת מקץ?lang=en", "https://en.wikipedia.org/wiki/Hanukkah"),
            started.reversed().map { it.getStringExtra("url") })

        // at 22:50 both start at 23:00 on the chosen day
        val at23 = GregorianCalendar(2025, 11, 16, 23, 0).timeInMillis
        // The clock reads 22:50, so the start is rounded up to the next full hour on the selected
        // day; GregorianCalendar month 11 is December.
        infos.row(4).performClick()
        // The events row opens the system calendar at that time, as a content URI ending in /time/
        // and the milliseconds.
        assertEquals("${CalendarContract.CONTENT_URI}/time/$at23", shadowOf(activity).nextStartedActivity.dataString)
        fragment.requireView().findViewById<View>(R.id.fab_new_event).performClick()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(at23, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // The new event lasts one hour: 3,600,000 ms after the start.
        assertEquals(at23 + 3_600_000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))

        infos.row(0).performClick()
        idle()
        // The zmanim row opens its bottom sheet under this tag among the calendar fragment's
        // children.
        val sheet = fragment.childFragmentManager.findFragmentByTag("ZmanBottomSheet") as ZmanBottomSheet
        // a pause and resume while the sheet is open (screen off and on) still gets the fix
        launcher.pause().resume()
        // The reading carries the current time, and the sheet that survived the pause then lists
        // more than five zmanim from it.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.7767; longitude = 35.2345; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        idle()
        val zmanim = sheet.requireView().findViewById<RecyclerView>(R.id.zmanimRv)
        assertTrue(zmanim.adapter!!.itemCount > 5)

        // the hidden create button of a new month takes no taps
        click(fragment, R.id.nextMonthBtn)
        // Moving away from the month that holds the selected day disables the new-event button as
        // well as hiding it.
        assertFalse(fragment.requireView().findViewById<View>(R.id.fab_new_event).isEnabled)
        assertEquals(current, click(fragment, R.id.todayBtn))
        // the back arrow goes back to Home as the system Back does
        fragment.requireView().findViewById<View>(R.id.backBtn).performClick()
        // Back from the calendar returns to the main destination instead of finishing the
        // activity.
        assertFalse(activity.isFinishing)
        assertEquals(R.id.mainFragment, screen())
    }

    @Test
    fun purchaseSheetAppearsOnceTheFreeUsesAreSpentAndCloses() {
        // Two free uses and two showings before payment is forced, each stored under its own local
        // key.
        FirebaseRemoteConfig.getInstance().apply {
            setRemoteValue("times_for_free_calendar", """{"times_for_free":2,"local_key":"calendar_free_2"}""")
            setRemoteValue("times_until_force_payment_calendar", """{"times_until_force":2,"local_key":"calendar_force_2"}""")
            fetchAndActivate()
        }
        openCalendar()
        // a rotation uses up no free use: the second is spent by the next opening
        launcher.recreate()
        // After the recreate, the first opening has spent one free use, and no sheet is shown yet.
        assertNull(sheet(calendar(false)))
        calendar(false).requireView().findViewById<View>(R.id.backBtn).performClick()
        // The reopening spends the second free use, and the sheet comes up, not yet forced.
        val sheet = sheet(calendar(true))!!
        assertTrue(sheet.dialog!!.isShowing)
        assertFalse(sheet.requireArguments().getBoolean(MakePurchaseFragment.FORCE_PAYMENT))
        val view = sheet.requireView()
        // no remote texts: the layout's own
        assertEquals("Siddur Premium", view.findViewById<TextView>(R.id.title).text.toString())
        // With no remote texts, the title and button keep the layout's own strings.
        assertEquals("Go premium", view.findViewById<TextView>(R.id.go_premium).text.toString())
        // billing is unavailable here: nothing to buy
        assertFalse(view.findViewById<View>(R.id.inAppPurchase).isEnabled)
        // a rotation keeps the one sheet
        launcher.recreate()
        val fragment = calendar(false)
        // The recreated fragment restores the one sheet instead of adding a second.
        assertEquals(1, fragment.childFragmentManager.fragments.count { it is MakePurchaseFragment })
        sheet(fragment)!!.requireView().findViewById<View>(R.id.closeBtn).performClick()
        idle()
        assertNull(sheet(fragment))
        // Closing an unforced sheet leaves the user on the calendar.
        assertEquals(R.id.calendarFragment, screen())

        // name_en becomes the sheet's title and title_en the buy button's text, as the forced
        // sheet shows below.
        FirebaseRemoteConfig.getInstance().apply {
            setRemoteValue("in_app_purchase_params", """{"name_en":"Calendar for members"}""")
            setRemoteValue("in_app_purchase_buy_button", """{"title_en":"Join now"}""")
            fetchAndActivate()
        }
        fragment.requireView().findViewById<View>(R.id.backBtn).performClick()
        // the next opening forces the sheet: Back on it leaves the calendar too
        val forced = sheet(calendar(true))!!
        assertTrue(forced.requireArguments().getBoolean(MakePurchaseFragment.FORCE_PAYMENT))
        assertEquals("Calendar for members", forced.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Join now", forced.requireView().findViewById<TextView>(R.id.go_premium).text.toString())
        // Back on a forced sheet's dialog leaves the calendar as well, landing on the main
        // destination.
        forced.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertEquals(R.id.mainFragment, screen())
    }
}

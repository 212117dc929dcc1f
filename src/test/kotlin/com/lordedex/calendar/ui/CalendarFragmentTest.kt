package com.lordedex.calendar.ui

import com.lordedex.testing.Await
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<SiddurApplication>()

    @After
    fun tearDown() = FirebaseRemoteConfig.getInstance().reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the launcher and picks the calendar in the bottom navigation. */
    private fun openCalendar(): Pair<FragmentActivity, CalendarFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_bottom_view).selectedItemId = R.id.calendarFragment
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        return activity to host.childFragmentManager.primaryNavigationFragment as CalendarFragment
    }

    /** The month is built off the main thread: wait until the title changes from [old]. */
    private fun awaitMonth(fragment: CalendarFragment, old: CharSequence?): String {
        Await.until(10_000) { !fragment.monthName.text.isNullOrEmpty() && fragment.monthName.text != old }
        fragment.requireView().findViewById<RecyclerView>(R.id.calendarGrid).run { measure(0, 0); layout(0, 0, 1080, 2000) }
        return fragment.monthName.text.toString()
    }

    private fun click(fragment: CalendarFragment, id: Int, times: Int = 1): String {
        repeat(times) { fragment.requireView().findViewById<View>(id).performClick(); awaitMonth(fragment, fragment.monthName.text) }
        return fragment.monthName.text.toString()
    }

    private fun RecyclerView.row(position: Int): View {
        measure(0, 0); layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun monthGridMovesAndOpensTheDayInfos() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (activity, fragment) = openCalendar()
        val current = awaitMonth(fragment, null)
        val now = Calendar.getInstance()
        val back = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - Calendar.DECEMBER
        click(fragment, if (back > 0) R.id.prevMonthBtn else R.id.nextMonthBtn, Math.abs(back))
        assertEquals("January 2026 / Teves - Shevat 5786", click(fragment, R.id.nextMonthBtn))
        assertEquals("December 2025 / Kislev - Teves 5786", click(fragment, R.id.prevMonthBtn))
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.calendarGrid)
        // 1 December 2025 is a Monday, 11 Kislev
        val first = grid.row(1)
        assertEquals("1", first.findViewById<TextView>(R.id.lDateTv).text.toString())
        assertEquals("11", first.findViewById<TextView>(R.id.hebDateTv).text.toString())

        // Tuesday 16 December 2025: Chanukah in the week of Miketz
        grid.row(16).performClick()
        idle()
        assertTrue(fragment.selectedDate.text.startsWith("16 December 2025 / "))
        val infos = fragment.requireView().findViewById<RecyclerView>(R.id.dayInfoRv)
        assertEquals(
            listOf("Daily zmanim", "Daf Yomi: Zevachim 93", "Weekly parsha: Miketz", "About Chanukah 2", "View your events"),
            (0 until infos.adapter!!.itemCount).map { infos.row(it).findViewById<TextView>(R.id.infoTitle).text.toString() })

        infos.row(1).performClick()
        infos.row(2).performClick()
        infos.row(3).performClick()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertEquals(WebActivity::class.java.name, started[0].component!!.className)
        assertEquals(
            listOf("https://www.sefaria.org.il/זבחים צ״ג?lang=en", "https://www.sefaria.org.il/פרשת מקץ?lang=en", "https://en.wikipedia.org/wiki/Hanukkah"),
            started.reversed().map { it.getStringExtra("url") })

        infos.row(4).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        fragment.requireView().findViewById<View>(R.id.fab_new_event).performClick()
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).nextStartedActivity.action)

        infos.row(0).performClick()
        idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag("ZmanBottomSheet") as ZmanBottomSheet
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.7767; longitude = 35.2345; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        idle()
        val zmanim = sheet.requireView().findViewById<RecyclerView>(R.id.zmanimRv)
        assertTrue(zmanim.adapter!!.itemCount > 5)

        assertEquals(current, click(fragment, R.id.todayBtn))
        fragment.requireView().findViewById<View>(R.id.backBtn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun purchaseSheetAppearsOnceTheFreeUsesAreSpentAndCloses() {
        FirebaseRemoteConfig.getInstance().apply {
            setRemoteValue("times_for_free_calendar", """{"times_for_free":1,"local_key":"calendar_free_2"}""")
            setRemoteValue("in_app_purchase_params", """{"name_en":"Calendar for members"}""")
            setRemoteValue("in_app_purchase_buy_button", """{"title_en":"Join now"}""")
            fetchAndActivate()
        }
        val (_, fragment) = openCalendar()
        val sheet = fragment.childFragmentManager.findFragmentByTag(MakePurchaseFragment.TAG) as MakePurchaseFragment
        assertTrue(sheet.dialog!!.isShowing)
        assertFalse(sheet.requireArguments().getBoolean(MakePurchaseFragment.FORCE_PAYMENT))
        val view = sheet.requireView()
        assertEquals("Calendar for members", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Join now", view.findViewById<TextView>(R.id.go_premium).text.toString())
        // billing is unavailable here: nothing to buy
        assertFalse(view.findViewById<View>(R.id.inAppPurchase).isEnabled)
        view.findViewById<View>(R.id.closeBtn).performClick()
        idle()
        assertTrue(fragment.childFragmentManager.findFragmentByTag(MakePurchaseFragment.TAG) == null)
    }
}

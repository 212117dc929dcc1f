/*
 * Drives CalendarViewModel directly. It moves to chosen months, selects days, and reads the month
 * grid, the title and the day infos from its LiveData. The month is built off the main thread, so
 * each move is followed by await(), which waits for a newly posted value. The default locale is
 * set to US for English names and restored after each case.
 */
package com.lordedex.calendar.ui

import com.lordedex.testing.Await
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.lordedex.R
import com.lordedex.calendar.model.InfoType
import com.lordedex.calendar.model.JewishMonthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CalendarViewModelTest {

    /**
     * The default locale when the class is created, put back in tearDown because the cases change
     * it.
     */
    private val locale = Locale.getDefault()
    private lateinit var viewModel: CalendarViewModel

    @Before
    fun setUp() {
        Locale.setDefault(Locale.US)
        viewModel = CalendarViewModel(ApplicationProvider.getApplicationContext())
        // The view model starts on today's month; each case begins once that first month has been
        // posted.
        await(viewModel.jewishMonthLiveData, null)
    }

    @After
    fun tearDown() = Locale.setDefault(locale)

    /** The month is built on Dispatchers.IO and posted on Main: idle the main looper until it lands. */
    private fun <T> await(liveData: LiveData<T>, old: T?): T {
        // Compares by identity, so a newly posted month is caught even if it equals the old one.
        Await.until(10_000) { liveData.value != null && liveData.value !== old }
        return liveData.value!!
    }

    /** Moves by the offset from the shown month to [year]/[month], as the next/previous buttons do. */
    private fun showMonth(year: Int, month: Int): JewishMonthData {
        val old = viewModel.jewishMonthLiveData.value!!
        // Padding cells are empty, so the first non-empty day gives the shown month's year and
        // month.
        val shown = Calendar.getInstance().apply { time = old.jewishMonth.days.first { !it.isEmpty }.date }
        // The offset is in months. If December 2025 is shown, February 2024 gives (2024*12 + 1) -
        // (2025*12 + 11) = -22.
        viewModel.moveToMonth(year * 12 + month - shown.get(Calendar.YEAR) * 12 - shown.get(Calendar.MONTH))
        return await(viewModel.jewishMonthLiveData, old)
    }

    /**
     * Padding cells carry dates of the neighbouring months, such as 28 to 31 January, so only
     * non-empty days are matched by day of month.
     */
    private fun selectDay(data: JewishMonthData, dayOfMonth: Int) =
        viewModel.daySelected(data.jewishMonth.days.first { !it.isEmpty && it.lDate == dayOfMonth })

    @Test
    fun monthIsWholeWeeksFromSundayWithEmptyNeighboursAndTodaySelected() {
        // Exactly one day is selected in today's month, and it is today.
        val today = viewModel.jewishMonthLiveData.value!!.jewishMonth.days.single { it.isSelected }
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), today.lDate)

        // February 2024 begins on a Thursday and ends on Thursday the 29th
        val days = showMonth(2024, Calendar.FEBRUARY).jewishMonth.days
        // Four padding cells, 29 days and two padding cells make 35 cells, five whole weeks.
        assertEquals(35, days.size)
        assertEquals((0..3).toList() + (33..34).toList(), days.indices.filter { days[it].isEmpty })
        assertEquals(listOf(28, 29, 30, 31), days.take(4).map { it.lDate })
        assertEquals(1, days[4].lDate)
        assertEquals(listOf(1, 2), days.takeLast(2).map { it.lDate })
        assertEquals("22", days[4].hebDate.toString()) // 22 Shevat, in Hebrew letters when the language is Hebrew
        // The same day object gives Hebrew letters once the default locale is Hebrew, so the text
        // follows the locale at the moment toString is called.
        Locale.setDefault(Locale("iw"))
        assertEquals("כ״ב", days[4].hebDate.toString())
        assertEquals(R.color.calendar_empty, days[0].background)
        // Position 6 is Saturday 3 February, so it gets the Shabbat colour, while padding cells
        // get the empty colour.
        assertEquals(R.color.calendar_shabbat, days[6].background)
        // No day is selected in a month that does not hold today.
        assertTrue(days.none { it.isSelected })
    }

    @Test
    fun titleNamesBothHebrewMonthsAndBothYearsWhenTheyChange() {
        assertEquals("February 2024 / Shevat - Adar I 5784", showMonth(2024, Calendar.FEBRUARY).monthRange)
        // The year is named once when both Hebrew months share it, and on each side when Elul and
        // Tishrei fall in different years.
        assertEquals("September 2023 / Elul 5783 - Tishrei 5784", showMonth(2023, Calendar.SEPTEMBER).monthRange)
    }

    @Test
    fun joinedWeekGivesBothParshiyotAndTheFirstPageOnSefaria() {
        selectDay(showMonth(2023, Calendar.MARCH), 15) // a Wednesday; 5783 is not a leap year
        // Only one PARASHA entry appears for the joined week, with both names in its text.
        val parasha = viewModel.dayInfosLiveData.value!!.infoTypes.filterIsInstance<InfoType.PARASHA>().single()
        assertEquals("Vayakhel Pekudei", parasha.text)
        // The link names only the first parasha's page.
        assertEquals("פרשת ויקהל", parasha.url)
    }

    @Test
    fun dayInfoOfErevPesachOnShabbatLinksTheFestivalAndTheWeeksParasha() {
        selectDay(showMonth(2025, Calendar.APRIL), 12)
        val info = viewModel.dayInfosLiveData.value!!
        assertEquals("12 April 2025 / 14 NISSAN, 5785", info.date)
        // On 12 April 2025, a Shabbat, the festival entry comes after the parasha, and the events
        // entry comes last.
        assertEquals(
            listOf("ZMAN", "DAF", "PARASHA", "CHAG", "ALL_EVENTS"),
            info.infoTypes.map { it.javaClass.simpleName }
        )
        val date = (info.infoTypes[4] as InfoType.ALL_EVENTS).date
        // The zmanim entry, the events entry and the create-event value all point at the same
        // selected date.
        assertEquals(date.time, (info.infoTypes[0] as InfoType.ZMAN).time)
        assertEquals(date, viewModel.createEventLiveData.value!!.date)
        (info.infoTypes[1] as InfoType.DAF).let { assertEquals(listOf("Makkos 4", "מכות ד׳"), listOf(it.text, it.url)) }
        (info.infoTypes[2] as InfoType.PARASHA).let { assertEquals(listOf("Tzav", "פרשת צו"), listOf(it.text, it.url)) }
        (info.infoTypes[3] as InfoType.CHAG).let { assertEquals(listOf("Erev Pesach", "Passover"), listOf(it.text, it.url)) }
    }
}

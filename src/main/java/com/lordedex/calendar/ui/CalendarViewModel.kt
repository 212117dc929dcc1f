/*
 * Backs a calendar screen with month grids and per-day detail lists. The calendar field holds the
 * month on display: moveToMonth and showToday shift or reset it, then getJewishMonthDataOffset
 * builds a month on the IO dispatcher and publishes it to jewishMonthLiveData. daySelected works
 * separately, publishing a DayInfo and a CREATE_EVENT for the chosen day. Construction builds the
 * current month once through moveToMonth(0).
 */
package com.lordedex.calendar.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lordedex.calendar.model.DayInfo
import com.lordedex.calendar.model.InfoType
import com.lordedex.calendar.model.JewishDay
import com.lordedex.calendar.model.JewishMonthData
import com.lordedex.calendar.utils.CalendarUtils.getCalendar
import com.lordedex.calendar.utils.CalendarUtils.getJewishMonthForDate
import com.lordedex.utils.JewishDateUtils.LocaledJewishCalendar
import com.lordedex.utils.LocaleUtils.isRtl

import java.util.Calendar
import java.util.Calendar.LONG
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter
import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar
import net.sourceforge.zmanim.hebrewcalendar.YomiCalculator

class CalendarViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * The only mutable state here: each month build moves it, and showToday resets it, so offsets
     * are relative to the last month built.
     */
    private val calendar : Calendar = Calendar.getInstance()
    val jewishMonthLiveData = MutableLiveData<JewishMonthData>()
    val dayInfosLiveData = MutableLiveData<DayInfo>()
    /**
     * Holds a CREATE_EVENT for the date most recently passed to daySelected.
     */
    val createEventLiveData = MutableLiveData<InfoType.CREATE_EVENT>()

    init {
        moveToMonth(0)
    }

    /**
     * Moves the shared calendar by offset before building the month, so offsets accumulate:
     * moveToMonth(1) twice lands two months ahead, and moveToMonth(0) rebuilds the current month.
     * The calendar is moved on the main thread, as showToday sets it, and IO builds from a copy.
     */
    private suspend fun getJewishMonthDataOffset(offset: Int): JewishMonthData {
        calendar.add(MONTH, offset)
        // The local copy shadows the field, so later moves of the field cannot change the month
        // being built on IO.
        val calendar = calendar.clone() as Calendar
        return withContext(Dispatchers.IO) {
            val jewishMonth = getJewishMonthForDate(getApplication(), calendar)
            // The month must contain at least one non-empty day, or first/last throw
            // NoSuchElementException.
            val firstDate = jewishMonth.days.first { !it.isEmpty() }.date
            val firstLocaledJewishCalendar = LocaledJewishCalendar(getApplication(), firstDate)
            val lastDate = jewishMonth.days.last { !it.isEmpty() }.date
            val lastLocaledJewishCalendar = LocaledJewishCalendar(getApplication(), lastDate)
            val hebrewDateFormatter = HebrewDateFormatter()
            hebrewDateFormatter.isHebrewFormat = isRtl()
            val firstHebrewMonth = hebrewDateFormatter.formatMonth(firstLocaledJewishCalendar)
            val lastHebrewMonth = hebrewDateFormatter.formatMonth(lastLocaledJewishCalendar)
            // The year is a Hebrew-numeral String in Hebrew format and an Int otherwise; the next
            // line's != compares these values as they are.
            val firstHebrewYear = if (hebrewDateFormatter.isHebrewFormat) hebrewDateFormatter.formatHebrewNumber(firstLocaledJewishCalendar.jewishYear) else firstLocaledJewishCalendar.jewishYear
            val lastHebrewYear = if (hebrewDateFormatter.isHebrewFormat) hebrewDateFormatter.formatHebrewNumber(lastLocaledJewishCalendar.jewishYear) else lastLocaledJewishCalendar.jewishYear
            // Builds the title suffix from the first and last filled days. With years Y1 and Y2
            // and months M1 and M2, the result is "M1 Y1 - M2 Y2" when the years differ. When the
            // years match but the months differ, it is "M1 - M2 Y". When both match, it is "M Y".
            val hebrewYear = if (firstHebrewYear != lastHebrewYear) " $firstHebrewYear - $lastHebrewMonth $lastHebrewYear" else (if (lastHebrewMonth != firstHebrewMonth) " - $lastHebrewMonth $lastHebrewYear" else " $lastHebrewYear")
            val secondaryTitle = (firstHebrewMonth + hebrewYear)
            val title = "${calendar.getDisplayName(MONTH, LONG, Locale.getDefault())} ${calendar.get(YEAR)} / $secondaryTitle"
            return@withContext JewishMonthData(jewishMonth, title)
        }
    }

    /**
     * viewModelScope launches on the main dispatcher, so the calendar field is moved there before
     * the IO work starts.
     */
    fun moveToMonth(offset: Int) {
        viewModelScope.launch {
            val jewishMonthData = getJewishMonthDataOffset(offset)
            withContext(Dispatchers.Main) {
                // LiveData.value must be set on the main thread, which this withContext ensures.
                jewishMonthLiveData.run { value = jewishMonthData }
            }
            }
    }

    /**
     * Infos are added in a fixed order: zman, daf, parasha if any, holiday if any, then all
     * events. The header joins the Gregorian and Hebrew dates with " / ".
     */
    fun daySelected(jewishDay: JewishDay) {
        val infos = mutableListOf<InfoType>()
        infos.add(getZman(jewishDay))
        infos.add(getDaf(jewishDay))
        getParasha(jewishDay)?.let { infos.add(it) }
        getChag(jewishDay)?.let { infos.add(it) }
        infos.add(InfoType.ALL_EVENTS(jewishDay.date))
        val hebrewDateFormatter = HebrewDateFormatter()
        hebrewDateFormatter.isHebrewFormat = isRtl()
        // Upper-casing with Locale.US changes only Latin text. Hebrew letters have no case.
        val hebrewDateText = hebrewDateFormatter.format(jewishDay.jewishCalendar).uppercase(Locale.US)
        val gregorianDateText = jewishDay.date.getCalendar().run {
            "${get(Calendar.DAY_OF_MONTH)} ${getDisplayName(MONTH, LONG, Locale.getDefault())} ${get(YEAR)}"
        }
        dayInfosLiveData.run { value = DayInfo("$gregorianDateText / $hebrewDateText", infos) }
        createEventLiveData.run { value = InfoType.CREATE_EVENT(jewishDay.date) }
    }

    /**
     * A blank yom tov string means the day has no holiday and yields null. The second CHAG value
     * is the holiday text, or a fixed name for a few yom tov indexes.
     */
    private fun getChag(jewishDay: JewishDay): InfoType.CHAG? {
        val hebrewDateFormatter = HebrewDateFormatter()
        hebrewDateFormatter.isHebrewFormat = isRtl()
        val holiday = hebrewDateFormatter.formatYomTov(jewishDay.jewishCalendar)
        return if (holiday.isNotBlank()) {
            val holidayUrl = when (jewishDay.jewishCalendar.yomTovIndex) {
                JewishCalendar.EREV_ROSH_HASHANA -> if (hebrewDateFormatter.isHebrewFormat) holiday else "Rosh_Hashanah"
                JewishCalendar.EREV_PESACH -> if (hebrewDateFormatter.isHebrewFormat) holiday else "Passover"
                JewishCalendar.TU_BESHVAT -> if (hebrewDateFormatter.isHebrewFormat) "ט\"ו_בשבט_(מועד)" else "Tu_BiShvat"
                JewishCalendar.TU_BEAV -> if (hebrewDateFormatter.isHebrewFormat) "ט\"ו_באב_(מועד)" else "Tu_B%27Av"
                JewishCalendar.EREV_SHAVUOS -> if (hebrewDateFormatter.isHebrewFormat) "שבועות" else "Shavuot"
                JewishCalendar.CHANUKAH -> if (hebrewDateFormatter.isHebrewFormat) "חנוכה" else "Hanukkah"
                else -> holiday
            }
            InfoType.CHAG(holiday, holidayUrl)
        } else null
    }

    private fun getZman(jewishDay: JewishDay): InfoType.ZMAN {
        // Passes the day as epoch milliseconds.
        return InfoType.ZMAN(jewishDay.date.time)
    }

    private fun getDaf(jewishDay: JewishDay): InfoType.DAF {
        val daf = YomiCalculator.getDafYomiBavli(jewishDay.jewishCalendar)
        val hebrewDateFormatter = HebrewDateFormatter()
        hebrewDateFormatter.isHebrewFormat = isRtl()
        val dafText = hebrewDateFormatter.formatDafYomiBavli(daf)
        // The second DAF value is always Hebrew-formatted. The formatter is switched to Hebrew
        // only when it was not already in Hebrew format.
        val dafUrl = if (hebrewDateFormatter.isHebrewFormat) dafText else {
            hebrewDateFormatter.isHebrewFormat = true
            hebrewDateFormatter.formatDafYomiBavli(daf)
        }
        return InfoType.DAF(dafText, dafUrl)
    }

    private fun getParasha(jewishDay: JewishDay): InfoType.PARASHA? {
        // Moves to Saturday of the week from Sunday, so any weekday reports that week's parasha.
        val calendar = jewishDay.date.getCalendar().apply {
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        }
        val jewishSaturday = LocaledJewishCalendar(getApplication(), calendar)
        val hebrewDateFormatter = HebrewDateFormatter()
        hebrewDateFormatter.isHebrewFormat = isRtl()
        val parasha = hebrewDateFormatter.formatParsha(jewishSaturday)
        // A blank result for that Saturday means no parasha entry is shown.
        if (parasha.isNullOrBlank()) return null
        // The second name is always Hebrew, whatever the locale, while parasha keeps the locale's
        // text.
        hebrewDateFormatter.isHebrewFormat = true
        // The index is shifted by one before matching. The listed values get fixed names, and all
        // others use the formatter's Hebrew output.
        var hebrewParasha = when (jewishSaturday.parshaIndex + 1) {
            56 -> "אחרי מות"
            41 -> "פנחס"
            36 -> "בהעלותך"
            33 -> "בחוקותי"
            37 -> "שלח"
            28 -> "מצורע"
            51 -> "נצבים"
            54 -> "ויקהל"
            55 -> "תזריע"
            57 -> "בהר"
            58 -> "חוקת"
            59 -> "מטות"
            60 -> "נצבים"
            else -> hebrewDateFormatter.formatParsha(jewishSaturday)
        }
        hebrewParasha = "פרשת $hebrewParasha"
        return InfoType.PARASHA(parasha, hebrewParasha)
    }

    fun showToday() {
        // The reset must come before moveToMonth, which reads the field, so offset 0 then builds
        // the month containing now.
        calendar.time = Date()
        moveToMonth(0)
    }

}

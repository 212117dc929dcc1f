package com.lordedex.calendar.model

import android.content.Context
import com.lordedex.calendar.utils.CalendarUtils.getCalendar
import com.lordedex.utils.JewishDateUtils.LocaledJewishCalendar
import java.util.Calendar
import java.util.Date

/**
 * The Gregorian month holding [date], as whole weeks from Sunday to Saturday: the days of the
 * neighbouring months that fill the first and last weeks are empty. Today, when in the month, is
 * selected.
 */
class JewishMonth(context: Context, date: Date) {

    val days: List<JewishDay>

    init {
        val day = date.getCalendar().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val month = day.get(Calendar.MONTH)
        // Empty cells before day 1. For example, a month that starts on Wednesday gives 4 - 1 = 3.
        val before = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Rounds up to whole weeks. With 3 leading cells and 31 days, (3 + 31 + 6) / 7 * 7 = 35
        // cells, five rows.
        val cells = (before + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 * 7
        // Steps back to the Sunday that opens the first row.
        day.add(Calendar.DATE, -before)
        val today = Calendar.getInstance()
        days = List(cells) {
            val empty = day.get(Calendar.MONTH) != month
            val isToday = !empty && day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            // getTime returns a new Date, so each cell keeps its own day while the calendar moves
            // on.
            JewishDay(day.time, LocaledJewishCalendar(context, day.time), empty, isToday).also {
                it.isSelected = isToday
                // Advances only after the cell is built, so the next cell gets the following day.
                day.add(Calendar.DATE, 1)
            }
        }
    }
}

/*
 * Turns the current moment or a given Calendar into a JewishMonth, and gives a Date its Calendar
 * in the default time zone; the today variant delegates to getJewishMonthForDate.
 */
package com.lordedex.calendar.utils

import android.content.Context
import com.lordedex.calendar.model.JewishMonth
import java.util.Calendar
import java.util.Date

object CalendarUtils {

    fun getJewishMonthForToday(context: Context): JewishMonth {
        val calendar = Calendar.getInstance()
        return getJewishMonthForDate(context, calendar)
    }

    fun getJewishMonthForDate(context: Context, calendar: Calendar): JewishMonth {
        return JewishMonth(context, calendar.time)
    }


    fun Date.getCalendar(): Calendar {
        return Calendar.getInstance().also {
            it.time = this
        }
    }

}

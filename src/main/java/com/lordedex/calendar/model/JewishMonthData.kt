package com.lordedex.calendar.model

/** A month grid and its title, the Gregorian month with the Hebrew months and years it spans. */
data class JewishMonthData(val jewishMonth: JewishMonth, val monthRange: String)

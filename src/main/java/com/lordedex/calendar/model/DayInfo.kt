package com.lordedex.calendar.model

/** The chosen day's title and its information rows, in display order. */
data class DayInfo(val date: String, val infoTypes: List<InfoType>)

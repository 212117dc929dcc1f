package com.lordedex.calendar.model

import java.util.Date

/**
 * One row of a day's information. The class names are also sent as analytics event names.
 * For PARASHA, CHAG and DAF, text is shown and url is the page name on Sefaria or Wikipedia.
 */
sealed class InfoType {
    /**
     * The class names are sent as analytics event names, so renaming one changes what is logged.
     */
    class PARASHA(val text: String, val url: String) : InfoType()
    class CHAG(val text: String, val url: String) : InfoType()
    class DAF(val text: String, val url: String) : InfoType()
    class ZMAN(val time: Long) : InfoType()
    class CREATE_EVENT(val date: Date) : InfoType()
    class ALL_EVENTS(val date: Date) : InfoType()
}

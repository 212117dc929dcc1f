/*
 * Shows a month grid of days and, for a chosen day, a panel of info items, all driven by LiveData
 * from calendarViewModel. The month stream resets the grid, the title and the panel, the day
 * stream fills the panel, and the create-event stream enables the floating button. Grid taps go to
 * the view model, while panel taps go to dayInfoSelected, which opens an in-app web page, a zmanim
 * sheet or the system calendar. The billing view model gates the screen with a product check that
 * can open a purchase sheet, and month moves and panel actions log analytics events.
 */
package com.lordedex.calendar.ui

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.lordedex.R
import com.lordedex.app.BaseMainFragment
import com.lordedex.app.BillingFragment
import com.lordedex.app.WebActivity
import com.lordedex.calendar.adapter.DayInfoAdapter
import com.lordedex.calendar.adapter.DaysAdapter
import com.lordedex.calendar.model.InfoType
import com.lordedex.inapppurchase.ui.MakePurchaseFragment
import com.lordedex.views.ItemDecorationAlbumColumns
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Inherits mainBillingViewModel from BillingFragment and uses it for the product check, the
 * purchase sheet arguments, snackbar messages and use consumption.
 */
class CalendarFragment : BillingFragment() {

    /**
     * Scoped to this fragment by viewModels(), so month and day state survive configuration
     * changes such as rotation.
     */
    private val calendarViewModel: CalendarViewModel by viewModels()

    /**
     * Both adapters are assigned in onViewCreated for each new view, before the observers that
     * write to them are registered.
     */
    lateinit var dayInfoAdapter: DayInfoAdapter
    lateinit var daysAdapter: DaysAdapter

    lateinit var selectedDate: TextView
    lateinit var monthName: TextView

    private lateinit var calendarScreen: View

    /**
     * Set in onCreate; the later methods call getInstance directly instead of reading this field.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // Two events are logged on each creation, a custom one named after the screen and then the
        // standard screen view. Unlike the product consumption below, they run again when the
        // fragment is recreated after rotation.
        mFirebaseAnalytics?.logEvent("Calendar", null)

        mFirebaseAnalytics?.let { analytics ->
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Calendar")
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "CalendarFragment")
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.calander_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BaseMainFragment.onViewCreated(this, view)

        calendarScreen = view.findViewById(R.id.calendarScreen)

        val backBtn = view.findViewById<ImageView>(R.id.backBtn)
        backBtn.setOnClickListener {
            // Goes back as the system Back does, to the previous screen.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val todayBtn = view.findViewById<Button>(R.id.todayBtn)
        todayBtn.setOnClickListener {
            showToday()
        }

        val fabNewEvent = view.findViewById<FloatingActionButton>(R.id.fab_new_event)

        // day info
        val dayInfoRv = view.findViewById<RecyclerView>(R.id.dayInfoRv)
        // Builds the adapter with its click callback and stores it in the field in one expression;
        // an item tap goes to dayInfoSelected.
        dayInfoRv.adapter = DayInfoAdapter { dayInfoSelected(it) }.also { dayInfoAdapter = it }

        // day grid
        val dayGrid = view.findViewById<RecyclerView>(R.id.calendarGrid)

        // Spacing and column count come from resources, so the grid layout can differ by screen
        // configuration.
        dayGrid.addItemDecoration(
            ItemDecorationAlbumColumns(
                resources.getDimensionPixelOffset(R.dimen.calendar_spacing),
                resources.getInteger(R.integer.calendar_columns)
            )
        )

        dayGrid.adapter =
            DaysAdapter {
                // A day tap only reaches the view model; this fragment changes the panel and the
                // button only from the observers below.
                calendarViewModel.daySelected(it)
            }.also { daysAdapter = it }

        val nextMonthBtn = view.findViewById<ImageView>(R.id.nextMonthBtn)
        val prevMonthBtn = view.findViewById<ImageView>(R.id.prevMonthBtn)
        selectedDate = view.findViewById(R.id.selectedDate)
        monthName = view.findViewById(R.id.monthName)

        nextMonthBtn.setOnClickListener {
            // Offsets are relative: 1 is the next month and -1 the previous, both passed through
            // moveToMonth, which logs them first.
            moveToMonth(1)
        }

        prevMonthBtn.setOnClickListener {
            moveToMonth(-1)
        }

        // A new month clears the day panel and hides and disables the create button until a day is
        // chosen.
        calendarViewModel.jewishMonthLiveData.observe(viewLifecycleOwner) {
            fabNewEvent.alpha = 0f
            fabNewEvent.isEnabled = false
            dayInfoAdapter.dayInfos = emptyList()
            daysAdapter.jewishMonth = it.jewishMonth
            monthName.text = it.monthRange
            // Left empty until the day stream sends a date.
            selectedDate.text = null
        }

        calendarViewModel.dayInfosLiveData.observe(viewLifecycleOwner) {
            selectedDate.text = it.date
            dayInfoAdapter.dayInfos = it.infoTypes
        }

        calendarViewModel.createEventLiveData.observe(viewLifecycleOwner) { event ->
            fabNewEvent.alpha = 1f
            fabNewEvent.isEnabled = true
            // Each emission replaces the previous listener, so the button creates an event on the
            // latest date sent.
            fabNewEvent.setOnClickListener {
                startCreateEvent(event.date)
            }
        }

        // Opens the purchase sheet when the observed value is false and no sheet is showing, such
        // as one restored after rotation.
        mainBillingViewModel.canUseProduct("calendar").observe(viewLifecycleOwner) { canUse ->
            if (canUse.not() && childFragmentManager.findFragmentByTag(MakePurchaseFragment.TAG) == null) {
                // The arguments tell the sheet whether payment is forced for this product and
                // which product it is.
                MakePurchaseFragment().apply {
                    arguments = bundleOf(
                        "FORCE_PAYMENT" to this@CalendarFragment.mainBillingViewModel.forcePayment("calendar"),
                        "PRODUCT" to "calendar"
                    )
                }.show(childFragmentManager, "MakePurchaseFragment")
            }
        }

        mainBillingViewModel.messages.observe(viewLifecycleOwner) {
            // Each billing message shows as a long snackbar attached to calendarScreen.
            Snackbar.make(calendarScreen, it, Snackbar.LENGTH_LONG).show()
        }

        // Counts one use per opening of the screen, not again for a view restored after rotation.
        if (savedInstanceState == null) mainBillingViewModel.consumeProduct("calendar")
    }

    private fun showToday() {
        calendarViewModel.showToday()
    }

    private fun dayInfoSelected(infoType: InfoType) {
        // Daf and Parasha items open a Sefaria page, Chag a Wikipedia page, Zman the times sheet,
        // and the two event items the system calendar.
        when (infoType) {
            is InfoType.DAF -> {
                startWebActivity(infoType, getSefariaUrl(infoType.url))
            }

            is InfoType.PARASHA -> {
                startWebActivity(infoType, getSefariaUrl(infoType.url))
            }

            is InfoType.ZMAN -> {
                openZmanim(infoType.time)
            }

            is InfoType.CHAG -> {
                startWebActivity(infoType, getWikiUrl(infoType.url))
            }

            is InfoType.CREATE_EVENT -> {
                startCreateEvent(infoType.date)
            }

            is InfoType.ALL_EVENTS -> {
                startAllEvents(infoType.date)
            }
        }
    }

    private fun startAllEvents(date: Date) {
        val c = Calendar.getInstance()
        // The current hour of the day is kept on the chosen date: at 15:20 it gives 15:00, then the
        // add below makes it 16:00.
        val currentHour = c[Calendar.HOUR_OF_DAY]
        c.time = date
        c[Calendar.HOUR_OF_DAY] = currentHour
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        c.add(Calendar.HOUR, 1)

        // Appends the segment time and the millisecond value to the calendar provider URI; with
        // ACTION_VIEW this asks a calendar app to show that moment.
        val builder = CalendarContract.CONTENT_URI.buildUpon()
        builder.appendPath("time")
        ContentUris.appendId(builder, c.timeInMillis)
        val intent = Intent(Intent.ACTION_VIEW)
            .setData(builder.build())

        // If no app handles the intent, startActivity throws; the exception is printed and the
        // analytics event below is still logged.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        FirebaseAnalytics.getInstance(requireContext()).logEvent("calendar_all_event", null)
    }

    private fun startCreateEvent(date: Date) {
        // Same hour as startAllEvents: the current hour of the day on the chosen date.
        val c = Calendar.getInstance()
        val currentHour = c[Calendar.HOUR_OF_DAY]
        c.time = date
        c[Calendar.HOUR_OF_DAY] = currentHour
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        c.add(Calendar.HOUR, 1)

        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, c.timeInMillis)
        // The event lasts one hour: begin is the rounded current hour plus one, end is that plus
        // one more, e.g. 16:00 to 17:00.
        c.add(Calendar.HOUR, 1)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, c.timeInMillis)
        // Marks the event as timed, not all-day, so the begin and end hours apply.
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        // A missing calendar app is handled as in startAllEvents: printed, then logged anyway.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        FirebaseAnalytics.getInstance(requireContext()).logEvent("calendar_create_event", null)
    }

    private fun openZmanim(time: Long) {
        // The sheet gets the item's time under the key time and is shown through the child
        // fragment manager, so it belongs to this fragment.
        ZmanBottomSheet().apply {
            arguments = bundleOf(
                "time" to time
            )
        }.show(childFragmentManager, "ZmanBottomSheet")

        FirebaseAnalytics.getInstance(requireContext()).logEvent("calendar_zmanim", null)
    }

    private fun startWebActivity(infoType: InfoType, url: String) {
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent(infoType.javaClass.simpleName.lowercase(Locale.getDefault()), bundleOf("url" to url))
        // WebActivity receives the page address in the extra url.
        startActivity(
            Intent(
                requireContext(),
                WebActivity::class.java
            ).putExtra("url", url)
        )
    }

    /**
     * The language code from R.string.sefaria_language is used as the Wikipedia subdomain, and the
     * item is the last path segment.
     */
    private fun getWikiUrl(item: String) =
        "https://${getString(R.string.sefaria_language)}.wikipedia.org/wiki/$item"

    /**
     * The item becomes the page path, and the same language string is the lang query parameter.
     */
    private fun getSefariaUrl(item: String) =
        "https://www.sefaria.org.il/$item?lang=${getString(R.string.sefaria_language)}"

    private fun moveToMonth(move: Int) {
        // The offset is logged before the view model moves, e.g. -1 for the previous month.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("calendar_move", bundleOf("offset" to move))

        calendarViewModel.moveToMonth(move)
    }

}

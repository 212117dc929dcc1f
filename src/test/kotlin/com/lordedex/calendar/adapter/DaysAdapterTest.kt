/*
 * Binds a DaysAdapter to a seven-column RecyclerView grid for February 2024 and taps cells. A tap
 * on a day reports that day and moves the single selection to it, while a tap on a padding cell
 * does nothing.
 */
package com.lordedex.calendar.adapter

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordedex.R
import com.lordedex.calendar.model.JewishDay
import com.lordedex.calendar.model.JewishMonth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class DaysAdapterTest {

    @Test
    fun tapMovesTheSelectionAndReportsTheDayButPaddingIgnoresTaps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // GregorianCalendar months are zero-based, so 1 is February. The month starts on a
        // Thursday, which leaves position 0 as a padding cell whose tap reports nothing.
        val month = JewishMonth(activity, GregorianCalendar(2024, 1, 10).time) // starts on a Thursday
        val reported = mutableListOf<JewishDay>()
        val grid = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 7)
            adapter = DaysAdapter { reported.add(it) }.also { it.jewishMonth = month }
        }
        activity.setContentView(grid)
        fun tap(position: Int) {
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            // Idles the main looper after each click, so any work the click posts runs before the
            // next tap or assertion.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Runs the pending layout, so view holders exist before the first
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle()

        tap(0)
        tap(10)
        tap(12)
        assertEquals(listOf(month.days[10], month.days[12]), reported)
        // After taps on 10 and then 12, only day 12 is still selected, and its cell is repainted
        // in the selected colour.
        assertEquals(listOf(12), month.days.indices.filter { month.days[it].isSelected })
        val background = grid.findViewHolderForAdapterPosition(12)!!.itemView.background as ColorDrawable
        assertEquals(ContextCompat.getColor(activity, R.color.calendar_selected), background.color)
    }
}

/*
 * Shows a Jewish month's days as grid cells, keeps a single selected day and reports it through
 * onItemSelected. Selection is stored in the JewishDay objects themselves: a tap clears the old
 * isSelected flag, sets the new one and rebinds both cells, and the rebind of the selected cell is
 * what calls onItemSelected.
 */
package com.lordedex.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.lordedex.R
import com.lordedex.calendar.model.JewishDay
import com.lordedex.calendar.model.JewishMonth

class DaysAdapter(val onItemSelected: (JewishDay) -> Unit) :
    RecyclerView.Adapter<DaysAdapter.DayHolder>() {

    var jewishMonth: JewishMonth? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class DayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(day: JewishDay) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(itemView.context, day.background)
            )

            itemView.findViewById<TextView>(R.id.hebDateTv).text = day.hebDate
            itemView.findViewById<TextView>(R.id.lDateTv).text = day.lDate.toString()
            itemView.findViewById<TextView>(R.id.dayCodeTv).text = day.dayCode

            // Dim all children views when day.isEmpty
            (itemView as ViewGroup).children.forEach {
                it.alpha = if (day.isEmpty) .2f else 1f
            }

            // Fires on every bind of the selected day, not only on taps, so setting a month that
            // already has a selected day also reports it.
            if (day.isSelected && !day.isEmpty) {
                onItemSelected(day)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.day_view, parent, false)

        return DayHolder(view).apply {
            itemView.setOnClickListener {
                val day = jewishMonth!!.days[bindingAdapterPosition]
                if (!day.isEmpty) {
                    // Example: the day at index 3 is selected and index 7 is tapped, so index 3 is
                    // cleared and redrawn, and index 7 is marked and its rebind reports it.
                    // Tapping the selected day again clears and resets the same flag and reports
                    // it again.
                    val selectedIndex = jewishMonth?.days?.indexOfFirst { it.isSelected } ?: -1
                    val selectedDate = if (selectedIndex != -1) {
                        jewishMonth?.days?.get(selectedIndex)
                    } else null
                    selectedDate?.isSelected = false
                    day.isSelected = true
                    if (selectedIndex != -1) {
                        notifyItemChanged(selectedIndex)
                    }
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        holder.bind(jewishMonth!!.days[position])
    }

    override fun getItemCount(): Int {
        return jewishMonth?.days?.size ?: 0
    }

}

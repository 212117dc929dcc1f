/*
 * Lists a day's info entries as single text rows and reports the tapped entry through onItemClick.
 * Setting dayInfos redraws the whole list, and a null list shows no rows.
 */
package com.lordedex.calendar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordedex.R
import com.lordedex.calendar.model.InfoType

class DayInfoAdapter(val onItemClick: (InfoType) -> Unit) :
    RecyclerView.Adapter<DayInfoAdapter.InfoHolder>() {

    var dayInfos: List<InfoType>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class InfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(infoType: InfoType) {
            val view = itemView.findViewById<TextView>(R.id.infoTitle)

            // The when is an expression with no else branch, so every InfoType case needs a branch
            // here; only PARASHA, CHAG and DAF put their own text into the string.
            view.text = when (infoType) {
                is InfoType.PARASHA -> {
                    itemView.context.getString(R.string.weekly_parsha, infoType.text)
                }
                is InfoType.CHAG -> {
                    itemView.context.getString(R.string.chag_wiki, infoType.text)
                }
                is InfoType.DAF -> {
                    itemView.context.getString(R.string.daf_info, infoType.text)
                }
                is InfoType.ZMAN -> {
                    itemView.context.getString(R.string.daily_zmanim)
                }
                is InfoType.CREATE_EVENT -> {
                    itemView.context.getString(R.string.create_calendar_event)
                }
                is InfoType.ALL_EVENTS -> {
                    itemView.context.getString(R.string.view_your_events)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.day_info, parent, false)

        return InfoHolder(view).apply {
            // The listener is set once per holder and reads bindingAdapterPosition when tapped, so
            // it gets the row's current entry; dayInfos is assumed non-null because rows exist
            // only while the list is set.
            itemView.setOnClickListener {
                onItemClick(dayInfos!![bindingAdapterPosition])
            }
        }
    }

    override fun onBindViewHolder(holder: InfoHolder, position: Int) {
        holder.bind(dayInfos!![position])
    }

    override fun getItemCount(): Int {
        return dayInfos?.size ?: 0
    }

}

package com.lordedex.hakdasha

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lordedex.R
import com.lordedex.hakdasha.model.Post

/**
 * Adapter for displaying posts as ads in a [androidx.recyclerview.widget.RecyclerView]
 */
class AdsAdapter() : ListAdapter<Post, HakdashaHolder>(postsDiffUtils) {

    // Create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HakdashaHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        return HakdashaHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ads_layout, parent, false)
        )
    }

    // Replace the contents of a view
    override fun onBindViewHolder(holder: HakdashaHolder, position: Int) {
        holder.bindToPost(getItem(position))
    }

    /**
     * The layout id doubles as the view type, so every item shares one view type and one holder
     * kind.
     */
    override fun getItemViewType(position: Int) = R.layout.ads_layout
}

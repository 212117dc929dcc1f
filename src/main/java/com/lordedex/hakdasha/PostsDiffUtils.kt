/*
 * Lets a list adapter tell moved posts from changed ones when a new post list arrives, matching
 * posts by image and link.
 */
package com.lordedex.hakdasha

import androidx.recyclerview.widget.DiffUtil
import com.lordedex.hakdasha.model.Post

/**
 * Posts have no key, so the image and link identify one.
 */
val postsDiffUtils = object : DiffUtil.ItemCallback<Post>() {
    override fun areItemsTheSame(oldItem: Post, newItem: Post) =
        oldItem.imageUrl == newItem.imageUrl && oldItem.linkToWebsite == newItem.linkToWebsite

    // Reuses the identity check, so a post with a new image or link always counts as changed here.
    override fun areContentsTheSame(oldItem: Post, newItem: Post) =
        areItemsTheSame(oldItem, newItem) && oldItem.title == newItem.title && oldItem.body == newItem.body &&
            oldItem.forceDisplay == newItem.forceDisplay && oldItem.timeToShow == newItem.timeToShow
}

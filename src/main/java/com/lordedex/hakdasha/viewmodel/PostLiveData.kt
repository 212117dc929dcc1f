package com.lordedex.hakdasha.viewmodel

import androidx.lifecycle.LiveData
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.lordedex.hakdasha.DatabaseManager
import com.lordedex.hakdasha.model.Post

/**
 * The posts under <language>/<childName()> in the Realtime Database, read while observed.
 */
abstract class PostLiveData(val language: String) : LiveData<List<Post>>() {

    /**
     * getQuery uses language and childName(), so a subclass must return the same childName every
     * time it is called.
     */
    private val databaseManager = object : DatabaseManager<Post>(Post::class.java) {
        override fun getQuery(databaseReference: DatabaseReference): Query =
            databaseReference.child(language).child(childName())

        override fun onDataChanged(list: List<Post>) {
            // The shuffle happens on every database change, so every observer sees the same order
            // until the next change.
            value = if (shuffle()) list.shuffled() else list
        }
    }

    abstract fun childName(): String

    /** True to show the posts in a random order each time they change. */
    abstract fun shuffle(): Boolean

    /**
     * The database is listened to only while the LiveData has active observers.
     */
    override fun onActive() = databaseManager.register()

    override fun onInactive() = databaseManager.unregister()
}

package com.lordedex.hakdasha.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lordedex.hakdasha.model.Post

/**
 * Keeps one ads and one additions list per language for the screen's life.
 */
class HakdashaViewModel : ViewModel() {
    private val ads = HashMap<String, AdsLiveData>()
    private val additions = HashMap<String, AdditionsLiveData>()

    /**
     * getOrPut returns the same LiveData for a language, so all observers share one listener and
     * one shuffled order.
     */
    fun getAdsLiveData(language: String): LiveData<List<Post>> =
        ads.getOrPut(language) { AdsLiveData(language) }

    fun getAdditionsLiveData(language: String): LiveData<List<Post>> =
        additions.getOrPut(language) { AdditionsLiveData(language) }
}

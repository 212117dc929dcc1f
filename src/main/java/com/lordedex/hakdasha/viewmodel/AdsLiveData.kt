/*
 * PostLiveData variant naming child "posts" and opting into shuffling.
 */
package com.lordedex.hakdasha.viewmodel

class AdsLiveData(language: String) : PostLiveData(language) {
    override fun childName() = "posts"

    override fun shuffle() = true
}

/*
 * PostLiveData variant naming child "additions" and opting out of shuffling.
 */
package com.lordedex.hakdasha.viewmodel

class AdditionsLiveData(language: String) : PostLiveData(language) {
    override fun childName() = "additions"

    override fun shuffle() = false
}

/*
 * Checks BillingRepository's free-use and forced-payment counters. They are stored in the
 * "billing" shared preferences under a local key that a FirebaseRemoteConfig JSON value can rename
 * and reset. Each remote change is activated at once, and the next call picks up the new count and
 * key. MainBillingViewModel reads the same counters through canUseProduct and forcePayment.
 */
package com.lordedex.inapppurchase.repo

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lordedex.app.SiddurApplication
import com.lordedex.inapppurchase.ui.MainBillingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingRepositoryTest {

    private val app = ApplicationProvider.getApplicationContext<SiddurApplication>()
    /**
     * The repository is the application's shared instance, so it sees the same preferences file
     * read below.
     */
    private val repository = app.appContainer.billingRepository
    private val prefs = app.getSharedPreferences("billing", Context.MODE_PRIVATE)

    @After
    fun tearDown() = FirebaseRemoteConfig.getInstance().reset()

    private fun remote(key: String, json: String) =
        FirebaseRemoteConfig.getInstance().run { setRemoteValue(key, json); fetchAndActivate() }

    @Test
    fun freeUsesCountDownUnderTheStoredOrRemoteKeyAndStopAtZero() {
        repository.consumeProduct("calendar")
        // With no remote value, one use leaves 9 under the default key.
        assertEquals(9, prefs.getInt("times_for_free_calendar", -1))
        assertEquals(9, repository.productStateMap["calendar"]!!.value)

        // a new remote key starts from the remote count and drops the old key
        remote("times_for_free_calendar", """{"times_for_free":2,"local_key":"cal_v2","old_local_key":"times_for_free_calendar"}""")
        // Under the new key the count starts from the remote 2, and one use leaves 1, while the
        // old key is removed.
        repository.consumeProduct("calendar")
        assertEquals(1, prefs.getInt("cal_v2", -1))
        assertFalse(prefs.contains("times_for_free_calendar"))

        // the stored count wins over the remote one, and it never goes below zero
        repository.consumeProduct("calendar")
        // The stored 1 wins over the remote 2: two more uses give 0, and the second of them goes
        // no lower.
        repository.consumeProduct("calendar")
        assertEquals(0, prefs.getInt("cal_v2", -1))
        val canUse = MainBillingViewModel(repository).canUseProduct("calendar")
        // The LiveData needs an active observer to compute, and the idle lets its posted value
        // arrive.
        canUse.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, canUse.value)
    }

    @Test
    fun paymentIsForcedAfterTheAllowedShowings() {
        val viewModel = MainBillingViewModel(repository)
        // With no remote value, two showings are unforced and every one after them forces payment.
        assertEquals(listOf(false, false, true, true), List(4) { viewModel.forcePayment("calendar") })

        remote("times_until_force_payment_calendar", """{"times_until_force":1,"local_key":"force_v2"}""")
        // A new key with a count of 1 forces payment at once, and the stored count ends at 0.
        assertTrue(viewModel.forcePayment("calendar"))
        assertEquals(0, prefs.getInt("force_v2", -1))
    }
}

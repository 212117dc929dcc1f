/*
 * Checks whether the GPS provider is on and asks the user to turn location on, reporting the
 * outcome as an activity result code through resultCallback. The constructor registers an
 * IntentSender launcher on the fragment, and AndroidX requires that before the fragment is
 * started, so the object must be created early. requestGpsEnabled asks the Play services settings
 * client to check a default location request. If the settings already satisfy it, the callback
 * gets RESULT_OK at once. If they can be fixed in-app, a system dialog is launched and its result
 * code reaches the callback; otherwise the system location settings screen opens and no callback
 * follows.
 */
package com.alnetro.locationtracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

class GpsManager(
    val fragment: Fragment,
    val resultCallback: (Int) -> Unit
) {
    private lateinit var gpsRequest: ActivityResultLauncher<IntentSenderRequest>
    private val TAG = "CompassFragment"

    init {
        register()
    }

    /**
     * Reads only the GPS provider state from the system LocationManager, so network-based location
     * being on does not count. Uses the passed fragment's context, which must be attached or
     * requireContext throws.
     */
    fun isGpsEnabled(fragment: Fragment): Boolean {
        val locationManager =
            fragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun register() {
        // Only the result code is forwarded; any Intent data returned by the dialog is dropped.
        gpsRequest =
            fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
                resultCallback(result.resultCode)
            }
    }

    /**
     * Request gps. It will show in-app dialog, or open the location settings if that is not possible
     */
    fun requestGpsEnabled(fragment: Fragment) {
        val locationRequest = LocationRequest.create()
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(fragment.requireActivity())
        val task = client.checkLocationSettings(builder.build())
        task.addOnCompleteListener { task ->
            try {
                task.getResult(ApiException::class.java)
                Log.d(TAG, "gps already enabled")
                resultCallback(Activity.RESULT_OK)
            } catch (exception: ApiException) {
                // Stays true unless the resolution dialog was launched. Any status code other than
                // RESOLUTION_REQUIRED, a failed cast or a failed launch therefore falls back to
                // the settings screen.
                var navigateToSettings = true
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            // Cast to a resolvable exception.
                            val resolvable: ResolvableApiException =
                                exception as ResolvableApiException
                            val intentSenderRequest = IntentSenderRequest.Builder(
                                resolvable.resolution.intentSender
                            ).build()
                            gpsRequest.launch(intentSenderRequest)
                            navigateToSettings = false
                            Log.d(TAG, "open in-app request")
                        } catch (e: IntentSender.SendIntentException) {
                            Log.e(TAG, "error", e)
                        } catch (e: ClassCastException) {
                            Log.e(TAG, "error", e)
                        }
                }
                if (navigateToSettings) {
                    Log.d(TAG, "open settings")
                    // Returning from the settings screen produces no callback, so callers have to
                    // re-check, for example with isGpsEnabled, when the user comes back.
                    fragment.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        }
    }
}

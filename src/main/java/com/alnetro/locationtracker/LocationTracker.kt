/*
 * Obtains device locations from the fused location provider for a fragment and delivers them,
 * together with permission and failure events, to an optional LocationListener. request stores the
 * chosen RequestType, checks permission through LocationUtils and then either fetches the last
 * known location or starts periodic updates. When permission is missing it can launch the
 * permission launcher registered in init, whose grant handler replays the stored request. The
 * last-location path may chain into updates, and the update callback stops itself after one batch
 * for the combined types. Task failures are reported as an ApiException status code or -1.
 */
package com.alnetro.locationtracker

import android.annotation.SuppressLint
import android.location.Location
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

/**
 * FUSED location tracker
 *
 */
class LocationTracker(
    val fragment: Fragment,
    val mLocationListener: LocationListener?
) {
    /**
     * UPDATE streams until stopLocationUpdates is called; LAST gives one cached fix;
     * LAST_OR_UPDATE falls back to one batch of updates only when no cached fix exists;
     * LAST_AND_UPDATE delivers the cached fix and then one batch of updates.
     */
    enum class RequestType {
        UPDATE,
        LAST,
        LAST_OR_UPDATE,
        LAST_AND_UPDATE
    }

    private lateinit var locationPermissionRequest: ActivityResultLauncher<Array<String>>

    /**
     * Kept across the permission prompt so that the grant handler and both location callbacks know
     * which RequestType is active.
     */
    internal var mRequest: RequestType = RequestType.UPDATE

    private val mFusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(fragment.requireContext())

    /**
     * Called while updating location
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            for (loc in locationResult.locations) {
                Log.d(TAG, "onLocationResult: $loc")
                mLocationListener?.onSuccess(loc)
            }
            if (mRequest == RequestType.LAST_AND_UPDATE || mRequest == RequestType.LAST_OR_UPDATE) {
                // we are only interested in one update
                stopLocationUpdates()
            }
        }
    }

    private lateinit var mLocationRequest: LocationRequest

    companion object {
        protected const val TAG = "LocationTracker"
        const val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10000
        /**
         * Evaluates to 5000 ms, half of the 10000 ms interval.
         */
        const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2
    }

    init {
        mLocationRequest = createLocationRequest()
        register()
    }

    fun request(requestType: RequestType, launchPermission: Boolean) {
        this.mRequest = requestType
        LocationUtils.checkLocationPermission(fragment.requireContext()) { isMissing ->
            if (isMissing) mLocationListener?.onPermissionsMissing()
            // The replay from the grant handler passes false, so a permission that is still
            // missing is reported but not prompted for again, which avoids a prompt loop.
            if (isMissing && launchPermission) LocationUtils.launchPermission(locationPermissionRequest)
            else if (!isMissing) when (requestType) {
                RequestType.LAST, RequestType.LAST_AND_UPDATE, RequestType.LAST_OR_UPDATE -> getLastLocation()
                RequestType.UPDATE -> startLocationUpdates()
            }
        }
    }

    private fun register() {
        locationPermissionRequest = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { map: Map<String, Boolean> ->
            LocationUtils.handlePermission(
                map,
                onGranted = { locationPermission: String ->
                    Log.d(TAG, "onLocationGranted()")
                    mLocationListener?.onPermissionGranted(locationPermission)
                    request(mRequest, false)
                }, onDenied = {
                    mLocationListener?.onPermissionDenied()
                }
            )
        }
    }

    private fun createLocationRequest(): LocationRequest {
        val locationRequest = LocationRequest()
        locationRequest.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        locationRequest.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        return locationRequest
    }

    private fun startLocationUpdates() {
        Log.d(TAG, "startLocationUpdates")
        handleFailure(
            mFusedLocationClient
                .requestLocationUpdates(
                    mLocationRequest, mLocationCallback, null
                )
        )
    }

    fun stopLocationUpdates() {
        Log.d(TAG, "stopLocationUpdates")
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        mFusedLocationClient.lastLocation
            .also { handleFailure(it) }.addOnSuccessListener { location ->
                Log.d(TAG, "onSuccess() $location")
                // Without a listener nothing further happens here, including the follow-up updates
                // for the combined request types.
                mLocationListener?.let {
                    val found = location != null
                    if (found) it.onSuccess(location)
                    // && binds tighter than ||, so LAST_AND_UPDATE always starts updates, while
                    // LAST_OR_UPDATE does so only when the cached location was null.
                    if (mRequest == RequestType.LAST_AND_UPDATE ||
                        mRequest == RequestType.LAST_OR_UPDATE && !found
                    ) {
                        startLocationUpdates()
                    }
                }
            }
    }

    /**
     * Only adds a failure listener; any success handling is attached by the caller to the same
     * task.
     */
    private fun <T> handleFailure(task: Task<T>) {
        task.addOnFailureListener { ex: Exception ->
            ex.printStackTrace()
            mLocationListener?.onFailed(if (ex is ApiException) ex.statusCode else -1)
        }
    }
}

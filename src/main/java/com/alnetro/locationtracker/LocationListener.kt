package com.alnetro.locationtracker

import android.location.Location

/**
 * Receives what LocationTracker finds: a fix, the permission outcome, or a failure code.
 */
interface LocationListener {
    /**
     * permission is nullable, so handle a grant that arrives without a name.
     */
    fun onSuccess(location: Location)
    fun onPermissionsMissing()
    fun onPermissionGranted(permission: String?)
    fun onPermissionDenied()
    fun onFailed(code: Int)
}

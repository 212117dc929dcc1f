package com.alnetro.locationtracker

import android.location.Location

/**
 * A LocationListener that ignores everything, so subclasses override only what they need.
 */
open class LocationListenerAdapter : LocationListener {
    /**
     * Every callback does nothing, so any event a subclass does not override is dropped.
     */
    override fun onSuccess(location: Location) {}
    override fun onPermissionsMissing() {}
    override fun onPermissionGranted(permission: String?) {}
    override fun onPermissionDenied() {}
    override fun onFailed(code: Int) {}
}

package com.alnetro.locationtracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

object LocationUtils {
    private val PERMISSIONS =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Calls back with true when none of the location permissions is granted. */
    fun checkLocationPermission(context: Context, callback: (Boolean) -> Unit) {
        // True only when neither fine nor coarse is granted, so holding either one counts as
        // having permission.
        callback(PERMISSIONS.none {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        })
    }

    fun launchPermission(launcher: ActivityResultLauncher<Array<String>>) {
        launcher.launch(PERMISSIONS)
    }

    /** Reports the first granted location permission (fine before coarse), else a denial. */
    fun handlePermission(map: Map<String, Boolean>, onGranted: (String) -> Unit, onDenied: () -> Unit) {
        // Fine wins over coarse because PERMISSIONS lists it first. A permission missing from the
        // map counts as not granted.
        val granted = PERMISSIONS.firstOrNull { map[it] == true }
        if (granted != null) onGranted(granted) else onDenied()
    }
}

/*
 * Holds three LiveData streams for a screen to observe: the latest direction reading, a
 * reverse-geocoded address for a location, and a permission state paired with a message. Direction
 * updates are set inside the view model's coroutine scope. The address lookup runs the geocoder on
 * the IO dispatcher and then publishes the result on Main.
 */
package com.alnetro.prayer_direction

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class CompassJerusalemViewModel : ViewModel() {

    val locationAddress = MutableLiveData<Address>()
    val direction = MutableLiveData<JerusalemDirection>()
    val permission = MutableLiveData<Pair<PermissionsState, String>>()

    fun updateCompassDirection(jerusalemDirection: JerusalemDirection) {
        viewModelScope.launch {
            direction.value = jerusalemDirection
        }
    }

    @Suppress("DEPRECATION")
    fun getLocationAddress(context: Context, location: Location) {
        viewModelScope.launch {
            // Any exception from the geocoder yields null, so a failed lookup leaves the last
            // published address unchanged.
            val addresses: List<Address>? = withContext(Dispatchers.IO) {
                try {
                    val geocoder = Geocoder(context, Locale.getDefault())
                    // Getting address from the location.
                    geocoder.getFromLocation(location.latitude, location.longitude, 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // A null or empty result publishes nothing; otherwise the first of at most one match
            // is used.
            if (addresses?.firstOrNull() != null)
                withContext(Dispatchers.Main) {
                    locationAddress.value = addresses.first()
                }
        }
    }

    /**
     * A null message is stored as an empty string.
     */
    fun onPermissionUpdate(state: PermissionsState, message: String? = "") {
        this.permission.value = Pair(state, message.orEmpty())
    }
}

// Stand-in for Play services location (com.google.android.gms.location), handing on to android.location.LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}

/*
 * Location helpers built on android.location: an inclusive latitude and longitude box test,
 * distance in meters, a distance threshold test, and picking the newest cached fix across all
 * providers.
 */
package com.lordedex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class LocationUtils {

    private static final String TAG = "LocationUtils";

    /**
     * Every edge of the box is inclusive, and the test needs w_longitude <= e_longitude, so a box
     * that crosses the 180 degree meridian never matches.
     */
    public static boolean isInCoordinateBounds(Location loc, double n_latitude, double s_latitude,
            double e_longitude, double w_longitude) {
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        return s_latitude <= lat && lat <= n_latitude
                && w_longitude <= lng && lng <= e_longitude;
    }

    public static double distanceBetween(double aLatitude, double aLongitude,
            double endLatitude, double endLongitude) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in meters to results[0]; with a one-slot
        // array, the bearings are not returned.
        Location.distanceBetween(aLatitude, aLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    public static boolean inLowerDistance(Location loc1, Location loc2, float meters) {
        return inLowerDistance(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude(), meters);
    }

    public static boolean inLowerDistance(double aLatitude, double aLongitude,
            double endLatitude, double endLongitude, float meters) {
        float[] results = new float[1];
        Location.distanceBetween(aLatitude, aLongitude, endLatitude, endLongitude, results);
        // The comparison is strictly less than, so a distance exactly equal to meters returns
        // false.
        return results[0] < meters;
    }

    public static Location getLastKnownLocation(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Get the location manager
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // pick the most recent last known location of all providers
        List<String> providers = locationManager.getProviders(false);
        if (providers != null && !providers.isEmpty()) {
            for (String pr : providers) {
                Location newLoc = locationManager.getLastKnownLocation(pr);
                // While no fix is held, any result is taken, even null; after that, a fix replaces
                // it only if its time is later. For example, gps at 1000 ms and network at 2000 ms
                // picks network.
                if (location == null || (newLoc != null
                        && location.getTime() < newLoc.getTime())) {
                    location = newLoc;
                }
            }
        }
        return location;
    }

}

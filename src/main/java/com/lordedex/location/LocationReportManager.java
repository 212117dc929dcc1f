package com.lordedex.location;

import android.location.Location;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.app.Prayer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores where a prayer was opened, one "locations" document per report, under the user id; with
 * no current user an anonymous sign-in runs first.
 */
public class LocationReportManager {
    private static final String TAG = "LocationReportManager";
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static void sendLocation(Location location, Prayer prayer) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            sendLocation(user, location, prayer);
        } else {
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnCompleteListener(EXECUTOR, task -> {
                        // A failed anonymous sign-in drops this report; nothing retries it.
                        if (task.isSuccessful()) {
                            sendLocation(task.getResult().getUser(), location, prayer);
                        }
                    });
        }
    }

    private static void sendLocation(FirebaseUser user, Location location, Prayer prayer) {
        // The fix is copied field by field, so later changes to location don't alter the report.
        LocationItem item = fromLocation(location);
        item.uid = user.getUid();
        // Stored by enum name, so renaming a Prayer constant changes the stored value.
        item.prayer = prayer.name();
        FirebaseFirestore.getInstance().collection("locations").document().set(item)
                .addOnCompleteListener(task -> Log.d(TAG, task.isSuccessful() ? "location:success" : "location:failed"));
    }

    public static LocationItem fromLocation(Location location) {
        LocationItem item = new LocationItem();
        item.latitude = location.getLatitude();
        item.longitude = location.getLongitude();
        item.accuracy = location.getAccuracy();
        item.time = location.getTime();
        item.provider = location.getProvider();
        return item;
    }
}

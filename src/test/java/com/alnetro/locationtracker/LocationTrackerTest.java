package com.alnetro.locationtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    public static class TrackingFragment extends Fragment {
        final List<Location> found = new ArrayList<>();
        LocationTracker tracker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            tracker = new LocationTracker(this, new LocationListenerAdapter() {
                @Override
                public void onSuccess(@NonNull Location location) {
                    found.add(location);
                }
            });
        }
    }

    @Test
    public void aFixOnTheDeviceReachesTheListenerOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        // Fine location is granted before the request is made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrackingFragment fragment = new TrackingFragment();
        // commitNow runs the fragment's onCreate at once, so fragment.tracker is set before it is
        // used below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "tracker").commitNow();

        // no cached fix yet: LAST_OR_UPDATE starts updates and stops after the first result
        fragment.tracker.request(LocationTracker.RequestType.LAST_OR_UPDATE, false);
        // Idling the main looper runs the posted work, so the request is in place before the first
        // fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.7767);
        fix.setLongitude(35.2345);
        // The fix is stamped with the current time so it reads as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A second fix at another latitude; it must not reach the listener, since the request
        // stops after the first result.
        Location second = new Location(fix);
        second.setLatitude(32.08);
        shadowOf(locationManager).simulateLocation(second);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one fix arrived, and its latitude shows it is the first.
        assertEquals(1, fragment.found.size());
        assertEquals(31.7767, fragment.found.get(0).getLatitude(), 1e-6);
    }
}

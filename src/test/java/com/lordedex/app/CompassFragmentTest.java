/*
 * Drives the compass screen end to end under Robolectric: each test fakes a GPS fix, optional
 * motion sensors and location permission, opens the compass through the bottom navigation, and
 * reads the result from the visible texts or from the view model's direction. `openCompass` must
 * run first, because `face` and `text` rely on the `activity` and `compass` fields it sets. `face`
 * feeds synthetic accelerometer and magnetometer readings to every registered listener, so it only
 * changes anything when the sensors were added. The fix carries a fixed time, so the declination,
 * and with it every expected angle, stays the same from run to run.
 */
package com.lordedex.app;

import com.lordedex.testing.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.alnetro.prayer_direction.CompassJerusalem;
import com.alnetro.prayer_direction.CompassJerusalemViewModel;
import com.alnetro.prayer_direction.JerusalemDirection;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lordedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {

    /**
     * The application context, shared by the location, sensor and permission shadows that the
     * tests configure.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Both fields are set by openCompass and are null until it has run.
     */
    private Activity activity;
    private Fragment compass;

    /** The location provider on with a fix at lat/lon, then the compass opened from the bottom nav. */
    private void openCompass(boolean sensors, double lat, double lon) throws Exception {
        // The shadow LocationManager is per application, so the provider and the fix set here are
        // what the fragment sees once it starts.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(1735689600000L); // 2025-01-01 UTC: the declination, which drifts, is that of this day
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        if (sensors) {
            // The sensors are registered only on request; without them the fragment has no
            // accelerometer or magnetometer to find, which is the case
            // withoutSensorsTheMissingSensorTextShows checks.
            shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        }
        // The launcher activity opens on its start destination, so the compass has to be reached
        // through the bottom navigation.
        activity = MainActivityTest.launch();
        ((BottomNavigationView) activity.findViewById(R.id.nav_bottom_view)).setSelectedItemId(R.id.compassFragment);
        // Selecting the item triggers a navigation whose fragment work runs on the main looper, so
        // the looper is drained before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host's child fragment manager holds the current destination as its primary
        // navigation fragment; the assertion below fails the test if navigation didn't reach the
        // compass.
        compass = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(compass instanceof CompassFragment);
    }

    /**
     * The shadow sensor manager is shared, so sensors added in openCompass are the ones face looks
     * up and sends events to.
     */
    private SensorManager sensorManager() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** A flat device whose top points `heading` degrees east of magnetic north, held until the filter settles. */
    private JerusalemDirection face(double heading) {
        // The horizontal field is split over the device x and y axes, with y toward the top. For a
        // heading of 0 the vector is (0, 22, -40), so the field runs along the top. For 90 it is
        // (-22, 0, -40), so north lies to the device's left and the top faces magnetic east.
        double rad = Math.toRadians(heading);
        // Gravity along +z alone describes a device lying flat, face up, so only the heading
        // changes between calls.
        float[] gravity = {0f, 0f, 9.81f};
        float[] magnetic = {(float) (-22 * Math.sin(rad)), (float) (22 * Math.cos(rad)), -40f};
        // Each round sends one accelerometer event and then one magnetometer event, 1200 events in
        // all.
        for (int i = 0; i < 600; i++) {
            for (float[] values : Arrays.asList(gravity, magnetic)) {
                Sensor sensor = sensorManager().getDefaultSensor(values == gravity ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_MAGNETIC_FIELD);
                // Each event gets its own copy of the values, so no two events share an array.
                shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values.clone()).build());
            }
        }
        // Drains the main looper so that updates posted to the view model are applied before the
        // direction is read.
        shadowOf(Looper.getMainLooper()).idle();
        // ViewModelProvider on the fragment returns the instance already kept in that fragment's
        // store, so this reads the direction the fragment itself computed.
        return new ViewModelProvider(compass).get(CompassJerusalemViewModel.class).getDirection().getValue();
    }

    /**
     * A hidden view counts as an empty string, so assertEquals("", ...) passes when the view is
     * hidden and when it is shown empty.
     */
    private String text(int id) {
        View view = activity.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** ShadowGeocoder takes its results per instance; the compass makes its own Geocoder. */
    @Implements(Geocoder.class)
    public static class LondonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The locality is "London" only when the latitude is within 1e-6 of the fix's 51.5074;
            // any other latitude gives "?". The expected text therefore holds only if the fragment
            // geocodes the coordinates it was given.
            Address london = new Address(Locale.UK);
            london.setLocality(Math.abs(latitude - 51.5074) < 1e-6 ? "London" : "?");
            london.setSubAdminArea("Greater London");
            return Collections.singletonList(london);
        }
    }

    @Test
    @Config(shadows = LondonGeocoder.class)
    public void showsTheDirectionToJerusalemFromWhereTheDeviceIs() throws Exception {
        // Granting the permission before the launch lets the fragment read the fix without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The clock is read before and after opening, so the asserted time still matches if the
        // minute changes while the screen opens.
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        String before = ZonedDateTime.now(ZoneId.of("Asia/Jerusalem")).format(clock);
        openCompass(true, 51.5074, -0.1278);
        String after = ZonedDateTime.now(ZoneId.of("Asia/Jerusalem")).format(clock);

        face(90); // Jerusalem lies at 113.5° from London, so 22° right of a device pointing magnetic east (declination about 1° east)
        Await.until(5000, () -> !text(R.id.tvLocation).isEmpty()); // the place name is looked up off the main thread
        assertEquals("22°", text(R.id.tvDirection));
        assertEquals("Turn until the arrow points up", text(R.id.direction_instruction));
        assertEquals("London, Greater London", text(R.id.tvLocation));
        String time = text(R.id.time_in_jerusalem);
        assertTrue(time, time.equals("Western Wall | " + before) || time.equals("Western Wall | " + after));
        // An empty text here means the error view is hidden or blank, because text maps hidden
        // views to "".
        assertEquals("", text(R.id.location_error));
    }

    @Test
    public void withoutSensorsTheMissingSensorTextShows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openCompass(false, 51.5074, -0.1278);
        assertEquals("This device has no compass sensor.", text(R.id.location_error));
        assertEquals("", text(R.id.tvDirection));
    }

    @Test
    public void refusingLocationShowsTheLocationError() throws Exception {
        // No permission is granted here, so opening the compass makes the activity ask for it, and
        // the request can be read back from the shadow activity.
        openCompass(true, 51.5074, -0.1278);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied, as a user refusing the dialog would.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.location_error), text(R.id.location_error));
        assertEquals("", text(R.id.direction_instruction));
    }

    @Test
    public void needleTurnsToJerusalemAndFacingMeansWithinTwoDegrees() throws Exception {
        // Only the coarse permission is granted, and the fix must still be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Amman: Jerusalem is west of it, bearing -106.82 -> 253.18 true, 248.06 magnetic (declination 5.12° east)
        openCompass(true, 31.9539, 35.9106);
        // At a heading of 0 the top faces magnetic north, so the needle angle equals the magnetic
        // bearing to Jerusalem, 248.06.
        JerusalemDirection north = face(0);
        assertEquals(248.06, north.getNeedleAngle(), 0.05);
        // stopped and started again, as on a pause and resume, it goes on turning
        Field field = CompassFragment.class.getDeclaredField("compassJerusalem");
        field.setAccessible(true);
        CompassJerusalem jerusalem = (CompassJerusalem) field.get(compass);
        jerusalem.stop();
        jerusalem.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The needle is the magnetic bearing minus the heading, wrapped into 0 to 360: 248.06 -
        // 300 = -51.94, which wraps to 308.06. The compass angle is minus the true heading, -(300
        // + 5.12) = -305.12.
        JerusalemDirection past = face(300);
        assertEquals(308.06, past.getNeedleAngle(), 0.05);
        assertEquals(-305.12, past.getCompassAngle(), 0.05);
        // Measured from the bearing of 248.06, headings 247 and 250 are 1.06° and 1.94° off and
        // count as facing, while 245 and 251 are 3.06° and 2.94° off and don't. This puts the
        // limit between about 1.94° and 2.94°, as the test name says.
        assertTrue(face(247).isFacingJerusalem());
        assertTrue(face(250).isFacingJerusalem());
        assertFalse(face(245).isFacingJerusalem());
        assertFalse(face(251).isFacingJerusalem());
    }
}

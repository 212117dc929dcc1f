/*
 * Tests the com.lordedex.utils helpers against Robolectric's application. The checks cover intents
 * built and started by IntentUtils, phone, email and name checks in ValidationHelper, permission
 * checks in both modes, page-list building, view and resource lookups, and location bounds,
 * distances and last known fix. Results are read from the shadow application, such as started
 * activities and granted permissions.
 */
package com.lordedex.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lordedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void intentsAndStarts() {
        Intent search = IntentUtils.getGooglePlaySearchIntent("siddur", true);
        // The true flag produces the quoted pub: form of the query.
        assertEquals("market://search?q=pub:\"siddur\"", search.getDataString());
        assertEquals("market://details?id=a.b", IntentUtils.getGooglePlayIntent("a.b").getDataString());
        Intent site = IntentUtils.getGooglePlaySiteIntent("a.b");
        assertTrue(site.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://play.google.com/store/apps/details?id=a.b", site.getDataString());
        // Name and version are joined as "name (vversion)", which the email subject below also
        // begins with.
        assertEquals("Siddur (v1.0)", IntentUtils.getAppNameAndVersion(app));

        IntentUtils.contactMe(app);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@lordedex.com", mail.getDataString());
        assertEquals("Siddur (v1.0) Ashkenaz", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Returns true even when the package is missing, after falling back to its Play Store
        // page.
        assertTrue(IntentUtils.launchOrPlayStore(app, "not.installed"));
        assertEquals("market://details?id=not.installed", shadowOf(app).getNextStartedActivity().getDataString());

        // checkActivities(true) makes a start fail when no activity resolves the intent, so the
        // unknown action is refused.
        shadowOf(app).checkActivities(true);
        Intent none = new Intent("no.such.ACTION");
        // safelyStartActivity reports the refusal as false, and it has already added
        // FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs.
        assertFalse(IntentUtils.safelyStartActivity(app, none));
        assertTrue((none.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        IntentUtils.sendEmail(app, "a@b.com", "s", "t"); // no mail app: swallowed
    }

    @Test
    public void validation() {
        // 0541234567 with (+972) drops the leading zero and prefixes the code's digits, giving
        // 972541234567; 555123 with (+1) has no zero, giving 1555123.
        assertEquals("972541234567", ValidationHelper.getUserPhone("0541234567", "(+972)"));
        assertEquals("1555123", ValidationHelper.getUserPhone("555123", "(+1)"));
        assertTrue(ValidationHelper.isEmailValid("a.b@example.com"));
        // An address fails without a dot in its domain or with a space in it.
        assertFalse(ValidationHelper.isEmailValid("a@b"));
        assertFalse(ValidationHelper.isEmailValid("a b@example.com"));
        // NAME accepts the Hebrew name and rejects the one-letter D.
        assertTrue(ValidationHelper.NAME.matcher("דוד").matches());
        assertFalse(ValidationHelper.NAME.matcher("D").matches());
    }

    @Test
    public void permissionsAnyOrAll() {
        String[] both = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With false any one granted permission suffices; with true all must be granted, and in
        // that mode an empty array gives false.
        assertTrue(PermissionUtils.checkPermissions(app, both, false));
        assertFalse(PermissionUtils.checkPermissions(app, both, true));
        assertFalse(PermissionUtils.checkPermissions(app, new String[0], true));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.checkPermissions(app, both, true));
        // denyPermissions takes back both, so even the any-one mode fails.
        shadowOf(app).denyPermissions(both);
        assertFalse(PermissionUtils.checkPermissions(app, both, false));
    }

    @Test
    public void pagesDropConsecutiveDuplicatesAndMissingNamesGiveZero() {
        // addArrayToList appends the new values and collapses consecutive duplicates across the
        // whole list in place: 1,1,2,2,2,1,3,3 plus 3,4 becomes 1,2,1,3,4, and the second 1 stays
        // because it is not adjacent to the first.
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 1, 2, 2, 2, 1, 3, 3));
        PagesUtils.addArrayToList(new int[]{3, 4}, list);
        assertArrayEquals(new int[]{1, 2, 1, 3, 4}, PagesUtils.listToArray(list));
        assertEquals(5, list.size());
        // Pages are looked up by name and numbers 1 to 2; no raw resource matches the first, so
        // its slot is 0, while the second gives its id.
        ArrayList<Integer> pages = PagesUtils.getPages(app, "additional", 1, 2);
        assertEquals(Arrays.asList(0, R.raw.additional2), pages);
    }

    @Test
    public void viewsAndResources() {
        TextView tv = new TextView(app);
        // Non-empty text shows the view; empty text hides it and still sets the text.
        ViewUtils.setTextOrGone(tv, "x");
        assertEquals(View.VISIBLE, tv.getVisibility());
        ViewUtils.setTextOrGone(tv, "");
        assertEquals(View.GONE, tv.getVisibility());
        assertEquals("", tv.getText().toString());
        // HTML tags are dropped from the spanned text.
        assertEquals("a b", ViewUtils.getHtmlSpanned("<b>a</b> b").toString());
        assertEquals(R.layout.one_picker_layout, ResourcesUtils.getIdentifierByReflection("one_picker_layout", R.layout.class));
        // A missing field name gives -1 rather than an exception.
        assertEquals(-1, ResourcesUtils.getIdentifierByReflection("missing", R.layout.class));
    }

    @Test
    public void locations() {
        Location jerusalem = loc(LocationManager.GPS_PROVIDER, 31.778, 35.235, 1000);
        // The bounds are given as top latitude, bottom latitude, east and west longitude; a top of
        // 31 falls below Jerusalem's 31.778, so the point is outside.
        assertTrue(LocationUtils.isInCoordinateBounds(jerusalem, 33.3, 29.5, 35.9, 34.2));
        assertFalse(LocationUtils.isInCoordinateBounds(jerusalem, 31, 29.5, 35.9, 34.2));
        Location telAviv = loc(LocationManager.NETWORK_PROVIDER, 32.085, 34.781, 2000);
        // The two points lie between 50 and 60 km apart, so a 60000 m limit holds the pair and
        // 50000 m does not.
        double d = LocationUtils.distanceBetween(31.778, 35.235, 32.085, 34.781);
        assertTrue(d > 50000 && d < 60000);
        assertTrue(LocationUtils.inLowerDistance(jerusalem, telAviv, 60000));
        assertFalse(LocationUtils.inLowerDistance(jerusalem, telAviv, 50000));

        // No location permission has been granted yet, so no fix is returned.
        assertNull(LocationUtils.getLastKnownLocation(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Both fixes are fed to the location manager; the network fix, later both in time and in
        // order, is the one returned.
        shadowOf(lm).simulateLocation(jerusalem);
        shadowOf(lm).simulateLocation(telAviv);
        assertEquals(LocationManager.NETWORK_PROVIDER, LocationUtils.getLastKnownLocation(app).getProvider());
        // in Israel by the coarse fix, though the device's locale and zone are elsewhere
        assertTrue(new JewishDateUtils.LocaledJewishCalendar(app, new Date()).getInIsrael());
    }

    /**
     * Builds a fix from a provider, coordinates and a time in milliseconds.
     */
    private static Location loc(String provider, double lat, double lng, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        return l;
    }
}

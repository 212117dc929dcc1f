/*
 * Tests the home screen under Robolectric with a faked GPS fix and the Firebase instances the app
 * uses. A test sets up a fix and whatever data it needs, launches the app on its start destination
 * through openHome, and then reads or clicks items in the RecyclerViews, checking dialogs and
 * started intents. The static SiddurUtils.sLocation holds the location the home screen last used.
 * setUp clears it and tearDown clears the Firebase data and the signed-in user, so neither carries
 * over into the next test. Minute ticks are sent as ACTION_TIME_TICK broadcasts to drive the
 * fragment's periodic recheck of the last fix.
 */
package com.lordedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lordedex.R;
import com.lordedex.hakdasha.model.Post;
import com.lordedex.lib.PagesActivity;
import com.lordedex.lib.SiddurUtils;
import com.lordedex.utils.JewishDateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * The field initialisers run once per test instance, after Robolectric has set up the
     * application for that test.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private Activity activity;
    private MainFragment home;

    @Before
    public void setUp() {
        // sLocation is static, so without this a location from an earlier test would already be
        // there when home opens.
        SiddurUtils.sLocation = null;
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Clears the database, the Firestore cache and the user, so each test starts with no
        // posts, no reports and no signed-in user.
        FirebaseDatabase.getInstance().reset();
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
    }

    private static Location fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the current wall-clock time.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** Home as the launcher's start destination, with a fix on the device. */
    private void openHome(Location fix) throws Exception {
        // The last known location has to be set before the launch, because home reads it while it
        // opens.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        activity = MainActivityTest.launch();
        idle();
        // Home is the start destination, so the nav host's primary fragment right after the launch
        // is the MainFragment.
        home = (MainFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        RecyclerView rv = activity.findViewById(id);
        // The width is exactly 1000 and the height is unspecified, so every item gets laid out.
        // That way findViewHolderForAdapterPosition finds a holder for every position rather than
        // only for the ones that would fit on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv;
    }

    /** The first text of each item in the list. */
    private List<String> texts(int id) {
        RecyclerView rv = list(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            while (!(item instanceof TextView)) item = ((ViewGroup) item).getChildAt(0);
            texts.add(((TextView) item).getText().toString());
        }
        return texts;
    }

    private void click(int position) {
        // Clicks by position in the prayer list, then drains the looper so the dialog or the
        // activity start triggered by the click has happened before the caller checks.
        list(R.id.current_prayers).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private List<String> titles(Prayer[] prayers) {
        List<String> titles = new ArrayList<>();
        // Maps prayers to the titles the list shows, so the expected list is built from the same
        // strings as the real one.
        for (Prayer prayer : prayers) titles.add(app.getString(prayer.getTitleResId()));
        return titles;
    }

    private JewishDateUtils.LocaledJewishCalendar today() {
        return new JewishDateUtils.LocaledJewishCalendar(app, Calendar.getInstance());
    }

    private List<String> zmanim(Location location) {
        List<String> texts = new ArrayList<>();
        for (Pair<String, java.util.Date> zman : SiddurUtils.getZmanim(app, location, today())) {
            // Builds "name - HH:mm" in the default time zone, the same text the zmanim list is
            // compared against.
            texts.add(zman.first + " - " + new SimpleDateFormat("HH:mm").format(zman.second));
        }
        return texts;
    }

    private void tick() {
        // Sent as a broadcast through the application, so any receiver the fragment registered for
        // the minute tick gets it once the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
    }

    @Test
    public void homeListsThePrayersAndZmanimForTheFixAndRecomputesOnTicksForFixesFartherThanAKilometer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location jerusalem = fix(31.7767, 35.2345);
        openHome(jerusalem);
        List<String> prayers = texts(R.id.current_prayers);
        List<String> expected = titles(SiddurUtils.getCurrentPrayers(app, jerusalem, today()));
        // The prayer list ends with an extra "All prayers" entry after the current prayers.
        expected.add("All prayers");
        assertEquals(expected, prayers);
        // In the grid the first item takes two spans and the second takes one.
        assertEquals(2, ((GridLayoutManager) list(R.id.current_prayers).getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, ((GridLayoutManager) list(R.id.current_prayers).getLayoutManager()).getSpanSizeLookup().getSpanSize(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.today_zmanim).getVisibility());
        assertEquals(zmanim(jerusalem), texts(R.id.today_zmanim));
        // The very Location object given as the last fix is the one stored, not a copy.
        assertSame(jerusalem, SiddurUtils.sLocation);

        // A live fix far away recomputes at once.
        Location newYork = fix(40.7128, -74.0060);
        // simulateLocation delivers the fix to the registered location listeners at once, with no
        // tick needed.
        shadowOf(locationManager).simulateLocation(newYork);
        idle();
        assertEquals(zmanim(newYork), texts(R.id.today_zmanim));
        assertFalse(zmanim(jerusalem).equals(texts(R.id.today_zmanim)));
        // The minute tick asks for the last fix; one within 1 km is ignored, one farther is taken.
        Location near = fix(40.7160, -74.0060);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, near);
        tick();
        assertEquals(40.7128, SiddurUtils.sLocation.getLatitude(), 0);
        // Jerusalem is thousands of kilometres from the stored fix, so on the next tick it
        // replaces it and the zmanim are recomputed.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, jerusalem);
        tick();
        assertSame(jerusalem, SiddurUtils.sLocation);
        assertEquals(zmanim(jerusalem), texts(R.id.today_zmanim));
    }

    @Test
    public void allPrayersListsTheRestAndAPrayerClickReportsTheLocationAndOpensTheReader() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHome(fix(31.7767, 35.2345));
        List<String> current = texts(R.id.current_prayers);
        // The last item is "All prayers", which opens a list dialog with the remaining prayers.
        click(current.size() - 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) rest.add((String) items.getItemAtPosition(i));
        for (Prayer prayer : Prayer.values()) {
            String title = app.getString(prayer.getTitleResId());
            // Each prayer except SEFIRAT_HAOMER appears in exactly one of the two lists, since the
            // != on booleans is an exclusive or. It can't be missing from both or shown in both.
            assertTrue(title, prayer == Prayer.SEFIRAT_HAOMER || current.contains(title) != rest.contains(title));
        }
        // Clicking an entry by its index in the dialog's items opens that prayer.
        items.performItemClick(null, rest.indexOf("Blessings"), 0);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagesActivity.class.getName(), started.getComponent().getClassName());
        List<Object> reports = new ArrayList<>();
        // The listener collects the prayer field of the first document in "locations", so the
        // check holds only if the click stored a report for ALL_BROCHOS.
        FirebaseFirestore.getInstance().collection("locations").addSnapshotListener((snapshot, e) ->
                reports.add(snapshot.getDocuments().get(0).toObject(com.lordedex.location.LocationItem.class).prayer));
        idle();
        assertEquals(List.of("ALL_BROCHOS"), reports);

        // The prayer of the hour opens either straight in the reader or through its shortcut list.
        click(0);
        started = shadowOf(activity).getNextStartedActivity();
        // With no activity started, the first prayer must have opened a shortcut list instead: a
        // new dialog, showing, whose first entry must then start the reader.
        if (started == null) {
            AlertDialog shortcuts = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(shortcuts != dialog && shortcuts.isShowing());
            shortcuts.getListView().performItemClick(null, 0, 0);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PagesActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionShowsTheRationaleWhoseContinueAsksAgain() throws Exception {
        // The rationale flag is set and no permission is granted, so opening home asks for
        // location and a denial leads to the rationale.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        openHome(fix(31.7767, 35.2345));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location_permission_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A new request object shows that the positive button asked for the permission again.
        assertTrue(request != shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Builds a post as the database stores it; timeToShow is how long the post stays shown before
     * the next one is displayed.
     */
    private static Post post(String title, String link, long timeToShow) {
        Post post = new Post();
        post.title = title;
        post.linkToWebsite = link;
        post.timeToShow = timeToShow;
        return post;
    }

    @Test
    public void postsFromTheDatabaseRotateAndAnAdditionOpensItsLinkInWebActivity() throws Exception {
        // Two posts with a timeToShow of 3 and one addition are written before the launch, so home
        // finds them when it loads.
        FirebaseDatabase.getInstance().getReference().child("en/posts/p1").setValue(post("ad 1", "https://example.org/1", 3));
        FirebaseDatabase.getInstance().getReference().child("en/posts/p2").setValue(post("ad 2", "https://example.org/2", 3));
        FirebaseDatabase.getInstance().getReference().child("en/additions/a1").setValue(post("Daily study", "https://example.org/study", 0));
        openHome(fix(31.7767, 35.2345));
        View hakdasha = activity.findViewById(R.id.hakdasha_container);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each click opens the post shown at that moment. The looper then advances 3 seconds,
            // the posts' timeToShow, so the next click should open the other post.
            hakdasha.performClick();
            shown.add(shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Two distinct URLs mean the banner moved on to the second post.
        assertEquals(2, shown.stream().distinct().count());

        List<String> items = texts(R.id.current_prayers);
        // Additions come after "All prayers" at the end of the prayer list, and clicking one opens
        // its link in WebActivity with the link passed in the "url" extra.
        assertEquals("Daily study", items.get(items.size() - 1));
        assertEquals("All prayers", items.get(items.size() - 2));
        click(items.size() - 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/study", started.getStringExtra("url"));
    }
}

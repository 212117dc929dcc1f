/*
 * Checks how the application's onCreate records the stored version code in the default shared
 * preferences, and how it sets a boolean flag for each newer feature when the app starts after an
 * update. Both tests share the application and its preferences. startAfterUpdateFrom rewrites the
 * package timestamps and the preferences, then runs onCreate again, so each scenario starts only
 * from the version it is given.
 */
package com.lordedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiddurApplicationTest {

    /**
     * Robolectric has already run onCreate on this application before the test body starts, which
     * is why the fresh-install test finds VERSION_CODE stored without calling anything.
     */
    private final SiddurApplication app = ApplicationProvider.getApplicationContext();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Starts the app again as after an update from the given stored version. */
    private void startAfterUpdateFrom(int oldVersion) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Putting lastUpdateTime one minute after firstInstallTime makes the package look updated
        // rather than freshly installed; the fresh-install test sees isInstallFromUpdate return
        // false without this change.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
        // clear() drops the flags set by any earlier start. commit() finishes the write before
        // onCreate reads the stored version back.
        prefs.edit().clear().putInt("VERSION_CODE", oldVersion).commit();
        app.onCreate();
    }

    @Test
    public void freshInstallSetsNoFlags() {
        assertFalse(app.isInstallFromUpdate());
        assertEquals(34, prefs.getInt("VERSION_CODE", 0));
        assertFalse(prefs.contains(".ASK_RAV"));
        assertFalse(prefs.contains(".CALENDAR"));
    }

    @Test
    public void updateSetsTheFlagsOfNewerFeatures() {
        // From version 5 both flags are set and the stored version moves to the current 34.
        startAfterUpdateFrom(5);
        assertTrue(prefs.getBoolean(".ASK_RAV", false));
        assertTrue(prefs.getBoolean(".CALENDAR", false));
        assertEquals(34, prefs.getInt("VERSION_CODE", 0));

        // From version 15 only CALENDAR is set, so the ASK_RAV feature belongs to a version from 6
        // through 15. This check holds only because the helper cleared the ASK_RAV flag written by
        // the update from 5.
        startAfterUpdateFrom(15);
        assertFalse(prefs.contains(".ASK_RAV"));
        assertTrue(prefs.getBoolean(".CALENDAR", false));
        assertEquals(34, prefs.getInt("VERSION_CODE", 0));
    }
}

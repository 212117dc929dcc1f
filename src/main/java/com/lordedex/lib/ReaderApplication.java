package com.lordedex.lib;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Application of a reader app: it answers the reader settings, kept in the default
 * SharedPreferences under the keys below.
 */
public class ReaderApplication extends Application implements IReaderAppController {

    /**
     * Each getter reads its key with a default of false, so an unset preference means light mode,
     * no forced screen-on and horizontal pages.
     */
    public static final String PREF_DARK_MODE = "reader_dark_mode";
    public static final String PREF_FORCE_SCREEN_ON = "reader_force_screen_on";
    public static final String PREF_VERTICAL_PAGES = "reader_vertical_pages";

    /** True when the launcher should show the new-version dialog. */
    public boolean showNewVersionDialog() {
        return false;
    }

    /** The app's own preferences (an R.xml id) added to the reader settings, 0 for none. */
    public int getAdditionalPreferences() {
        // ReaderSettingsActivity adds nothing when this is 0.
        return 0;
    }

    public int getAppIcon() {
        return getApplicationInfo().icon;
    }

    /**
     * The settings are read on each call rather than kept, so a change on the settings screen
     * shows at the next call.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public boolean darkMode() {
        return prefs().getBoolean(PREF_DARK_MODE, false);
    }

    @Override
    public boolean forceScreenOn() {
        return prefs().getBoolean(PREF_FORCE_SCREEN_ON, false);
    }

    @Override
    public int getPagesOrientation() {
        return prefs().getBoolean(PREF_VERTICAL_PAGES, false)
                ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL;
    }

    /**
     * The only forced state, screen on, is a window flag the reading screen sets itself from
     * forceScreenOn(), so there is nothing app-wide to start or stop here.
     */
    @Override
    public void startForcedStates() {
    }

    /**
     * Nothing to undo, as startForcedStates sets nothing.
     */
    @Override
    public void stopForcedStates() {
    }
}

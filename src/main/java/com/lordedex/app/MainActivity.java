/*
 * Sets up the main screen by inflating the layout, tying both the bottom bar and the drawer to one
 * NavController, and filling the drawer header with today's Hebrew date and the nusach name. Only
 * on a fresh creation, not on recreation from saved state, it may show a changelog dialog. That
 * dialog is gated first by the application's flag and then by a stored version code, so each
 * version shows it at most once.
 */
package com.lordedex.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lordedex.R;
import com.lordedex.databinding.ActivityMainBinding;
import com.lordedex.lib.ReaderApplication;
import com.lordedex.utils.JewishDateUtils;

import net.sourceforge.zmanim.hebrewcalendar.HebrewDateFormatter;

/**
 * The launcher: a drawer and a bottom navigation over the top-level screens of res/xml/nav_graph.
 */
public class MainActivity extends LocalizationActivity {

    /** The top-level screens, the ids of the nav graph and of both navigation menus. */
    static final int[] TOP_LEVEL_DESTINATIONS = {R.id.mainFragment, R.id.calendarFragment,
            R.id.compassFragment, R.id.tehilimFragment, R.id.mainQuestionsFragment};
    /** The app version whose new-version dialog was last shown. */
    static final String PREF_NEW_VERSION_DIALOG_SHOWN = "new_version_dialog_shown_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The NavHostFragment must exist in the inflated layout; otherwise findFragmentById
        // returns null and getNavController throws.
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main)).getNavController();
        // A menu item with no destination in the graph yet is ignored by NavigationUI.
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.nav_bottom_view), navController);
        NavigationUI.setupWithNavController(binding.navView, navController);
        View header = binding.navView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.nav_header_date)).setText(
                new HebrewDateFormatter().format(new JewishDateUtils.LocaledJewishCalendar(this)));
        ((TextView) header.findViewById(R.id.nav_header_nusach)).setText(R.string.nusach);
        // Skips the dialog check after rotation or a restore, so it runs only when the activity
        // starts without saved state.
        if (savedInstanceState == null) {
            showNewVersionDialogOnce();
        }
    }

    private void showNewVersionDialogOnce() {
        if (!((ReaderApplication) getApplication()).showNewVersionDialog()) {
            return;
        }
        long version;
        try {
            // If the package info can't be read, no dialog is shown.
            version = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of -1 makes a preference that was never stored differ from a real version
        // code.
        if (prefs.getLong(PREF_NEW_VERSION_DIALOG_SHOWN, -1) == version) {
            return;
        }
        // The version is stored before the dialog is shown, so the dialog doesn't return even if
        // the user leaves without tapping the button.
        prefs.edit().putLong(PREF_NEW_VERSION_DIALOG_SHOWN, version).apply();
        String[] items = getResources().getStringArray(R.array.welcome_wizard_new_changelist_items);
        new AlertDialog.Builder(this)
                .setTitle(R.string.new_version_dialog_title)
                .setMessage("• " + TextUtils.join("\n• ", items))
                .setPositiveButton(R.string.got_it, null)
                .show();
    }
}

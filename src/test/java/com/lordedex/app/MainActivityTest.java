/*
 * Launches the manifest's launcher activity and checks its first screen and its one-time dialog
 * for new versions. Other tests in the package reuse `launch` to get a ready activity. An activity
 * started this way has been created and resumed, so its views and any dialog it opens are
 * available as soon as `launch` returns.
 */
package com.lordedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lordedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity the manifest names as the launcher. */
    static Activity launch() throws ClassNotFoundException {
        // The launcher class is read from the package manager's launch intent, so the tests follow
        // whatever activity the merged manifest declares as the launcher.
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity and makes it visible, so its layout and
        // any dialog it shows at start exist once this returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherOpensTheStartDestination() throws Exception {
        Activity activity = launch();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
        assertEquals(R.id.mainFragment, navController.getCurrentDestination().getId());
        BottomNavigationView bottom = activity.findViewById(R.id.nav_bottom_view);
        assertEquals(R.id.mainFragment, bottom.getSelectedItemId());
        assertEquals("Home", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // A fresh launch with no stored choice shows "Ashkenaz" in the drawer header.
        assertEquals("Ashkenaz", ((TextView) activity.findViewById(R.id.nav_header_nusach)).getText().toString());
    }

    @Test
    public void newVersionDialogShowsOncePerVersion() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The latest dialog is taken to be the new-version dialog, identified by the start of its
        // message.
        assertTrue(message.getText().toString().startsWith("• Home, Calendar"));
        // The second launch happens in the same test, so app state written by the first launch is
        // still there. The count of 1 shows that only the first launch showed the dialog.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

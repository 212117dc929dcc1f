/*
 * Gives a top-level screen a toolbar tied to the activity's drawer and NavController. It is a
 * static helper taking a fragment and its created view. The view must hold R.id.toolbar, and the
 * fragment must be attached to an activity whose layout holds R.id.drawer_layout, since
 * requireActivity throws otherwise.
 */
package com.lordedex.app;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.lordedex.R;

/**
 * Shared set-up of the top-level screens hosted by {@link MainActivity}.
 */
public class BaseMainFragment {

    private BaseMainFragment() {
    }

    /** Joins the fragment's toolbar to the activity's drawer and navigation. */
    public static void onViewCreated(Fragment fragment, View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        NavController navController = NavHostFragment.findNavController(fragment);
        DrawerLayout drawerLayout = fragment.requireActivity().findViewById(R.id.drawer_layout);
        // Destinations in MainActivity.TOP_LEVEL_DESTINATIONS show the drawer icon instead of an
        // Up arrow.
        AppBarConfiguration configuration = new AppBarConfiguration.Builder(MainActivity.TOP_LEVEL_DESTINATIONS)
                .setOpenableLayout(drawerLayout)
                .build();
        NavigationUI.setupWithNavController(toolbar, navController, configuration);
    }
}

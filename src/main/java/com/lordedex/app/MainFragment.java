/*
 * Builds the main siddur screen: a grid of prayers that suit the current time and place, a list of
 * today's zmanim, and a hakdasha panel fed by the ads data. Prayers and zmanim are recomputed from
 * a Jewish calendar for the current time plus the cached location. This happens on resume, on
 * every minute tick broadcast, and whenever a location fix lands more than 1000 m from the last
 * one. onViewCreated must run before onResume, because it creates the adapters and the location
 * tracker that resume and the callbacks use. Taps come back through the listener methods, which
 * log analytics and then open the reader, a shortcut chooser or a web page.
 */
package com.lordedex.app;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alnetro.locationtracker.LocationListener;
import com.alnetro.locationtracker.LocationListenerAdapter;
import com.alnetro.locationtracker.LocationTracker;
import com.lordedex.R;
import com.lordedex.hakdasha.HakdashaManager;
import com.lordedex.hakdasha.viewmodel.HakdashaViewModel;
import com.lordedex.lib.PagesHolder;
import com.lordedex.lib.ReaderUtils;
import com.lordedex.lib.SiddurUtils;
import com.lordedex.location.LocationReportManager;
import com.lordedex.utils.JewishDateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sourceforge.zmanim.hebrewcalendar.JewishCalendar;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Passes itself to CurrentPrayersAdapter, so taps in the prayer grid reach the listener methods
 * below.
 */
public class MainFragment extends BillingFragment implements OnPrayerClickListener {

    private CurrentPrayersAdapter mCurrentPrayersAdapter;
    private RecyclerView mCurrentPrayersRV;
    private HakdashaManager mHakdashaManager;
    private RecyclerView mZmanimRV;
    private ZmanimAdapter mZmanimAdapter;

    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean mIsBroadcastRegistered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs a custom event and then a standard screen_view event that carries the screen name
        // and class.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.logEvent("MainSiddurScreen", null);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("screen_name", "MainSiddurScreen");
        analyticsBundle.putString("screen_class", "MainFragment");
        mFirebaseAnalytics.logEvent("screen_view", analyticsBundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseMainFragment.onViewCreated(this, view);

        mCurrentPrayersRV = view.findViewById(R.id.current_prayers);
        mCurrentPrayersRV.setItemAnimator(new DefaultItemAnimator());
        // The adapter is assigned inline because the observers and invalidateCurrentPrays later
        // push posts and prayers into it.
        mCurrentPrayersRV.setAdapter(mCurrentPrayersAdapter = new CurrentPrayersAdapter(this));
        RecyclerView.LayoutManager clm = mCurrentPrayersRV.getLayoutManager();
        // The span rule applies only when the layout manager set up by the layout is a grid.
        if (clm instanceof GridLayoutManager) {
            ((GridLayoutManager) clm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first cell takes two spans and every other cell takes one, so in a
                    // two-column grid the first prayer fills a whole row and the rest pair up.
                    return position == 0 ? 2 : 1;
                }
            });
        }
        mHakdashaManager = new HakdashaManager(view.findViewById(R.id.hakdasha_container));

        // The view model is scoped to this fragment, and the observers are bound to the view
        // lifecycle, so they stop when the view is destroyed; the language string selects which
        // posts are loaded.
        HakdashaViewModel hakdashaViewModel = new ViewModelProvider(this).get(HakdashaViewModel.class);
        hakdashaViewModel.getAdsLiveData(getString(R.string.language))
                .observe(getViewLifecycleOwner(), posts -> mHakdashaManager.setPosts(posts));

        hakdashaViewModel.getAdditionsLiveData(getString(R.string.language))
                .observe(getViewLifecycleOwner(), posts -> mCurrentPrayersAdapter.setPosts(posts));

        // Only a true value acts, by disabling the panel; a later false value does not turn it
        // back on.
        getMainBillingViewModel().isPremiumLiveData().observe(getViewLifecycleOwner(), isPremium -> {
            if (isPremium) {
                mHakdashaManager.setEnable(false);
            }
        });


        mZmanimRV = view.findViewById(R.id.today_zmanim);
        mZmanimRV.setItemAnimator(new DefaultItemAnimator());
        mZmanimRV.setAdapter(mZmanimAdapter = new ZmanimAdapter());
        // Kept invisible, still taking its space, until the first non-empty zmanim list arrives.
        mZmanimRV.setVisibility(View.INVISIBLE);

        // Fixes and permission results from this tracker arrive in mLocationCallback.
        mLocationTracker = new LocationTracker(this, mLocationCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag keeps register and unregister paired, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if (!mIsBroadcastRegistered) {
            requireActivity().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            mIsBroadcastRegistered = true;
        }
        // Resume asks for LAST_AND_UPDATE, while minute ticks ask only for LAST.
        invalidateCurrentPrays(LocationTracker.RequestType.LAST_AND_UPDATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsBroadcastRegistered) {
            requireActivity().unregisterReceiver(mTimeTickReceiver);
            mIsBroadcastRegistered = false;
        }
        // Location updates are stopped while paused and are requested again on the next resume.
        mLocationTracker.stopLocationUpdates();
        mHakdashaManager.pause();
    }

    /**
     * ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered at
     * runtime, as in onResume.
     */
    private final BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateCurrentPrays(LocationTracker.RequestType.LAST);
        }

    };

    private final LocationListener mLocationCallback =
            new LocationListenerAdapter() {
                @Override
                public void onSuccess(Location location) {
                    // distanceTo is in meters. The first fix is always taken; after that, a fix
                    // 400 m away is ignored and one 1500 m away replaces the cached location and
                    // redraws.
                    if (mLastLocation == null || mLastLocation.distanceTo(location) > 1000) {
                        mLastLocation = location;
                        // Also stored in a static field of SiddurUtils for other code to read.
                        SiddurUtils.sLocation = location;
                        invalidateCurrentPrays(location);
                    }


                }

                @Override
                public void onPermissionDenied() {
                    super.onPermissionDenied();
                    // The rationale dialog is shown only when the system says it should be;
                    // otherwise a denial shows nothing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        builder.setMessage(R.string.location_permission_rationale);
                        // Both buttons share this listener, but only the positive button asks for
                        // location again, passing true.
                        DialogInterface.OnClickListener listener = (dialog, which) -> {
                            if (which == AlertDialog.BUTTON_POSITIVE) {
                                mLocationTracker.request(LocationTracker.RequestType.LAST_AND_UPDATE, true);
                            }
                        };
                        builder.setPositiveButton(R.string.continue_button, listener);
                        builder.setNegativeButton(R.string.close_button, listener);
                        builder.show();
                    }

                }
            };

    /**
     * Requests a fix, then redraws right away with the cached location, which may still be null;
     * if the fix lands far enough away, the callback redraws again.
     */
    private void invalidateCurrentPrays(LocationTracker.RequestType type) {
        mLocationTracker.request(type, firstTime);
        // The flag is true only for the first request this fragment makes.
        firstTime = false;
        invalidateCurrentPrays(mLastLocation);
    }

    private boolean firstTime = true;

    private void invalidateCurrentPrays(Location location) {
        // Ticks and location callbacks can arrive after the fragment is detached, where
        // requireContext would throw.
        if (getContext() == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        JewishDateUtils.LocaledJewishCalendar jewishCalendar = new JewishDateUtils.LocaledJewishCalendar(requireContext(), calendar);
        Prayer[] currentPrayer = SiddurUtils.getCurrentPrayers(requireContext(), location, jewishCalendar);
        mCurrentPrayersAdapter.setPrays(currentPrayer);
        List<Pair<String, Date>> zmanim = SiddurUtils.getZmanim(requireContext(), location, jewishCalendar);
        if (!zmanim.isEmpty()) {
            mZmanimRV.setVisibility(View.VISIBLE);
        }
        mZmanimAdapter.setData(zmanim);
    }


    // region Prayer Action
    @Nullable
    private Location mLastLocation;
    private LocationTracker mLocationTracker;

    @Override
    public void onAllPrayerClick() {
        Bundle bundle = new Bundle();
        // Coordinates are added only when a location is known.
        if (mLastLocation != null) {
            bundle.putDouble("lat", mLastLocation.getLatitude());
            bundle.putDouble("long", mLastLocation.getLongitude());
        }
        mFirebaseAnalytics.logEvent("AllPrayer", bundle);
        showAllPrayerDialog();
    }

    @Override
    public void onPrayerClick(Prayer prayer, String content_type) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, prayer.name());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
        // With no fix yet, a placeholder Location is sent with provider "empty" and zero
        // coordinates.
        LocationReportManager.sendLocation(mLastLocation == null ? new Location("empty") : mLastLocation, prayer);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // A second event, named after the enum constant, is logged with the same bundle.
        mFirebaseAnalytics.logEvent(prayer.name(), bundle);
        try {
            PagesHolder holder = PrayerUtils.getPrayerHolder(requireContext(), prayer);
            // With no shortcuts, the reader opens at the start; otherwise the user first picks a
            // section.
            if (ArrayUtils.isEmpty(holder.shortcutIndicies)) {
                ReaderUtils.showPages(requireContext(), holder);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme);
                builder.setTitle(prayer.titleResId);
                // which indexes shortcutIndicies, so shortcutTitles and shortcutIndicies must line
                // up position by position.
                builder.setItems(holder.shortcutTitles, (dialog, which) -> {
                    ReaderUtils.showPages(requireContext(), holder, holder.shortcutIndicies[which]);
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdditionClick(String link) {
        // The link is handed to WebActivity under the "url" extra.
        startActivity(new Intent(requireContext(), WebActivity.class).putExtra("url", link));
    }

    // endregion

    private void showAllPrayerDialog() {
        Calendar calendar = Calendar.getInstance();
        JewishDateUtils.LocaledJewishCalendar jewishCalendar = new JewishDateUtils.LocaledJewishCalendar(requireContext(), calendar);
        Prayer[] currentPrayer = SiddurUtils.getCurrentPrayers(requireContext(), mLastLocation, jewishCalendar);
        // The dialog lists only prayers that are not already in the current grid.
        Prayer[] allPrayer = getAllPrayers(currentPrayer, jewishCalendar, mLastLocation);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme);
        builder.setTitle(R.string.main_all_title);
        String[] prayerTitles = new String[allPrayer.length];
        for (int i = 0; i < allPrayer.length; i++) {
            prayerTitles[i] = getString(allPrayer[i].titleResId);
        }
        // The tapped title's resource id is mapped back to its Prayer through getPrayer, and the
        // tap is reported as coming from "AllPrayerDialog".
        builder.setItems(prayerTitles, (dialog, which) -> onPrayerClick(Prayer.getPrayer(allPrayer[which].titleResId), "AllPrayerDialog"));
        builder.show();
    }

    private Prayer[] getAllPrayers(Prayer[] alreadyExist, JewishCalendar jewishCalendar, Location location) {
        // Starts from every constant in declaration order, so the dialog keeps that order.
        List<Prayer> list = new ArrayList<>(Arrays.asList(Prayer.values()));

        // sefirat haomer
        int omerCounting = JewishDateUtils.getOmerCounting(jewishCalendar, SiddurUtils.isArvitTimeBeforeMidnight(requireContext(), location));
        // A count of zero or less means no omer counting now, so the entry is dropped; for
        // example, a count of 12 keeps it.
        if (omerCounting <= 0) {
            list.remove(Prayer.SEFIRAT_HAOMER);
        }
        // removeAll drops every prayer already shown; for example, if the grid shows MINCHA, every
        // constant except MINCHA remains.
        list.removeAll(Arrays.asList(alreadyExist));
        return list.toArray(new Prayer[0]);
    }
}

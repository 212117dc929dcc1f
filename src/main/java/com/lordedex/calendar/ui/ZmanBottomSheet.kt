/*
 * Shows a list of zmanim for the instant stored under the "time" argument, computed for the
 * device's location. onViewCreated reads that instant, attaches a ZmanimAdapter to the
 * RecyclerView and asks a LocationTracker for the last location plus updates. Fixes reach
 * mLocationCallback, which recomputes the list through invalidateZmanim only for the first fix or
 * one more than 1000 metres from the last accepted one. onDestroyView stops the updates, and a
 * denied permission may bring up a rationale dialog offering to ask again.
 */
package com.lordedex.calendar.ui

import android.Manifest
import android.content.DialogInterface
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alnetro.locationtracker.LocationListenerAdapter
import com.alnetro.locationtracker.LocationTracker
import com.alnetro.locationtracker.LocationTracker.RequestType
import com.lordedex.R
import com.lordedex.app.ZmanimAdapter
import com.lordedex.lib.SiddurUtils
import com.lordedex.utils.JewishDateUtils
import java.util.Calendar
import kotlin.properties.Delegates

class ZmanBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onViewCreated; reading it before then throws IllegalStateException from the notNull
     * delegate.
     */
    private var time by Delegates.notNull<Long>()
    private lateinit var mZmanimAdapter: ZmanimAdapter
    private lateinit var mLocationTracker: LocationTracker
    /**
     * Last accepted fix; it is null until the first one arrives, so the first fix always
     * recomputes the list.
     */
    private var mLastLocation: Location? = null

    private val mLocationCallback = object : LocationListenerAdapter() {
        override fun onSuccess(location: Location) {
            val lastLocation = mLastLocation
            // Only refresh when the location moved more than 1000 metres
            if (lastLocation == null || lastLocation.distanceTo(location) > 1000) {
                mLastLocation = location

                // Fixes can arrive while the fragment is detached, and invalidateZmanim calls
                // requireContext, which throws when the fragment is not added.
                if (isAdded) {
                    invalidateZmanim(location)
                }
            }
        }

        override fun onPermissionDenied() {
            super.onPermissionDenied()

            // The dialog appears only when the system advises showing a rationale; otherwise the
            // denial ends here with nothing shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                AlertDialog.Builder(requireActivity())
                    .run {
                        setMessage(R.string.location_permission_rationale)
                        // One listener serves both buttons; only the positive one asks again,
                        // while the negative one just lets the dialog close.
                        val onClickListener =
                            DialogInterface.OnClickListener { _: DialogInterface, which: Int ->
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    mLocationTracker.request(
                                        RequestType.LAST_AND_UPDATE,
                                        true
                                    )
                                }
                            }
                        setPositiveButton(R.string.continue_button, onClickListener)
                        setNegativeButton(R.string.close_button, onClickListener)
                    }.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.zman_bottomsheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment has no arguments; a missing key yields 0, the
        // epoch.
        time = requireArguments().getLong("time")

        view.findViewById<RecyclerView>(R.id.zmanimRv).adapter =
            ZmanimAdapter().also { mZmanimAdapter = it }

        mLocationTracker = LocationTracker(
            this, mLocationCallback
        )

        // Requested from onViewCreated, and onDestroyView stops updates, so a pause and resume
        // while the sheet stays open still gets the fix.
        mLocationTracker.request(RequestType.LAST_AND_UPDATE, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the request made in onViewCreated, which always runs before the view can be
        // destroyed, so the lateinit tracker is initialized here.
        mLocationTracker.stopLocationUpdates()
    }

    private fun invalidateZmanim(location: Location) {
        // A Calendar in the default time zone, set to the stored instant and handed to
        // LocaledJewishCalendar.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = this@ZmanBottomSheet.time
        }
        val localedJewishCalendar =
            JewishDateUtils.LocaledJewishCalendar(requireContext(), calendar)
        val zmanim = SiddurUtils.getZmanim(requireContext(), location, localedJewishCalendar)
        mZmanimAdapter.setData(zmanim)
    }
}

/*
 * Shows the current Jerusalem time and a compass that points toward Jerusalem. In onViewCreated
 * the time is formatted once, then a CompassJerusalem is set up with callbacks that fill in the
 * address, animate the dial and needle, and show errors on the bound views. onDestroyView stops
 * it. The two stored angles carry each animation's end point into the next update. onCreate also
 * logs analytics events.
 */
package com.lordedex.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.alnetro.prayer_direction.CompassJerusalem
import com.alnetro.prayer_direction.JerusalemDirection
import com.lordedex.R
import com.lordedex.databinding.CompassDirectionFragmentBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CompassFragment : Fragment() {

    private lateinit var compassJerusalem: CompassJerusalem
    /**
     * Last dial angle animated to. The next RotateAnimation starts here, so the dial turns from
     * its current position instead of jumping back to 0.
     */
    private var currentCompassDegree = 0f
    private var currentNeedleDegree = 0f
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Runs on each direction update. It truncates the needle angle for the label (123.7 gives
     * "123°") and rotates both images around their centres (0.5f relative to self) over 1000 ms.
     */
    private val onDirectionChange = { jerusalemDirection: JerusalemDirection ->

        binding.locationError.visibility = View.GONE
        binding.directionInstruction.visibility = View.VISIBLE
        binding.locationContainer.visibility = View.VISIBLE

        binding.tvDirection.text = "${jerusalemDirection.needleAngle.toInt()}°"
        val rotateCompass = RotateAnimation(
            currentCompassDegree,
            jerusalemDirection.compassAngle,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        rotateCompass.duration = 1000
        this.currentCompassDegree = jerusalemDirection.compassAngle
        binding.ivCompass.startAnimation(rotateCompass)
        val rotateNeedle = RotateAnimation(
            currentNeedleDegree,
            jerusalemDirection.needleAngle,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateNeedle.duration = 1000
        this.currentNeedleDegree = jerusalemDirection.needleAngle
        binding.ivNeedle.startAnimation(rotateNeedle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // A plain "Direction" event with no parameters, followed by a screen_view event naming
        // this screen.
        mFirebaseAnalytics?.logEvent("Direction", null)
        mFirebaseAnalytics?.run {
            val b = Bundle()
            b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Compass")
            b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "CompassFragment")
            logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b)
        }
    }

    private lateinit var binding: CompassDirectionFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is lateinit and read by every compass callback, so it must be set before
        // startJerusalemCompass runs.
        binding = CompassDirectionFragmentBinding.inflate(inflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BaseMainFragment.onViewCreated(this, view)
        showJerusalemTime()
        startJerusalemCompass()

    }

    private fun showJerusalemTime() {
        //Show Jerusalem Time
        val sdf: DateFormat = SimpleDateFormat("hh:mm a", Locale.US)
        // "hh" with "a" gives a 12-hour clock, so 14:05 in Jerusalem shows as "02:05 PM". The time
        // is set once and not refreshed.
        sdf.timeZone = TimeZone.getTimeZone("Asia/Jerusalem")
        val jerusalemTime = sdf.format(Date())
        binding.timeInJerusalem.text = "${getString(R.string.western_wall)} | $jerusalemTime"
    }

    private fun startJerusalemCompass() {
        // A new instance is made for each view. onDestroyView calls stop() on it, which relies on
        // onViewCreated having run first.
        compassJerusalem = CompassJerusalem(this)
        compassJerusalem
            .onGetLocationAddress { address ->
                binding.tvLocation.text = buildString {
                    append(address.locality)
                    // Produces "locality" alone, or "locality, subAdminArea" when the second part
                    // is non-null.
                    address.subAdminArea?.let {
                        append(", ")
                        append(it)
                    }
                }
            }
            .onDirectionChangeListener(this.onDirectionChange)
            .onPermissionGranted { }
            .onPermissionDenied {
                binding.locationError.visibility = View.VISIBLE
            }
            .onPermissionsMissing {
                binding.locationError.visibility = View.VISIBLE
            }
            .onSensorMissing {
                binding.locationError.visibility = View.VISIBLE
                // A missing sensor also replaces the error label's text. Permission failures only
                // show the label with its existing text.
                binding.locationError.text = getString(R.string.sensor_missing_error)
            }
            .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopped together with the view, because the callbacks write into this view's binding.
        compassJerusalem.stop()
    }

}

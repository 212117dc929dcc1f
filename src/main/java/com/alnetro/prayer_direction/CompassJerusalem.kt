/*
 * Computes the direction toward a fixed point in Jerusalem from a location fix and accelerometer
 * and magnetometer readings, and publishes results through a fragment-scoped view model. start()
 * either asks for GPS to be enabled or requests the last location plus updates, and the GPS
 * callback requests location once it is enabled. The first fix registers both sensors, and later
 * fixes only refresh declination and address. Each sensor event is filtered and turned into a
 * true-north azimuth, and onNewAzimuth compares that azimuth with the bearing to the target. The
 * builder methods attach observers owned by the fragment, and stop() ends updates and clears the
 * fix.
 */
package com.alnetro.prayer_direction

import android.app.Activity
import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Address
import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alnetro.locationtracker.GpsManager
import com.alnetro.locationtracker.LocationListener
import com.alnetro.locationtracker.LocationListenerAdapter
import com.alnetro.locationtracker.LocationTracker

class CompassJerusalem(private val fragment: Fragment) : SensorEventListener {

    /**
     * Magnetic declination in degrees at the latest fix, added to the magnetic azimuth; it stays 0
     * until a fix arrives.
     */
    private var azimuthFix: Float = 0.0f
    private var azimuth: Float = 0.0f
    private var currentDegreeNeedle: Float = 0.0f
    /**
     * Permission, sensor, address and direction results all pass through this model, which is how
     * the observer builder methods below receive them.
     */
    private val model: CompassJerusalemViewModel =
        ViewModelProvider(fragment).get(CompassJerusalemViewModel::class.java)
    private var sensorManager: SensorManager? = null

    /**
     * Filtered vectors start at zero, so early azimuths are skewed until the filter settles; each
     * reading adds only 3% of its value.
     */
    private val mGravity = FloatArray(3)
    private val mGeomagnetic = FloatArray(3)
    /**
     * Rotation and inclination matrices, refilled on every sensor event.
     */
    private val R = FloatArray(9)
    private val I = FloatArray(9)
    private var currentLocation: Location? = null
    private val locationCallback: LocationListener = object : LocationListenerAdapter() {
        override fun onSuccess(location: Location) {
            // Update location; the sensors start with the first fix
            val firstFix = currentLocation == null
            currentLocation = location
            azimuthFix = GeomagneticField(location.latitude.toFloat(), location.longitude.toFloat(),
                location.altitude.toFloat(), location.time).declination
            fragment.context?.let {
                model.getLocationAddress(it, location)
                if (firstFix) startSensors(it)
            }
        }

        override fun onPermissionGranted(permission: String?) {
            model.onPermissionUpdate(PermissionsState.Granted, permission)
        }

        override fun onPermissionDenied() {
            model.onPermissionUpdate(PermissionsState.Denied)
        }

        override fun onPermissionsMissing() {
            model.onPermissionUpdate(PermissionsState.Missing)
        }
    }
    private var mLocationTracker = LocationTracker(fragment, locationCallback)
    /**
     * Receives the result code of the enable-GPS request; any code other than RESULT_OK is
     * reported as Denied.
     */
    private var gpsManager = GpsManager(fragment) {
        if (it == Activity.RESULT_OK) {
            mLocationTracker.request(LocationTracker.RequestType.LAST_AND_UPDATE, true)
        } else {
            model.onPermissionUpdate(PermissionsState.Denied)
        }
    }

    fun start() {
        if (!gpsManager.isGpsEnabled(fragment)) {
            gpsManager.requestGpsEnabled(fragment)
        } else {
            mLocationTracker.request(LocationTracker.RequestType.LAST_AND_UPDATE, true)
        }
    }

    private fun startSensors(context: Context) {
        // Stays null when the service or either sensor is unavailable, both reported as
        // MissingSensor, so stop() then has nothing to unregister.
        sensorManager = (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
            ?.let {
                val accelerometer: Sensor? = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                val magneticField: Sensor? = it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                if (accelerometer != null && magneticField != null) {
                    it.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
                    it.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_GAME)
                    it
                } else {
                    model.onPermissionUpdate(PermissionsState.MissingSensor)
                    null
                }
            }
            ?: kotlin.run {
                model.onPermissionUpdate(PermissionsState.MissingSensor)
                null
            }
    }

    /**
     * Each call registers another observer on the shared permission pair, reacting only when its
     * first element is Granted and passing the second element on.
     */
    fun onPermissionGranted(onGranted: (String) -> Unit): CompassJerusalem = apply {
        model.permission.observe(fragment) {
            if (it.first == PermissionsState.Granted) {
                onGranted(it.second)
            }
        }
    }

    fun onPermissionDenied(onDenied: () -> Unit): CompassJerusalem = apply {
        model.permission.observe(fragment) {
            if (it.first == PermissionsState.Denied) {
                onDenied()
            }
        }
    }

    fun onDirectionChangeListener(onChange: (JerusalemDirection) -> Unit): CompassJerusalem =
        apply {
            model.direction.observe(fragment) {
                onChange(it)
            }
        }

    fun onPermissionsMissing(onMissing: () -> Unit): CompassJerusalem =
        apply {
            model.permission.observe(fragment) {
                if (it.first == PermissionsState.Missing) {
                    onMissing()
                }
            }
        }

    fun onSensorMissing(onMissing: () -> Unit): CompassJerusalem =
        apply {
            model.permission.observe(fragment) {
                if (it.first == PermissionsState.MissingSensor) {
                    onMissing()
                }
            }
        }

    fun onGetLocationAddress(onGetLocation: (Address) -> Unit): CompassJerusalem =
        apply {
            model.locationAddress.observe(fragment) {
                onGetLocation(it)
            }
        }

    private fun onNewAzimuth(degree: Float) {
        // Target point in Jerusalem
        val location = Location("service Provider").apply {
            latitude = 31.77776
            longitude = 35.235381
        }
        // Without a fix the bearing falls back to 0, treating the target as true north.
        val bearingTo = currentLocation?.bearingTo(location) ?: 0f
        // bearingTo returns degrees in -180..180; a negative bearing is moved into 0..360, e.g.
        // -30 becomes 330.
        val adjustedDesiredAngle = if (bearingTo < 0) bearingTo + 360 else bearingTo
        val diff = adjustedDesiredAngle - degree
        // Angle of the target measured clockwise from the heading: bearing 120 and azimuth 100
        // give 20, and azimuth 150 gives -30, which becomes 330.
        val currentAngle: Float = if (diff < 0) diff + 360 else diff
        val angle = currentAngle.toDouble()
        // Within two degrees of the target direction
        val isCorrect = (358 <= angle && angle <= 360) || (0 <= angle && angle <= 2)
        currentDegreeNeedle = currentAngle
        // The negated azimuth is the rotation for a north-up dial, and currentAngle is the target
        // relative to the heading.
        val jerusalemDirection = JerusalemDirection(-degree, currentAngle, isCorrect)
        model.updateCompassDirection(jerusalemDirection)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent) {
        // Weight kept from the previous filtered value: new = 0.97·old + 0.03·reading.
        val alpha = 0.97f
        // Both vectors and azimuth are updated under this lock, so one event's update completes
        // before another starts.
        synchronized(this) {
            // Low-pass filter the raw sensor readings
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0]
                mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1]
                mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2]
            }
            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0]
                mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1]
                mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2]
            }
            // Returns false when gravity and field vectors cannot give a rotation, for example in
            // free fall, and such events publish nothing.
            if (SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(R, orientation)
                // orientation[0] is azimuth in radians, -π..π, relative to magnetic north;
                // azimuthFix adds the fix's declination, so the azimuth is relative to true north.
                azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat() + azimuthFix
                // Maps the result into 0..360: -10 plus a declination of 2 gives -8, then 352.
                azimuth = (azimuth + 360) % 360
                onNewAzimuth(azimuth)
            }
        }
    }

    /**
     * Safe to call before sensors started; the sensorManager null check covers that case. The fix
     * is forgotten, so the first fix after start() starts the sensors again.
     */
    fun stop() {
        mLocationTracker.stopLocationUpdates()
        sensorManager?.unregisterListener(this)
        currentLocation = null
    }
}

package com.alnetro.prayer_direction

/**
 * enum class for permissions status
 */
enum class PermissionsState {
    Granted,
    Denied,
    Missing,
    /**
     * Used when the device lacks the sensor the compass needs.
     */
    MissingSensor
}

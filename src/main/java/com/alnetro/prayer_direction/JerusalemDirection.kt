/*
 * Immutable value of two rotation angles and an isFacingJerusalem flag, published by the view
 * model.
 */
package com.alnetro.prayer_direction

data class JerusalemDirection(
    val compassAngle: Float,
    val needleAngle: Float,
    val isFacingJerusalem: Boolean
)

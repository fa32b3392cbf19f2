/*
 * Holds the position, speed, size, delay and alpha of one particle.
 */
package com.wordpress.draritec.ui.components

internal data class Particle(
    val x: Float,
    val speed: Float,
    val size: Int,
    val delay: Int,
    val alpha: Float
)

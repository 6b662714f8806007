/*
 * Linearly interpolates between two floats, or between two ints with rounding.
 */
package app.math

import kotlin.math.roundToInt

fun lerp(start: Float, stop: Float, fraction: Float) =
    (1.0f - fraction) * start + fraction * stop

/**
 * lerpInt(0, 10, 0.25f) gives 3.
 */
fun lerpInt(start: Int, stop: Int, fraction: Float): Int =
    start + ((stop - start).toDouble() * fraction).roundToInt()

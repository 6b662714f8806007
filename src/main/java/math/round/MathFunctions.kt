/*
 * Rounding helpers that reject NaN through require, which throws IllegalArgumentException, before
 * converting.
 */
package math.round

import kotlin.math.roundToInt

open class MathFunctions : NumberBase() {
    companion object {
        fun sign(i: Int): Int {
            // Result is negative, zero or positive to match the sign of i.
            return Integer.compare(i, 0)
        }

        fun roundDoubleToInt(d: Double): Int {
            require(!java.lang.Double.isNaN(d)) { "Cannot round NaN value." }

            return when {
                // Math.round gives a Long, so clamping first keeps toInt from wrapping; 3e9
                // returns Int.MAX_VALUE, not a negative number.
                d > Int.MAX_VALUE -> Int.MAX_VALUE
                d < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(d).toInt()
            }
        }

        fun roundFloatToInt(f: Float): Int {
            require(!java.lang.Float.isNaN(f)) { "Cannot round NaN value." }
            return f.roundToInt()

        }

        fun roundDoubleToLong(d: Double): Long {
            require(!java.lang.Double.isNaN(d)) { "Cannot round NaN value." }
            // Math.round saturates at the Long limits for out-of-range values.
            return Math.round(d)

        }

        fun roundFloatToLong(f: Float): Long {
            // Widening Float to Double is exact, so the same checks and rounding apply.
            return roundDoubleToLong(f.toDouble())
        }
    }
}

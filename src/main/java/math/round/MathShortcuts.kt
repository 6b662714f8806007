/*
 * Each function forwards unchanged to its companion method, so NaN checks and clamping behave
 * identically.
 */
package math.round

// Top-level shortcuts for the helpers in [MathFunctions].
fun sign(i: Int): Int {
    return MathFunctions.sign(i)
}

fun roundDoubleToInt(d: Double): Int {
    return MathFunctions.roundDoubleToInt(d)
}

fun roundFloatToInt(f: Float): Int {
    return MathFunctions.roundFloatToInt(f)
}

fun roundFloatToLong(f: Float): Long {
    return MathFunctions.roundFloatToLong(f)
}

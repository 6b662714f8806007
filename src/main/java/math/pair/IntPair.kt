/*
 * Holds two nullable Ints, read back only through explicit getters.
 */
package math.pair

class IntPair(
    private val first: Int?,
    private val second: Int?,
) {
    fun getSecond(): Int? {
        return second
    }

    fun getFirst(): Int? {
        return first
    }
}

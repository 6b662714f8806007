/*
 * Counts outstanding acquires and runs the stored callback, under the object lock, whenever a
 * release or setCallback leaves the count at zero or below.
 */
package app.common

class PendingCallbackGate {
    private var count = 0
    private var callback: (() -> Unit)? = null

    private fun runIfIdle() {
        if (count <= 0) {
            callback?.invoke()
        }
    }

    @Synchronized
    fun acquire() {
        count++
    }

    @Synchronized
    fun release() {
        count--
        runIfIdle()
    }

    @Synchronized
    fun setCallback(r: () -> Unit) {
        callback = r
        runIfIdle()
    }
}

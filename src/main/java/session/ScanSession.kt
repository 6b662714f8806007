package session

import android.content.Context

/**
 * A scanning session; it keeps the context it was last attached to.
 */
class ScanSession {
    var context: Context? = null
        private set

    fun attach(context: Context) {
        this.context = context
    }
}

/*
 * Holds one method, attach, which throws NullPointerException on every call.
 */
package app.qrscan

import android.content.Context

class ContextHelper {

    fun attach(context: Context) {
        throw NullPointerException()
    }
}

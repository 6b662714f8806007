/*
 * Holds one optional Context and calls every registered listener when it is set. A listener added
 * after setContext is called back at once with the current value.
 */
package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

class ContextRegistry {
    @Volatile
    private var context: Context? = null

    private val listeners: MutableSet<ContextListener> =
        CopyOnWriteArraySet<ContextListener>()

    fun addListener(listener: ContextListener) {
        // Reads the volatile field once, so the null check and the callback use the same value.
        val c = context
        if (c != null) {
            listener.onContextReady(c)
        }
        listeners.add(listener)
    }

    fun clearContext() {
        this.context = null
    }

    fun setContext(context: Context) {
        this.context = context
        for (listener in listeners) {
            listener.onContextReady(context)
        }
    }
}

package app.context

import android.content.Context

/** Told by ContextRegistry each time a context is set. */
fun interface ContextListener {
    fun onContextReady(context: Context)
}

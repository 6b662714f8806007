package app.managers

import android.view.View

/**
 * Follows the attach state of one view, so requests tied to the view can tell whether it is shown.
 */
class RequestManager(private val view: View) : View.OnAttachStateChangeListener {
    var isAttached: Boolean = view.isAttachedToWindow
        private set

    override fun onViewAttachedToWindow(v: View) {
        isAttached = true
    }

    override fun onViewDetachedFromWindow(v: View) {
        isAttached = false
    }
}

/*
 * Finds an activity's content root and watches the soft keyboard. On every global layout, it
 * compares the window's full height with the visible display frame.
 */
package view.layout

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import kotlin.math.roundToInt

object ActivityViews {
    /**
     * The first view of the activity's content frame.
     */
    fun getRootView(activity: Activity): View =
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)

    /**
     * Tells the listener whether the soft keyboard is open each time that changes.
     */
    fun addKeyboardListener(activity: Activity, listener: KeyboardVisibilityListener): Disposable {
        // The keyboard check uses the first child of the content frame.
        val rootView = getRootView(activity)
        val layoutListener = object : OnGlobalLayoutListener {
            private val visibleFrame = Rect()
            private var wasOpen = false

            override fun onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame)
                // For example, a root 2400 px tall with a visible frame 1500 px tall leaves 900 px
                // hidden.
                val hiddenHeight = rootView.rootView.height - visibleFrame.height()
                // The threshold is 100dp in pixels: at density 2.625 it is 263, so 900 hidden
                // pixels count as open.
                val isOpen = hiddenHeight > (100 * rootView.resources.displayMetrics.density).roundToInt()
                // Only changes are reported; wasOpen starts false, so a closed keyboard at start
                // sends nothing.
                if (isOpen != wasOpen) {
                    wasOpen = isOpen
                    listener.onChanged(isOpen)
                }
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The caller keeps this Disposable to undo the registration made just above.
        return WeakLayoutListener(activity, layoutListener)
    }
}

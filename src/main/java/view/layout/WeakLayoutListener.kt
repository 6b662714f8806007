/*
 * Keeps only weak references to an activity and its global layout listener, so this holder does
 * not keep either alive. dispose detaches the listener from the activity's root view tree
 * observer, then drops both references.
 */
package view.layout

import android.app.Activity
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import java.lang.ref.WeakReference

class WeakLayoutListener(
    activity: Activity,
    globalLayoutListener: OnGlobalLayoutListener,
) : Disposable {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    private val listenerRef: WeakReference<OnGlobalLayoutListener> =
        WeakReference(globalLayoutListener)

    override fun dispose() {
        val activity = activityRef.get()
        val listener = listenerRef.get()
        // If either object was already collected, removal is skipped.
        if (activity != null && listener != null) {
            ActivityViews.getRootView(activity).viewTreeObserver
                .removeOnGlobalLayoutListener(listener)
        }
        // Clearing both references makes a later dispose call do nothing.
        activityRef.clear()
        listenerRef.clear()
    }
}

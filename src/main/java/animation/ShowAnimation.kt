package animation

import android.view.View

/**
 * Brings a dialog's content in: it fades in while growing from 90% to its full size.
 */
open class ShowAnimation(private val duration: Long = 250L) {

    open fun start(view: View) {
        view.alpha = 0f
        view.scaleX = 0.9f
        view.scaleY = 0.9f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start()
    }
}

package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import animation.ShowAnimation

/**
 * A dialog without a title whose content comes from createView. Its width is a share of the
 * screen width (setWidthScale); the window behind the content is transparent. bindListeners runs
 * once the content is in place, and the show animation, if one is set, runs on the content each
 * time the dialog is shown.
 */
abstract class BaseDialog<T : BaseDialog<T>>(context: Context) : Dialog(context) {

    private var widthScale = 1f
    private var showAnimation: ShowAnimation? = null
    private var contentView: View? = null

    abstract fun createView(): View

    abstract fun bindListeners()

    @Suppress("UNCHECKED_CAST")
    fun setWidthScale(widthScale: Float): T {
        this.widthScale = widthScale
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setShowAnimation(showAnimation: ShowAnimation?): T {
        this.showAnimation = showAnimation
        return this as T
    }

    fun dpToPx(dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = createView()
        contentView = view
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * widthScale).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bindListeners()
    }

    override fun onStart() {
        super.onStart()
        contentView?.let { showAnimation?.start(it) }
    }
}

/*
 * Draws the pin or unpin swipe background for a RecyclerView row onto a canvas: a rounded colored
 * bar revealed by the swipe, a pin icon and a PIN or UNPIN label. The drawing lives in the
 * companion. setContext must be called first, because it reads dimensions and strings from that
 * context through !!. It also relies on ColorResolver having its own context set. The instance
 * side holds touch and click listeners; the touch handler tints a view's background while pressed.
 */
package app.common

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class PinSwipeDecorator private constructor() {
// start pin Swipe
    private val clickListener = View.OnClickListener { view -> onClick(view) }
    private val touchListener = View.OnTouchListener {
            view, motionEvent -> onTouch(view,motionEvent)
    }

    companion object DrawHelper {
        private var appContext : Context? = null
        private val instance = PinSwipeDecorator()

        fun setContext(context: Context) {
            appContext = context
        }


        /**
         * Uses the system display metrics rather than the app context, and truncates toward zero.
         */
        fun spToPx(sp: Int): Int {
            return (sp * Resources.getSystem().displayMetrics.scaledDensity).toInt()
        }

        fun dpToPx(dp: Int): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * The bar spans from right + dX to the row's right edge, inset vertically by _4sdp. It is
         * blue with the PIN label when isPinInvisible, otherwise gray with UNPIN. iHeight is half
         * of the row height minus 20dp, which leaves a 20dp-tall icon box centered vertically and
         * then lifted by _5sdp. For example, a 100px row at density 2 gives iHeight (100-40)/2 =
         * 30, and the icon box sits horizontally from right-80 to right-40. The same canvas is
         * returned.
         */
        fun drawPinSwipe(paint: Paint, c: Canvas, recyclerView: RecyclerView, itemView: View, isPinInvisible: Boolean, dX: Float): Canvas {
            //draw outline
            var iHeight :Float = itemView.bottom.toFloat().minus(itemView.top).minus(dpToPx(20).toFloat()).div(2)
            paint.color = ColorResolver.getInstance().getColor(if (isPinInvisible) R.color.blue1 else R.color.gray6)
            val mainBgRippleOffset =  + appContext!!.resources.getDimensionPixelSize(R.dimen._4sdp)
            c.drawRoundRect(

                 (RectF(itemView.right + dX, itemView.top + mainBgRippleOffset.toFloat(), itemView.right.toFloat(), itemView.bottom - mainBgRippleOffset.toFloat())),
                20f,20f, paint)
            //Pin Icon image
            var bitmap = BitmapFactory.decodeResource(recyclerView.resources,
                        R.drawable.ico_pin_medium)
            c.drawBitmap(bitmap!!, null, RectF(itemView.right.toFloat()-dpToPx(20)*2,itemView.top.toFloat()+iHeight-appContext!!.resources.getDimensionPixelSize(R.dimen._5sdp), itemView.right-dpToPx(20).toFloat(), itemView.bottom.toFloat()-iHeight-appContext!!.resources.getDimensionPixelSize(R.dimen._5sdp)), paint);

            val textPaint = Paint()
            textPaint.color = ColorResolver.getInstance().getColor(R.color.white)
            textPaint.textSize = spToPx(12).toFloat()
            textPaint.textAlign = Paint.Align.RIGHT
            val iRight = if (isPinInvisible)
                dpToPx(15) else dpToPx(20)
            val iTop = 30
            // The label is right-aligned at right + iRight − 40dp plus a few pixels, so PIN and
            // UNPIN end at slightly different x positions. The baseline is 30px below the icon
            // box's bottom edge.
            c.drawText(if (isPinInvisible)
                appContext!!.getString(R.string.PIN) else appContext!!.getString(R.string.UNPIN), itemView.right.toFloat()+iRight-dpToPx(20)*2 + (if (isPinInvisible)
                7 else 10), itemView.bottom.toFloat()-iHeight+iTop, textPaint)
            return c
        }


    }


    private fun onClick(view: View) {

    }

    /**
     * Returning false leaves the event unconsumed, so the view's normal click and scroll handling
     * still runs. From API Q onward BlendModeColorFilter is used; older versions fall back to the
     * PorterDuff overload of setColorFilter. The filter is cleared on both UP and CANCEL, so a
     * cancelled press does not leave the background tinted.
     */
    private fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    view.background.colorFilter =
                        BlendModeColorFilter(0x77000000, BlendMode.SRC_ATOP)
                    view.invalidate()
                } else {
                    view.background.setColorFilter(
                        0x77000000,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    view.invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.background.clearColorFilter()
                view.invalidate()
            }
        }
        return false
    }


// end pin Swipe
}

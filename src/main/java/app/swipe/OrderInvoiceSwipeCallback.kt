/*
 * Handles swipes on lead rows in both directions. A left swipe reports a pin or unpin action, and
 * a right swipe asks the listener for the lead's detail with fixed "mobile" and "OTHER" arguments.
 * onChildDraw chooses its drawing by the sign of dX: rightward movement gets a painted rounded
 * background, icon and label, and anything else is handed to PinSwipeDecorator. The companion's
 * dpToPx and spToPx size that drawing from the system display metrics.
 */
package app.swipe

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.ColorResolver
import app.common.PinSwipeDecorator
import app.notify.listeners.ItemActionListener
import app.notify.listeners.LeadsListHost
import app.listrows.LeadViewHolder
import com.sap.ariba.mint.R

class OrderInvoiceSwipeCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val recyclerView: RecyclerView,
    private val orderAndInvoiceInterface: ItemActionListener,
    private val swipeContext: Context
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    private val paint = Paint()
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapter = recyclerView.adapter as LeadsListHost?
        if (adapter != null) {
            when (direction) {
                // Same rule as the left-only callback: a GONE pin reports true, and any other
                // visibility reports false.
                ItemTouchHelper.LEFT -> {
                    val holder = viewHolder as LeadViewHolder
                    val id = holder.rfxId.text.toString()
                    val sourcingOrg = holder.sourcingOrg.text.toString()
                    if (holder.pin.visibility == View.GONE) {
                        orderAndInvoiceInterface.onItemAction(id, sourcingOrg, true)
                    } else {
                        orderAndInvoiceInterface.onItemAction(id, sourcingOrg, false)
                    }
                }

                // The id and org come from the row's visible text, so they are whatever the holder
                // last bound.
                ItemTouchHelper.RIGHT -> {
                    val leadViewHolder = viewHolder as LeadViewHolder
                    val leadId = leadViewHolder.rfxId.text.toString()
                    val leadSourcingOrg = leadViewHolder.sourcingOrg.text.toString()
                    orderAndInvoiceInterface.onItemDetail(leadId, leadSourcingOrg,"mobile","OTHER")
                }
            }
        }
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // dX is positive only while the row moves right; zero and negative values go to the
            // pin branch.
            if(dX > 0){
                // Right swipe: rounded background, icon and "not interested" label
                val itemView = viewHolder.itemView
                // This is the vertical inset that centers a 20dp box in the row. At density 2 with
                // a 100 px row, dpToPx(20) is 40 and the inset is (100 − 40) / 2 = 30.
                val leadIconMargin: Float = ((itemView.bottom - itemView.top) - dpToPx(20)) / 2.0f

                paint.setColor(ColorResolver.getInstance().getColor(R.color.orange2))
                val margin = swipeContext.resources.getDimensionPixelSize(R.dimen._4sdp)
                val marginFml = margin.toFloat()
                // The rectangle spans from the row's left edge to x = dX and is inset top and
                // bottom by _4sdp. When the row starts at x 0, this is exactly the strip the
                // moving row uncovers.
                val rectF = RectF(
                    itemView.left.toFloat(),

                    itemView.top + marginFml,

                    dX,

                    itemView.bottom - marginFml
                )
                c.drawRoundRect(rectF, 20f, 20f, paint)

                val btnBitmap =
                    BitmapFactory.decodeResource(
                        recyclerView.resources,
                        R.drawable.ico_thumbs_down
                    )
                // With the numbers above, the icon box is 40 px wide, from left + 70 to left +
                // 110. It runs from top + 20 to bottom − 40, which is the centered box lifted by
                // 5dp.
                val leadBtnRect = RectF(
                    (itemView.left + dpToPx(20) + dpToPx(15)).toFloat(),
                    itemView.top + leadIconMargin - dpToPx(5),
                    (itemView.left + dpToPx(20) + dpToPx(35)).toFloat(),
                    itemView.bottom - leadIconMargin - dpToPx(5)
                )
                // decodeResource returns null when the drawable can't be decoded, and the !! then
                // throws.
                c.drawBitmap(btnBitmap!!, null, leadBtnRect, paint)
                val p = Paint()
                p.color = ColorResolver.getInstance().getColor(R.color.white)
                p.textSize = spToPx(12).toFloat()
                p.textAlign = Paint.Align.RIGHT
                // The text is right-aligned, so the label ends at x = left + 100 + 80 = left + 180
                // in the example. Its baseline is bottom − 7 − 30 + 30 = bottom − 7.
                c.drawText(
                    swipeContext.getString(R.string.NOT_INTERESTED),
                    itemView.left.toFloat() + dpToPx(50) + 2f * dpToPx(20),
                    itemView.bottom - 7f - leadIconMargin + dpToPx(15),
                    p
                )
                // super applies the dX translation to the row after the background has been
                // painted.
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }else {
                val lH = viewHolder as LeadViewHolder
                val isPinned = lH.pin.visibility == View.GONE
                super.onChildDraw(
                    PinSwipeDecorator.drawPinSwipe(
                        paint,
                        c, recyclerView, viewHolder.itemView, isPinned, dX
                    ),
                    recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
                )
            }
        }
        }

    companion object {
        const val RIGHT_DIRECTION = 8
        fun dpToPx(dp: Int): Int {
            // The result is truncated toward zero, so 15dp at density 2.75 is 41.25, giving 41 px.
            // It uses the system metrics, not swipeContext's.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        fun spToPx(sp: Int): Int {
            // scaledDensity includes the user's font scale, so the label grows with the system
            // text size.
            return (sp * Resources.getSystem().displayMetrics.scaledDensity).toInt()
        }
    }
}

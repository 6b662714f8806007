/*
 * Handles left swipes on lead rows, reporting a pin or unpin action for the lead shown in the row
 * and drawing the pin background during the swipe. onSwiped reads the lead id and sourcing org
 * from the row's displayed text. It passes them to ItemActionListener.onItemAction with a flag
 * taken from the pin icon's visibility, and onChildDraw derives its flag from the same visibility
 * test. Every completed swipe ends with a full adapter refresh.
 */
package app.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.PinSwipeDecorator
import app.notify.listeners.ItemActionListener
import app.notify.listeners.LeadsListHost
import app.listrows.LeadViewHolder

class OrderInvoiceLeftSwipeCallback(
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
            // Only LEFT triggers an action; any other direction falls through to the refresh.
            when (direction) {
                ItemTouchHelper.LEFT -> {
                    val holder = viewHolder as LeadViewHolder
                    val id = holder.rfxId.text.toString()
                    val sourcingOrg = holder.sourcingOrg.text.toString()
                    // A GONE pin reports true and any other visibility reports false, so an
                    // INVISIBLE pin counts as false here.
                    if (holder.pin.visibility == View.GONE) {
                        orderAndInvoiceInterface.onItemAction(id, sourcingOrg, true)
                    } else {
                        orderAndInvoiceInterface.onItemAction(id, sourcingOrg, false)
                    }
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
            val lH = viewHolder as LeadViewHolder
            // Uses the same GONE test as onSwiped, so the background matches the action about to
            // be reported.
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

/*
 * Handles swipes on invoice rows, turning each completed swipe into a pin or unpin status report
 * and drawing the pin background while the row moves. ItemTouchHelper calls onChildDraw on each
 * swipe frame and onSwiped once the swipe ends. Both read the pin icon's visibility on the
 * InvoiceViewHolder, so the painted background matches the action that gets reported.
 */
package app.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.PinSwipeDecorator
import app.listrows.InvoiceViewHolder
import app.notify.listeners.ItemLabelProvider
import app.notify.listeners.StatusListener

class ItemSwipeCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val recyclerView: RecyclerView,
    private val orderAndInvoiceInterface: StatusListener,
    private val swipeContext: Context
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    private val paint = Paint()

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag is refused, so rows never reorder, whatever drag directions are passed in.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The adapter must implement ItemLabelProvider, or this cast throws ClassCastException.
        val adapter: ItemLabelProvider? = recyclerView.adapter as ItemLabelProvider?
        if (adapter != null) {
            val closedPosition: Int = viewHolder.bindingAdapterPosition
            val isTagged =
                (viewHolder as InvoiceViewHolder).pin.visibility == View.INVISIBLE
            // When the pin is hidden, getItemTitle marks the item pinned and it is reported with
            // true. Otherwise setPinVisible marks it unpinned and it is reported with false.
            if (isTagged) {
                orderAndInvoiceInterface.onStatusChanged(adapter.getItemTitle(closedPosition), true)
            } else {
                val label = adapter.setPinVisible(closedPosition)
                orderAndInvoiceInterface.onStatusChanged(label, false)
            }
        }
        // Rebinding every row brings the swiped row back, since ItemTouchHelper leaves it
        // translated off-screen after onSwiped.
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
        // Only swipe frames are decorated. The canvas returned by drawPinSwipe, given the
        // hidden-pin flag and dX, is passed on so super can translate the row.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val lH = viewHolder as InvoiceViewHolder
            val isPinned = lH.pin.visibility == View.INVISIBLE
            super.onChildDraw(
                PinSwipeDecorator.drawPinSwipe(
                    paint,
                    c, recyclerView, viewHolder.itemView, isPinned, dX
                ),
                recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    companion object {
        /**
         * Same value as ItemTouchHelper.RIGHT.
         */
        const val RIGHT_DIRECTION = 8
    }
}

/*
 * Turns a left swipe on a questionnaire row into a pin or unpin request and draws the pin
 * background while the row moves. onSwiped reads the document id from the row, the stored
 * preference value and the pin icon's visibility. It then asks PinListener to change the pin state
 * at that adapter position before showing its dialog. The adapter is then fully refreshed so the
 * row redraws with its current icon.
 */
package app.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.PinSwipeDecorator
import app.pin.PinListener
import crypto.keys.PreferenceStore
import questionnaire.list.QuestionnaireViewHolder

class QuestionnairePinSwipeCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val recyclerView: RecyclerView,
    private val questionnairePinUnpinInterface: PinListener
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs){
    private val paint = Paint()
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Only LEFT is handled; other directions still reach the refresh.
        when(direction){
            ItemTouchHelper.LEFT -> {
                val questionnaireViewHolder = viewHolder as QuestionnaireViewHolder
                val questionnaireDocId = questionnaireViewHolder.docIdView.text.toString()
                // The buyer's AN id the list was loaded for; this throws if none is stored.
                val email = PreferenceStore.getInstance().getValue(PreferenceStore.PreferenceKey.key())!!
                // A hidden pin icon means the item is not pinned yet
                val tag = questionnaireViewHolder.pinIcon.visibility == View.INVISIBLE

                val position = viewHolder.bindingAdapterPosition
                // The pin change for this position is requested before the dialog opens and before
                // the refresh below.
                if(tag) {
                    questionnairePinUnpinInterface.setPinVisible(position)
                    questionnairePinUnpinInterface.showDialog(
                        email,
                        questionnaireDocId,
                        true
                    )
                }else {
                    questionnairePinUnpinInterface.setPinInVisible(position)
                    questionnairePinUnpinInterface.showDialog(
                        email,
                        questionnaireDocId,
                        false
                    )
                }
            }
        }

        // This rebinds every row, which also returns the swiped row from its off-screen position.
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
            val qH = viewHolder as QuestionnaireViewHolder
            // !isPinned gives the decorator true whenever the icon is not VISIBLE. For an
            // INVISIBLE icon, this matches the case that onSwiped treats as a pin request.
            val isPinned = qH.pinIcon.visibility == View.VISIBLE
            super.onChildDraw(
                PinSwipeDecorator.drawPinSwipe(paint,
                    c,recyclerView, viewHolder.itemView, !isPinned,dX), recyclerView, viewHolder, dX,
                dY, actionState, isCurrentlyActive)
        }
    }
}

/*
 * Lets the user pick a purchase-order range of 7, 14 or 90 days on a three-tick seek bar. A drag
 * by the user writes the chosen day count to OrderDaysStore. A tap on the dialog setting container
 * posts a DateRangeChangedEvent on the default EventBus. syncSeekBarToSelection moves the bar to
 * the stored value, and because that change is programmatic, the listener's fromUser check skips
 * writing it back.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import com.sap.ariba.mint.R
import app.common.OrderDaysStore
import app.logging.Logger
import app.network.model.DateRangeChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * View for the PO date range filter, with a seek bar to pick the range.
 */
class PurchaseOrderDateRangeCustomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val rootClickListener = View.OnClickListener { onDialogClick() }

    // Values matching the seek bar ticks
    internal var tickMarkLabels: IntArray = intArrayOf(7, 14, 90)

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic progress changes, such as those from syncSeekBarToSelection, arrive
            // with fromUser false and are ignored.
            if (fromUser) {
                OrderDaysStore.setOrderDays(tickMarkLabels[progress])
                Logger.getInstance().logDebug(TAG, "onProgressChanged - Current Selected Value **************** " + OrderDaysStore.getOrderDays())
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    private val seekBar: SeekBar

    private val mainContainer: LinearLayout
    private val dialogSettingContainer: FrameLayout

    init {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.purchase_order_date_range, this, true)

        seekBar = findViewById<View>(R.id.date_range_seekbar) as SeekBar
        mainContainer = findViewById<View>(R.id.main_container) as LinearLayout
        dialogSettingContainer = findViewById<View>(R.id.dialog_setting_container) as FrameLayout

        mainContainer.setOnClickListener { onContainerClick() }
        dialogSettingContainer.setOnClickListener(rootClickListener)

        // three ticks to select, 0..1..2
        seekBar.max = 2
        seekBar.setOnSeekBarChangeListener(seekBarListener)


    }

    // Moves the seek bar to the tick matching the stored value
    fun syncSeekBarToSelection() {

        // If the stored value is not one of the ticks, the progress is left unchanged.
        tickMarkLabels.forEachIndexed { i, n ->
            if (n == OrderDaysStore.getOrderDays()) {
                Logger.getInstance().logDebug(TAG, "updateValue() - Current Selected Value **************** " + OrderDaysStore.getOrderDays())
                seekBar.progress = i
            }
        }
    }


    /**
     * Consumes clicks on the main container
     */
    private fun onContainerClick() {
    }


    /**
     * Posts a date range change event
     */
    private fun onDialogClick() {
        // The event carries no arguments, and the chosen day count exists only in OrderDaysStore.
        EventBus.getDefault().post(DateRangeChangedEvent())
    }


    companion object {

        private val TAG = PurchaseOrderDateRangeCustomView::class.java.name

    }
}

/*
 * Lets the user choose day ranges for leads, orders and invoices with three seek bars, where each
 * bar's progress is an index into tickMarkLabels. Every change is written straight into the helper
 * held by SettingsManager. During construction the leads section is shown only when the discovery
 * feature is active. The orders and invoices sections are shown according to the inbox and outbox
 * permissions. syncSeekBars moves the bars to match the helper's stored day counts, and tapping
 * the setting container posts that helper on EventBus.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.util.Log
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import app.common.CommonUtils
import common.SettingsManager
import app.logging.Logger
import com.sap.ariba.mint.R
import org.json.JSONException
import org.greenrobot.eventbus.EventBus

class LeadsOrdersAndInvoicesDateRangeCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val leadsSeekBar: SeekBar
    private val ordersSeekBar: SeekBar
    private val invoicesSeekBar: SeekBar
    private val leadsLayout: LinearLayout
    private val ordersLayout: LinearLayout
    private val invoicesLayout: LinearLayout

    // Day counts selectable on the seek bars
    internal var tickMarkLabels = intArrayOf(2, 7, 14, 31, 90, 180)

    init {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.leads_orders_and_invoices_date_range, this, true)
        leadsSeekBar = findViewById(R.id.leads_date_range_seekbar)!!
        ordersSeekBar = findViewById(R.id.orders_date_range_seekbar)!!
        invoicesSeekBar = findViewById(R.id.invoices_date_range_seekbar)!!
        val dialogSettingContainer = findViewById<FrameLayout>(R.id.dialog_setting_container)!!

        // Stays false, which hides the leads section, when features are absent or reading them
        // throws JSONException.
        var disocoveryActive = false
        try {
            if (CommonUtils.getFeatures() != null) {
                val features = CommonUtils.getFeatures()
                disocoveryActive = features!!.isDiscoveryActive
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        leadsLayout = findViewById(R.id.leads_layout)!!
        leadsLayout.visibility = if (disocoveryActive) View.VISIBLE else View.GONE

        ordersLayout = findViewById(R.id.orders_date_range_seekbar_layout)!!
        invoicesLayout = findViewById(R.id.invoice_date_range_seekbar_layout)!!
        // A null permissions object throws at !!, and the Exception catch logs it, leaving both
        // layouts at their inflated visibility.
        try {
            val permissions = CommonUtils.getPermissions()!!
            val inboxActive = permissions.hasInboxAccess
            val outBoxActive = permissions.hasOutboxAccess

            if (inboxActive) {
                ordersLayout.visibility = View.VISIBLE
            } else {
                ordersLayout.visibility = View.GONE
            }

            if (outBoxActive) {
                invoicesLayout.visibility = View.VISIBLE
            } else {
                invoicesLayout.visibility = View.GONE
            }

        } catch (e: Exception) {
            Logger.getInstance().logError(TAG, "Exception ********" + Log.getStackTraceString(e))
        }


        dialogSettingContainer.setOnClickListener { EventBus.getDefault().post(SettingsManager.getInstance().getHelper()) }

        // The leads bar stops at index 3 (31 days), while orders and invoices go up to index 5
        // (180 days).
        leadsSeekBar.max = 3
        ordersSeekBar.max = 5
        invoicesSeekBar.max = 5

        leadsSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires both for user drags and for programmatic progress changes such as those made
            // in syncSeekBars, storing tickMarkLabels[progress] each time.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                SettingsManager.getInstance().getHelper().setDueDays(tickMarkLabels[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        ordersSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                SettingsManager.getInstance().getHelper().setOrderDays(tickMarkLabels[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        invoicesSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                SettingsManager.getInstance().getHelper().setInvoiceDays(tickMarkLabels[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    /**
     * Looks up each stored day count in tickMarkLabels and sets the matching index as progress; a
     * count not in the list leaves that bar where it was. Each progress change fires the listeners
     * above, which write to the helper again.
     */
    fun syncSeekBars() {
        val size = tickMarkLabels.size
        for (n in 0 until size) {
            val helper = SettingsManager.getInstance().getHelper()
            if (tickMarkLabels[n] == helper.dueDays) {
                leadsSeekBar.progress = n
            }
            if (tickMarkLabels[n] == helper.orderDays) {
                ordersSeekBar.progress = n
            }
            if (tickMarkLabels[n] == helper.invoiceDays) {
                invoicesSeekBar.progress = n
            }
        }
    }

    companion object {
        private val TAG = LeadsOrdersAndInvoicesDateRangeCustomView::class.java.name
    }
}

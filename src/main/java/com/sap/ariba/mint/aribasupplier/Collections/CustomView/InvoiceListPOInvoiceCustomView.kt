/*
 * A menu panel with two buttons for starting a PO invoice or a non-PO invoice, shown inside the
 * sliding layer of an InvoiceListFragment. Each button first closes that layer. The PO button then
 * asks the ViewCallbacks listener to open the order list, and the non-PO button opens an SSO page
 * for the non-PO invoice workflow. setListener2 supplies both the listener and the fragment, and
 * both are read with !!, so it must be called before either button is tapped.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import com.wunderlist.slidinglayer.SlidingLayer
import de.InvoiceListFragment
import app.logging.Logger
import navigation.LocalizedTitle
import navigation.NavigationRequest
import screens.FragmentType
import app.sso.SsoLauncher
import app.common.AppConfig
import app.workflow.LocalizedWorkflowItem
import app.workflow.WorkflowItem

class InvoiceListPOInvoiceCustomView : LinearLayout {

    private val createPoInvoiceButton: LinearLayout
    private val createNonPoInvoiceButton: LinearLayout
    private var listener: ViewCallbacks? = null
    private var invoiceListFragment: InvoiceListFragment? = null
    /**
     * Keeps the constructor's context, which the non-PO handler passes to the SSO launcher.
     */
    private val context: Context

    constructor(rCtx: Context, attrs: AttributeSet?) : super(rCtx, attrs) {
        this.context = rCtx
        val layoutInflater = rCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.fragment_poinvoice_list, this, true)
        createPoInvoiceButton = findViewById<LinearLayout>(R.id.invoice_details_more_create_poinvoice)
        createNonPoInvoiceButton = findViewById<LinearLayout>(R.id.order_details_more_create_nonpoinvoice)

        createPoInvoiceButton.setOnClickListener { v -> onCreatePoInvoiceClick(this, v) }
        createNonPoInvoiceButton.setOnClickListener { v -> onCreateNonPoInvoiceClick(this, v) }

    }

    /**
     * Closes the layer of the fragment given to setListener2, so the panel is out of the way
     * before navigation starts.
     */
    private fun hideSlidingLayer() {
        val slidingLayer: SlidingLayer? = invoiceListFragment!!.slidingLayer
        slidingLayer!!.closeLayer(true)
    }

    fun setListener2(vListener: ViewCallbacks, invoiceListFragment: InvoiceListFragment) {
        listener = vListener
        this.invoiceListFragment = invoiceListFragment
        Logger.getInstance().logDebug(LOG_TAG, "InvoiceListPOinvoiceCustomView - setListener() *********** ")
    }


    companion object {
        private val LOG_TAG: String = InvoiceListPOInvoiceCustomView::class.java.getName()

        /**
         * Builds a NavigationRequest for FragmentType.OrderListCustomHamburger, titled from
         * AppConfig.getOrdersToSesKey(); the listener performs the fragment change.
         */
        private fun onCreatePoInvoiceClick(customView: InvoiceListPOInvoiceCustomView, view: View?) {
            Logger.getInstance().logDebug(LOG_TAG, "invoiceDetailsMoreCreatePoInvoice - setOnClickListener *********** ")
            customView.hideSlidingLayer()
            val localizedTitleInvoices: LocalizedTitle = LocalizedTitle(AppConfig.getOrdersToSesKey())
            val goToOrdersList: NavigationRequest = NavigationRequest(FragmentType.OrderListCustomHamburger, FragmentType.Dashboard, localizedTitleInvoices, false, null)
            customView.listener!!.openDesiredFragment(goToOrdersList)
        }

        /**
         * Opens an SSO page through SsoLauncher for WorkflowItem.NonPOInvoice and
         * WorkflowItem.Supplier, titled with LocalizedWorkflowItem.NonPOInvoice; the listener is
         * not used on this path.
         */
        private fun onCreateNonPoInvoiceClick(customView: InvoiceListPOInvoiceCustomView, view: View?) {
            Logger.getInstance().logDebug(LOG_TAG, "invoiceDetailsMoreCreateNonPoInvoice - setOnClickListener *********** ")
            customView.hideSlidingLayer()
            SsoLauncher().openSsoPage(customView.context, WorkflowItem.NonPOInvoice, WorkflowItem.Supplier, null, LocalizedWorkflowItem.NonPOInvoice.toString())
        }


    }

}

/*
 * Lists the remittance payment documents of one invoice. onViewCreated sets up the toolbar,
 * attaches an empty RemittancePaymentDocsAdapter to the list, and posts the invoice's payloadId to
 * the remittances endpoint. RemittancesResponseListener then hides the spinner and either appends
 * the returned resultList to that adapter or hides the list container. The adapter must be
 * attached before the request starts, since the listener reads it back from the recycler view.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.common.CommonUtils
import app.logging.Logger
import app.ui.BaseSupplierFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import leads.RemittancePaymentDocsAdapter
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer

class RemittancesFragment : BaseSupplierFragment() {

    /**
     * Invoice detail received through the navigation arguments; read once here to pick the id sent
     * to the server.
     */
    private var detailJson: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_remmitance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showSummary()
        listener!!.showToolbar()
        listener!!.setFragmentCallback(this)

        val remittancesTitle = baseActivity!!.resources.getString(R.string.REMITTANCES)
        listener!!.setToolbarTitle(remittancesTitle, FragmentType.RemmitancesFragment)

        val progressBar: ProgressBar = view.findViewById(R.id.remittance_progress_bar)
        val recyclerViewCustomView =
            view.findViewById<RecyclerViewCustomView>(R.id.remittance_payments_recycler_view_container)
        val remittancePaymentDocsRecyclerView = recyclerViewCustomView.recyclerView
        // Attached before the request is made, because the response listener casts the recycler
        // view's adapter to RemittancePaymentDocsAdapter and appends to it.
        remittancePaymentDocsRecyclerView.adapter = RemittancePaymentDocsAdapter(listener!!, baseActivity!!)

        val navRequest = fragmentArgs
        if (navRequest != null) {
            val tempObj = navRequest.parcelable
            if (tempObj is JsonContainer) {
                detailJson = tempObj.json
                Logger.getInstance().logDebug(RemittancesFragment::class.java, detailJson!!.toString())

                // The spinner is shown only when a request is about to start; the listener hides
                // it on both success and error.
                progressBar.visibility = View.VISIBLE

                // Use the document id when no payload id is present
                val payloadId =
                    if (detailJson!!.isNull("payloadId")) detailJson!!.optString("id") else detailJson!!.optString("payloadId")
                val payload = JSONObject()
                // For {"id":"INV1","payloadId":null} the body is {"payloadId":"INV1"}; for
                // {"id":"INV1","payloadId":"P9"} it is {"payloadId":"P9"}.
                payload.put("payloadId", payloadId)
                NetworkingService.getInstance().anNewStackAPIsPost("invoices/get-invoice/remittances", payload,
                    RemittancesResponseListener(progressBar, recyclerViewCustomView))
            }
        }
    }

    /**
     * Holds the progress bar and list container directly instead of the fragment, so the callbacks
     * update only those two views.
     */
    class RemittancesResponseListener(private val bar: ProgressBar, private val container: RecyclerViewCustomView)
        : JSONObjectRequestListener {

        /**
         * A failed request only hides the spinner; the list keeps its current state and no message
         * is shown.
         */
        override fun onError(anError: ANError) {
            bar.visibility = View.GONE
        }

        override fun onResponse(anMobileInvoiceDetailResponse: JSONObject) {
            bar.visibility = View.GONE
            val resultList = anMobileInvoiceDetailResponse.optJSONArray("resultList")
            // optJSONArray gives null when resultList is missing or not an array, so for
            // {"resultList":[a,b]} two rows are appended, while a missing, non-array or empty list
            // hides the whole container.
            if (resultList != null && resultList.length() > 0) {
                (container.recyclerView.adapter as RemittancePaymentDocsAdapter).appendItems(
                    CommonUtils.toJsonObjectList(
                        anMobileInvoiceDetailResponse.optJSONArray(
                            "resultList"
                        )
                    )
                )
                // Redraws every row after the append, so the recycler view shows the newly added
                // documents.
                container.recyclerView.adapter!!.notifyDataSetChanged()
            } else {
                container.visibility = View.GONE
            }
        }

    }

}

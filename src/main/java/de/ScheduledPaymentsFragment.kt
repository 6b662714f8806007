/*
 * Lists the scheduled payments of one invoice. When the view is created, it sets up the toolbar,
 * attaches an empty ScheduledPaymentsAdapter, then posts the invoice's payloadId to the
 * scheduled-payments endpoint. ScheduledPaymentsResponseListener receives the reply, hides the
 * spinner, and fills the adapter from resultList or hides the list when nothing came back. The
 * order matters: the adapter is in place before the request, because the listener fetches it from
 * the recycler view and casts it.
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
import leads.ScheduledPaymentsAdapter
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer

class ScheduledPaymentsFragment : BaseSupplierFragment() {

    /**
     * Invoice detail from the navigation arguments; its "payloadId" or "id" decides which payments
     * are requested.
     */
    private var detailJson: JSONObject? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_scheduled_payments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showSummary()
        listener!!.showToolbar()
        listener!!.setFragmentCallback(this)

        val scheduledPaymentTitle = baseActivity!!.resources.getString(R.string.SCHEDULED_PAYMENTS)
        listener!!.setToolbarTitle(scheduledPaymentTitle, FragmentType.ScheduledPaymentsFragment)

        val progressBar: ProgressBar = view.findViewById(R.id.scheduled_payments_progress_bar)
        val recyclerViewCustomView =
            view.findViewById<RecyclerViewCustomView>(R.id.scheduled_payments_recycler_view_container)
        val scheduledPaymentsRecyclerView = recyclerViewCustomView.recyclerView
        // Must precede the request below, since the response listener casts this adapter back to
        // ScheduledPaymentsAdapter to append rows.
        scheduledPaymentsRecyclerView.adapter = ScheduledPaymentsAdapter(listener!!, baseActivity!!)

        val navRequest = fragmentArgs
        if (navRequest != null) {
            val tempObj = navRequest.parcelable
            if (tempObj is JsonContainer) {
                detailJson = tempObj.json
                Logger.getInstance().logDebug(ScheduledPaymentsFragment::class.java, detailJson!!.toString())

                // Made visible only when a request is actually sent; without a JsonContainer no
                // request runs, and the bar keeps its layout visibility.
                progressBar.visibility = View.VISIBLE

                // Use the document id when no payload id is present
                val payloadId =
                    if (detailJson!!.isNull("payloadId")) detailJson!!.optString("id") else detailJson!!.optString("payloadId")
                val payload = JSONObject()
                // For example, {"id":"INV7"} with no payloadId key sends {"payloadId":"INV7"},
                // while {"payloadId":"P3","id":"INV7"} sends {"payloadId":"P3"}.
                payload.put("payloadId", payloadId)
                NetworkingService.getInstance().anNewStackAPIsPost("invoices/get-invoice/scheduled-payments", payload,
                    ScheduledPaymentsResponseListener(progressBar, recyclerViewCustomView))
            }
        }
    }

    /**
     * Keeps references to the spinner and list container, so the reply can update them without
     * going through the fragment.
     */
    class ScheduledPaymentsResponseListener(private val bar: ProgressBar, private val container: RecyclerViewCustomView)
        : JSONObjectRequestListener {

        /**
         * An error just hides the spinner; no dialog is shown and the list keeps whatever it
         * already had.
         */
        override fun onError(anError: ANError) {
            bar.visibility = View.GONE
        }

        override fun onResponse(anMobileInvoiceDetailResponse: JSONObject) {
            bar.visibility = View.GONE
            val resultList = anMobileInvoiceDetailResponse.optJSONArray("resultList")
            // A resultList with entries is converted to a list of JSON objects and appended; when
            // the key is missing, is not an array, or has zero entries, the container is hidden
            // instead.
            if (resultList != null && resultList.length() > 0) {
                (container.recyclerView.adapter as ScheduledPaymentsAdapter).appendItems(
                    CommonUtils.toJsonObjectList(
                        anMobileInvoiceDetailResponse.optJSONArray(
                            "resultList"
                        )
                    )
                )
                // Tells the recycler view to rebind all rows after the new payments are appended.
                container.recyclerView.adapter!!.notifyDataSetChanged()
            } else {
                container.visibility = View.GONE
            }
        }

    }

}

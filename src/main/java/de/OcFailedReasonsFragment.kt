/*
 * Fetches the reasons an order confirmation failed and shows them as a list. onViewCreated reads
 * "latestOCPayloadId" from the argument container and calls loadRejectedReasons, which sends it as
 * the payloadId query parameter to "confirmations/reasons". Each successful response replaces the
 * adapter with a new ReasonsAdapter built from the response's "errors" array. The shared numbered
 * flag is cleared by the response handler and read by the adapter at bind time, so it must be set
 * before showReasons installs the adapter. greaterThanTenText is hidden or shown from the same
 * response, and a failed request is only logged.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService

import app.common.CommonUtils
import app.logging.Logger
import app.ui.BaseSupplierFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import screens.FragmentType
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer

import org.json.JSONObject

class OcFailedReasonsFragment : BaseSupplierFragment() {

    private var reasonsList: RecyclerViewCustomView? = null
    /**
     * Label that is shown when the response reports a "size" above 10.
     */
    private var greaterThanTenText: AppCompatTextView? = null

    // Reasons are shown with a leading number until a response without an error arrives
    private var numbered = true

    private fun loadRejectedReasons(payloadId: String) {
        val params = HashMap<String, String>()
        params["payloadId"] = payloadId
        NetworkingService.getInstance().anNewStackAPIsGET("confirmations/reasons", params,
            object : JSONObjectRequestListener {
                override fun onResponse(anViewResponse: JSONObject) {
                    // optBoolean returns false when "foundError" is missing, so a response without
                    // that key also turns numbering off. Nothing sets numbered back to true
                    // afterwards.
                    if (!anViewResponse.optBoolean("foundError")) {
                        numbered = false
                        greaterThanTenText!!.visibility = View.GONE
                    }
                    // Called after numbered is updated, so the new adapter binds its rows with the
                    // right numbering mode.
                    showReasons(anViewResponse)
                    // This check runs after the hide above, so a response with "foundError" false
                    // and "size" 12 still ends with the label visible. isNull is true both for a
                    // missing key and for JSON null.
                    if (!anViewResponse.isNull("size") && anViewResponse.optInt("size") > 10) {
                        greaterThanTenText!!.visibility = View.VISIBLE
                    }
                }

                override fun onError(anError: ANError) {
                    // On failure the list and the label are left untouched, and the error is only
                    // logged.
                    Logger.getInstance()
                        .logDebug(CLASS_NAME, " getRejectedReasonData - Error   ************************ " + anError.message)
                }
            })
    }

    /**
     * Each call installs a fresh adapter and discards the previous one and its rows.
     */
    fun showReasons(ocFailedReasonsList: JSONObject) {
        reasonsList!!.recyclerView.adapter = ReasonsAdapter(ocFailedReasonsList)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_oc_failed_reason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        greaterThanTenText = view.findViewById(R.id.failed_reasons_greater_than_ten)

        reasonsList = view.findViewById(R.id.recycler_view_container)

        listener!!.showBackIcon()

        listener!!.hideHamburgerIconOnLeft()
        // Registers this fragment with the hosting listener as the current fragment callback.
        listener!!.setFragmentCallback(this)
        val question = getString(R.string.OC_FAILED_REASON)
        listener!!.setToolbarTitle(question, FragmentType.OCFailedreasonFragment)

        val fragmentArgs = this.fragmentArgs
        if (fragmentArgs != null) {
            val data = fragmentArgs.parcel
            // Because of the type check, any other parcel type skips loading and leaves the list
            // empty.
            if (data is JSONObjectContainer) {
                val orderConfirmDetail = data.jsonObject
                // A missing "latestOCPayloadId" becomes an empty string, which is still sent as
                // payloadId.
                val payloadId = orderConfirmDetail!!.optString("latestOCPayloadId")
                loadRejectedReasons(payloadId)
            }
        }
    }

    /**
     * Declared inner so that onBindViewHolder can read the fragment's numbered flag at bind time,
     * not when the adapter is built.
     */
    private inner class ReasonsAdapter(ocFailedReasonsList: JSONObject) :
        RecyclerView.Adapter<ReasonViewHolder>() {

        /**
         * The list may be null, for example when "errors" is missing, and getItemCount turns that
         * into 0 rows.
         */
        private val reasons = CommonUtils.toStringList(ocFailedReasonsList.optJSONArray("errors"))

        override fun getItemCount(): Int {
            return reasons?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(R.layout.reject_reason_row, parent, false)
            return ReasonViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
            if (!numbered) {
                holder.numberText.visibility = View.GONE
            } else {
                // Positions are zero-based, so the first row (position 0) shows "1. ".
                holder.numberText.text = "${position + 1}. "
            }
            // Binding only happens for positions below getItemCount, which is 0 when reasons is
            // null, so the !! is reached only when the list exists.
            holder.reasonText.text = reasons!![position]
        }
    }

    private inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberText: AppCompatTextView = itemView.findViewById(R.id.reject_reason_no)
        val reasonText: AppCompatTextView = itemView.findViewById(R.id.reject_reason)
    }

    companion object {
        private val CLASS_NAME = OcFailedReasonsFragment::class.java.name
    }
}

/*
 * Loads and lists the attachments that belong to one payload. onViewCreated finds the views,
 * installs an empty AttachmentListAdapter and sets up the toolbar through listener. It then takes
 * the payload id from the "msg" field of the argument container and calls loadAttachments, which
 * posts that id to "attachments/get-lists" and hands the response's "results" array to the
 * adapter. loadAttachments dereferences progressBar, recyclerViewContainer and the adapter with
 * !!, so it must run only after onViewCreated has assigned them.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService

import app.common.CommonUtils
import app.ui.BaseSupplierFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import leads.AttachmentListAdapter
import screens.FragmentType
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer

import org.json.JSONObject

class AttachmentListFragment : BaseSupplierFragment() {
    private var recyclerViewContainer: RecyclerViewCustomView? = null
    private var progressBar: ProgressBar? = null

    private fun loadAttachments(payloadId: String) {
        // The spinner is shown before the request goes out, and both callbacks below hide it
        // again.
        progressBar!!.visibility = View.VISIBLE
        val jsonObject = JSONObject()
        // The request body is a JSON object with the single key "payloadId".
        jsonObject.put("payloadId", payloadId)
        NetworkingService.getInstance().anNewStackAPIsPost(
            "attachments/get-lists", jsonObject,
            object : JSONObjectRequestListener {
                override fun onResponse(getAttachmentsResponse: JSONObject) {
                    // The cast assumes that the adapter installed in onViewCreated is still in
                    // place; any other adapter type makes this throw ClassCastException.
                    val attachmentListAdapter =
                        recyclerViewContainer!!.recyclerView.adapter as AttachmentListAdapter
                    // optJSONArray yields null when "results" is absent or is not an array.
                    attachmentListAdapter.addAttachments(
                        CommonUtils.toJsonObjectList(
                            getAttachmentsResponse.optJSONArray("results")
                        )
                    )
                    // The whole list is redrawn because the adapter has no finer notification for
                    // the rows just added.
                    recyclerViewContainer!!.recyclerView.adapter!!.notifyDataSetChanged()
                    progressBar!!.visibility = View.GONE
                }

                override fun onError(anError: ANError) {
                    // A failed request only stops the spinner, and the list keeps whatever rows it
                    // already had.
                    progressBar!!.visibility = View.GONE
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_attachement_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        // listener.onStart is called again on every resume, not only the first time.
        listener!!.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerViewContainer = view.findViewById(R.id.recycler_view_container)
        progressBar = view.findViewById(R.id.order_attachment_progress_view)
        // The adapter has to be set before loadAttachments runs, because the response callback
        // reads it back from the RecyclerView.
        recyclerViewContainer!!.recyclerView.adapter = AttachmentListAdapter()
        listener!!.hideHamburgerIconOnLeft()

        listener!!.showBackIcon()
        val question = getString(R.string.ATTACHMENTS)
        listener!!.setToolbarTitle(question, FragmentType.OrderAttachmentListFragment)
        listener!!.showSummary()

        val fragmentArgs = fragmentArgs
        if (fragmentArgs != null) {
            // An unchecked cast, so any parcel that is not a JSONObjectContainer throws here.
            val data = fragmentArgs.parcel as JSONObjectContainer
            val requestJSON = data.jsonObject
            // When "msg" is absent, optString returns an empty string and the request is still
            // sent with it.
            val payloadId = requestJSON!!.optString("msg")
            loadAttachments(payloadId)
        }
    }
}

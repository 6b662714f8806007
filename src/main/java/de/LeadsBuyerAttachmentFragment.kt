/*
 * Lists the buyer attachments of one RFX event. onViewCreated installs an empty
 * BuyerAttachmentListAdapter, sets up the toolbar, then reads the event JSON from fragmentArgs and
 * calls fetchAttachments with its id and sourcingOrg. The GET response's "results" array becomes a
 * list of JSONObjects and is appended to that adapter. The progress bar is handed to the adapter,
 * and the fragment itself hides it only when the request fails. Without a JsonContainer argument,
 * no request is made.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.common.CommonUtils
import app.logging.Logger
import navigation.JsonContainer
import screens.FragmentType
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import leads.BuyerAttachmentListAdapter
import org.json.JSONObject

class LeadsBuyerAttachmentFragment: BaseSupplierFragment() {

    private lateinit var attachmentsView: RecyclerViewCustomView
    /**
     * Shared with the adapter; onError hides it here.
     */
    private lateinit var progressBar: ProgressBar
    /**
     * Set only when the arguments hold a JsonContainer.
     */
    private lateinit var rfxDetail: JSONObject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leads_buyer_attachment_list, container, false)
    }

    override fun onViewCreated(currentView: View, bundle: Bundle?) {
        super.onViewCreated(currentView, bundle)
        attachmentsView = currentView.findViewById<RecyclerViewCustomView>(R.id.recycler_view_container)
        progressBar = currentView.findViewById<ProgressBar>(R.id.fragment_leads_buyer_progress_view)

        // The adapter must be set before the fetch, because onResponse casts the current adapter
        // to BuyerAttachmentListAdapter and hands the results to it.
        attachmentsView.recyclerView.adapter = BuyerAttachmentListAdapter(baseActivity!!, progressBar)

        listener!!.setToolbarTitle(getString(R.string.ATTACHMENTS), FragmentType.LeadsBuyerAttachListFragment)
        progressBar = currentView.findViewById<ProgressBar>(R.id.fragment_leads_buyer_progress_view)

        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()

        if (fragmentArgs != null) {
            fragmentArgs?.let { args ->
                args.parcelable.let {
                    if (it is JsonContainer) {
                        rfxDetail = it.json
                        Logger.instance.log(LeadsBuyerAttachmentFragment::class.java, rfxDetail.toString())
                        // Missing keys give "" from optString, and the request is still sent with
                        // those empty values.
                        val rfxId = rfxDetail.optString("id")
                        val sourcingOrg = rfxDetail.optString("sourcingOrg")

                        fetchAttachments(rfxId, sourcingOrg)
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the hamburger icon again when the screen pauses.
        listener!!.hideHamburgerIconOnLeft()
    }

    private fun fetchAttachments(rfxId: String, sourcingOrg: String) {
        val map = HashMap<String,String>()
        // Filters the server-side list to one event of one sourcing organization, with entityType
        // "RFX_EVENT".
        map.put("rfxEvent.rfxId", rfxId);
        map.put("rfxEvent.sourcingOrg", sourcingOrg);
        map.put("entityType", "RFX_EVENT");

        NetworkingService.instance.anNewStackAPIsGET("discovery/rfx/events/attachments/list", map, object :
            JSONObjectRequestListener {
            override fun onResponse(response: JSONObject?) {
                Logger.instance.log(Companion.tag, " getLeadsBuyerAttachmentData() - Success   ************************ ")

                // A null response throws here, because of !!.
                val attachments = CommonUtils.toJsonObjectList(response!!.optJSONArray("results"))
                (attachmentsView.recyclerView.adapter as BuyerAttachmentListAdapter).addAttachments(attachments)
            }

            override fun onError(error: ANError?) {
                progressBar.visibility = View.GONE
                // A null error throws here, because of !!, after the progress bar is already
                // hidden.
                Logger.instance.log(Companion.tag, " getLeadsBuyerAttachmentData() - Error   ************************ " + error!!.message)
            }

        })
    }

    companion object {
        const val PREVIEW_LIMIT = 8
        /**
         * The fully qualified class name, used as the tag for the request logs.
         */
        private val tag: String = LeadsBuyerAttachmentFragment::class.java.name
    }

}

/*
 * Shows the service locations of a lead as a list. onViewCreated sets up the toolbar, takes the
 * order JSON from the fragment arguments, and splits its "territoryList" array into two parallel
 * lists of names and codes that feed a LeadsInfoAdapter.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.sap.ariba.mint.R
import leads.LeadsInfoAdapter
import screens.FragmentType
import app.ui.BaseSupplierFragment
import app.common.CommonUtils
import navigation.JsonContainer
import app.logging.Logger
import org.json.JSONObject

class LeadsTerritoryFragment : BaseSupplierFragment() {
    private var orderDetail: JSONObject? = null
    private var territoryListView: ListView? = null
    private var territoryNames:MutableList<String>? = null
    private var territoryCodes:MutableList<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.leadsinfolistview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showSummary()
        listener!!.showToolbar()
        listener!!.setFragmentCallback(this)
        listener!!.setToolbarTitle(baseActivity!!.resources.getString(R.string.SERVICE_LOCATION), FragmentType.LeadsTerritoryFragment)

        // The safe cast leaves orderDetail null when the arguments are missing or not a
        // JsonContainer, and the orderDetail!! below then throws, so callers must pass a
        // JsonContainer.
        fragmentArgs?.let {
            val exportData = it.exportData
            (exportData as? JsonContainer)?.let {
                orderDetail = it.jsonObject
                Logger.getInstance().logDebug(LeadsTerritoryFragment::class.java, orderDetail!!.toString())
            }
        }

        territoryListView = view.findViewById(R.id.leads_details_common_list_view)
        var territoryList: List<JSONObject> = CommonUtils.toJsonObjectList(orderDetail!!.optJSONArray("territoryList"))
        territoryNames = mutableListOf<String>()
        territoryCodes = mutableListOf<String>()

        // A territory without a "name" object adds an empty name, so names and codes stay in
        // step. optString never returns null, so the inner let always runs when "name" exists.
        territoryList.forEach { territory ->
            territory.optJSONObject("name")?.let {
               it.optString("localizedText")?.let {
                   territoryNames!!.add(it)
               }
            } ?: territoryNames!!.add("")
            // A territory without "code" adds "", so each territory adds exactly one entry to each
            // list.
            territoryCodes!!.add(territory.optString("code"))
        }

        var territoryNamesArr: Array<String> = territoryNames!!.toTypedArray()
        var territoryCodesArr: Array<String> = territoryCodes!!.toTypedArray()
        // Element i of both arrays comes from the same territory, and the adapter relies on that
        // pairing.
        territoryListView!!.setAdapter(null)
        territoryListView!!.setAdapter(LeadsInfoAdapter(baseActivity!!, territoryNamesArr, territoryCodesArr))
    }
}

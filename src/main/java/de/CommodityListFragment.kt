/*
 * Shows a list of commodities passed in through the fragment arguments. onCreateView inflates the
 * list layout. onViewCreated then sets up the toolbar through listener and reads a JSONObject from
 * a JsonContainer in fragmentArgs. It takes that object's "commodityList" array and turns it into
 * parallel name and code arrays, which it hands to LeadsInfoAdapter.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import navigation.JsonContainer
import app.common.CommonUtils
import app.logging.Logger
import screens.FragmentType
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import leads.LeadsInfoAdapter
import org.json.JSONObject

class CommodityListFragment : BaseSupplierFragment() {
	private var commodityListView: ListView? = null
	private var commodityNames: MutableList<String>? = null
	private var commodityCodes: MutableList<String>? = null
	private var commodityData: JSONObject? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.leadsinfolistview, container, false)
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
		// listener and baseActivity are dereferenced with !!, so both must be set before the view
		// is created or this method throws.
		listener!!.showBackIcon()
		listener!!.hideHamburgerIconOnLeft()
		listener!!.showSummary()
		listener!!.showToolbar()
		listener!!.setFragmentCallback(this)

		val title = baseActivity!!.resources.getString(R.string.PRODUCT_SERVICE_CATEGORY_TITLE)
		listener!!.setToolbarTitle(title, FragmentType.LeadsCommodityFragment)

		if (fragmentArgs != null) {
			val args = fragmentArgs
			val parcel = args!!.getContent()
			// Any other content type, or no fragmentArgs at all, leaves commodityData null, and
			// the !! below then throws.
			if (parcel is JsonContainer) {
				commodityData = parcel.getJson()
				Logger.getInstance().logDebug(CommodityListFragment::class.java, commodityData!!.toString())
			}
		}
		commodityListView = view.findViewById<ListView>(R.id.leads_details_common_list_view)

		// optJSONArray returns null when "commodityList" is missing or is not an array.
		val commodityArray = commodityData!!.optJSONArray("commodityList")
		val commoditList = CommonUtils.toJsonObjectList(commodityArray)

		commodityNames = ArrayList()
		commodityCodes = ArrayList()



		// Names and codes are appended in the same pass, so index i in both lists refers to the
		// same commodity. An entry without a "name" object adds an empty name. A missing
		// localizedText or code falls back to optString's default.
		for (commodityObj in commoditList) {
			val nameObj = commodityObj.optJSONObject("name")
			commodityNames!!.add(nameObj?.optString("localizedText").orEmpty())
			commodityCodes!!.add(commodityObj.optString("code"))

		}

		// Converting both lists keeps their order, so the adapter receives each name and its code
		// at the same index.
		val commodityNamesString = commodityNames!!.toTypedArray()
		val commodityCodesString = commodityCodes!!.toTypedArray()

		commodityListView!!.adapter = null
		commodityListView!!.adapter = LeadsInfoAdapter(baseActivity!!, commodityNamesString, commodityCodesString)
	}
}

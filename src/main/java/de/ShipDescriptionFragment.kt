/*
 * Shows label and value rows for one of three kinds of argument, chosen by requestType.
 * "AnAddress" lists the fields of an address. "AnContactDetails" lists a title and name row
 * followed by the fields of the nested "address" object. "ANMobileInvoiceDetail" lists formatted
 * money amounts. onViewCreated sets up the RecyclerView and toolbar, then creates one
 * ArrayList<InfoRow> that the chosen helper fills in display order before it installs an
 * InfoRowAdapter over that list. Any other request type or parcel type leaves the RecyclerView
 * without an adapter.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView

import app.common.CommonUtils
import app.common.MoneyFormatter
import app.logging.Logger
import app.push.DividerDecoration
import app.ui.BaseSupplierFragment
import screens.FragmentType
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer

import org.json.JSONException
import org.json.JSONObject

import java.math.BigDecimal
import java.util.Locale

class ShipDescriptionFragment : BaseSupplierFragment() {

    private var recyclerViewContainer: RecyclerViewCustomView? = null
    private var shipContainer: LinearLayout? = null

    /**
     * Rows appear in a fixed order: subtotal, tax, gross, net and due. Any amount whose key is
     * missing or null is left out.
     */
    private fun showAmounts(amountDetail: JSONObject, amountDetailList: ArrayList<InfoRow>) {

        addAmountRow(
            amountDetail,
            amountDetailList,
            "subtotalAmount",
            getString(R.string.SUBTOTAL)
        )

        addAmountRow(
            amountDetail,
            amountDetailList,
            "tax",
            getString(R.string.TOTAL_TAX)
        )

        addAmountRow(
            amountDetail,
            amountDetailList,
            "grossAmount",
            getString(R.string.TOTAL_GROSS_AMOUNT)
        )

        addAmountRow(
            amountDetail,
            amountDetailList,
            "netAmount",
            getString(R.string.TOTAL_NET_AMOUNT)
        )

        addAmountRow(
            amountDetail,
            amountDetailList,
            "dueAmount",
            getString(R.string.AMOUNT_DUE)
        )


        // The adapter is installed only after all five optional rows have been appended.
        recyclerViewContainer!!.recyclerView.adapter = InfoRowAdapter(amountDetailList)
    }

    private fun addAmountRow(
        amountDetail: JSONObject,
        amountDetailList: ArrayList<InfoRow>,
        key: String,
        label: String
    ) {
        // Only absence or JSON null is checked. If the key holds something other than an object,
        // optJSONObject returns null and the !! below throws.
        if (!amountDetail.isNull(key)) {
            val currencyCode = amountDetail.optJSONObject(key)!!.optString("currencyCode")
            // The amount is read as a double and wrapped in a BigDecimal before it is formatted
            // without a currency symbol.
            val amount =
                MoneyFormatter.getInstance().formatAmountNoSymbol(
                    BigDecimal(amountDetail.optJSONObject(key)!!.optDouble("amount"))
                )
            // The value is the symbol and amount joined, then a space and the code. If the lookup
            // gave "$", the formatter gave "12.50" and the code is "USD", the result is "$12.50
            // USD".
            val amountValue = java.lang.String.format(
                "%s%s %s",
                CommonUtils.getCurrencySymbolForCode(currencyCode),
                amount,
                currencyCode
            )
            amountDetailList.add(InfoRow(label, amountValue))
        }
    }

    private fun addAddressRows(result: JSONObject, infoRows: ArrayList<InfoRow>) {
        // Collects up to four street lines, which are shown as a single Street row.
        val shippingAddress = StringBuilder()
        if (!result.isNull("shipTo")) {
            // A "shipTo" row is added only when the value is present and not empty.
            if (!result.optString("shipTo").contentEquals("")) {
                infoRows.add(InfoRow(getString(R.string.SHIP_TO), result.optString("shipTo")))
            }
        }

        // The street lines are appended back to back with no separator, so "1 Main St" and "Suite
        // 2" become "1 Main StSuite 2".
        if (!result.isNull("street1")) {
            shippingAddress.append(result.optString("street1"))
        }
        if (!result.isNull("street2")) {
            shippingAddress.append(result.optString("street2"))
        }
        if (!result.isNull("street3")) {
            shippingAddress.append(result.optString("street3"))
        }
        if (!result.isNull("street4")) {
            shippingAddress.append(result.optString("street4"))
        }
        // The Street row is skipped when every street line was missing or null, or when all of
        // them were empty.
        if (!shippingAddress.toString().contentEquals("")) {
            infoRows.add(
                InfoRow(
                    getString(R.string.STREET),
                    shippingAddress.toString()
                )
            )
        }
        // City, state, postal code and country each follow the same rule: a row is added only when
        // the value is present and non-empty.
        if (!result.isNull("city")) {
            if (!result.optString("city")
                    .contentEquals("")
            ) {
                infoRows.add(InfoRow(getString(R.string.CITY), result.optString("city")))
            }
        }
        if (!result.isNull("stateAbbrev")) {
            if (!result.optString("stateAbbrev")
                    .contentEquals("")
            ) {
                infoRows.add(InfoRow(getString(R.string.STATE), result.optString("stateAbbrev")))
            }
        }
        if (!result.isNull("postalCode")) {
            if (!result.optString("postalCode")
                    .contentEquals("")
            ) {
                infoRows.add(InfoRow(getString(R.string.POSTAL_CODE), result.optString("postalCode")))
            }
        }
        if (!result.isNull("countryId")) {
            if (!result.optString("countryId")
                    .contentEquals("")
            ) {
                // countryId is used as the region and the device language as the language, so
                // displayCountry names the country in the default locale. For example, "DE" with
                // an English default gives "Germany".
                val locale = Locale(Locale.getDefault().language, result.optString("countryId"))
                infoRows.add(InfoRow(getString(R.string.COUNTRY), locale.displayCountry))
            }
        }
        // Whatever rows the caller had already put in infoRows, such as the contact title row,
        // stay ahead of the address rows.
        recyclerViewContainer!!.recyclerView.adapter = InfoRowAdapter(infoRows)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.detail_info_ship_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerViewContainer = view.findViewById(R.id.recycler_view_container)
        shipContainer = view.findViewById(R.id.detail_info_ship_description_wrapper)

        val lineDivider: View = view.findViewById(R.id.detail_info_ship_line_divider)

        // getAttachedActivity()!! throws if the fragment is not attached when the view is created.
        recyclerViewContainer!!.recyclerView.addItemDecoration(
                DividerDecoration(getAttachedActivity()!!.applicationContext))

        listener!!.hideHamburgerIconOnLeft()
        listener!!.showBackIcon()
        listener!!.showToolbar()
        listener!!.showSummary()
        val question = getString(R.string.SHIP_TO)
        // This is the default title, and each branch below replaces it.
        listener!!.setToolbarTitle(question, FragmentType.OrderDetailItemDescription)

        // The divider is always hidden on this screen.
        lineDivider.visibility = View.GONE

        val infoRows = ArrayList<InfoRow>()

        val fragmentArgs = fragmentArgs
        if (fragmentArgs != null) {
            val data = fragmentArgs.parcel

            if (data is JSONObjectContainer) {

                // requestType is compared as an exact string, and each branch sets its own toolbar
                // title before the rows are filled.
                if (fragmentArgs.requestType == "AnAddress") {
                    val orderConfirmDetail = data.jsonObject
                    addAddressRows(orderConfirmDetail!!, infoRows)
                    listener!!.setToolbarTitle(getString(R.string.SHIP_TO), FragmentType.OrderDetail)

                } else if (fragmentArgs.requestType == "AnContactDetails") {

                    val orderConfirmDetail = data.jsonObject

                    // The address fields sit in a nested "address" object in this case, not on the
                    // top-level object.
                    var result = orderConfirmDetail!!.optJSONObject("address")

                    if (result != null) {
                        // JSONObject.put declares JSONException, and here the exception is only
                        // logged, so the rows are still built.
                        try {
                            result.put("country", orderConfirmDetail.optString("country"))
                        } catch (e: JSONException) {
                            Logger.getInstance().logDebug(CLASS_NAME, e.message)
                        }
                    } else {
                        // With no "address" object, an empty one is used, so addAddressRows adds
                        // no rows but still installs the adapter over the title and name row.
                        result = JSONObject()
                    }

                    listener!!.setToolbarTitle(orderConfirmDetail.optString("title"), FragmentType.OrderDetail)

                    // The "title" value becomes the label and the "name" value becomes the value,
                    // and each is an empty string when missing.
                    infoRows.add(InfoRow(orderConfirmDetail.optString("title"), orderConfirmDetail.optString("name")))

                    addAddressRows(result!!, infoRows)

                } else if (fragmentArgs.requestType == "ANMobileInvoiceDetail") {
                    val invoiceDetail = data.jsonObject
                    listener!!.setToolbarTitle(getString(R.string.AMOUNT_DUE), FragmentType.OrderDetail)
                    // showAmounts reads the money fields directly from the top-level invoice
                    // object.
                    showAmounts(invoiceDetail!!, infoRows)
                }
            }
        }
    }

    /**
     * Holds the title and value views of one order_detail_shipment_row.
     */
    private inner class InfoRowViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.title)
        val value: AppCompatTextView = itemView.findViewById(R.id.value)
    }

    /**
     * The adapter keeps a reference to the caller's list, not a copy of it, and reads it again on
     * every bind.
     */
    private inner class InfoRowAdapter(infoRowDatas: ArrayList<InfoRow>) : RecyclerView.Adapter<InfoRowViewHolder>() {

        private val infoRowDatas: ArrayList<InfoRow> = infoRowDatas

        override fun getItemCount(): Int {
            return infoRowDatas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoRowViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView = inflater.inflate(R.layout.order_detail_shipment_row, parent, false)
            return InfoRowViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: InfoRowViewHolder, position: Int) {
            holder.title.text = infoRowDatas[position].getTitle()
            holder.value.text = infoRowDatas[position].getValue()
        }
    }

    /**
     * An immutable pair of a label and its display value.
     */
    private inner class InfoRow constructor(title: String,value: String) {

        private val title: String = title
        private val value: String = value

        fun getTitle(): String {
            return title
        }

        fun getValue(): String {
            return value
        }
    }

    companion object {

        /**
         * Tag passed to the logger as the class name.
         */
        private val CLASS_NAME = ShipDescriptionFragment::class.java.name
    }
}

/*
 * Fills a read-only detail screen for one order or invoice line item from the JSON handed in
 * through the fragment arguments, and routes taps to follow-up screens. onViewCreated reads the
 * container object once, caches it and its "itemResult" object in fields, then walks the item's
 * keys in a fixed order, setting text and toggling visibility of label rows. The order matters
 * because later blocks override earlier ones: the customer part row, quantity row and unit price
 * row are all touched by more than one block. The click listeners read the cached container, so
 * they only work after onViewCreated has stored it.
 */
package de

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import attachment.StringListWrapper
import com.sap.ariba.mint.R
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.MoneyFormatter
import navigation.JsonContainer
import navigation.NavigationRequest
import app.logging.Logger
import screens.FragmentType
import org.json.JSONObject
import app.ui.BaseSupplierFragment
import java.math.BigDecimal
import java.util.Arrays

/**
 * Keeps no state beyond the three fields below, which are filled only when fragment arguments are
 * present; without arguments the inflated layout keeps its default text and visibility and no
 * click handlers are attached.
 */
class ItemProductInfoFragment : BaseSupplierFragment() {
    /**
     * Whole payload from the arguments; the description tap forwards all of it, while the ship-to
     * tap forwards only its nested "itemResult.shipToAddress" object.
     */
    private var containerJson: JSONObject? = null
    private var lineItemResult: JSONObject? = null
    /**
     * Set from the optional "fromInvoice" key, so a missing key reads as false and the reference
     * line number row stays hidden.
     */
    private var fromInvoice = false

    /**
     * Wraps the status list in a navigation request whose origin is the item description screen;
     * the anchor view is not passed on.
     */
    private fun openItemStatuses(list: StringListWrapper, anchor: View?) {
        val request = NavigationRequest(
            FragmentType.ItemStatusesFragment,
            FragmentType.OrderDetailItemDescription,
            list,
            false,
            null
        )
        listener!!.openDesiredFragment(request)
    }

    /**
     * Relies on containerJson having been set in onViewCreated; the listener that calls this is
     * only attached after that assignment.
     */
    private fun openItemShipFragment(view: View?) {
        val request = NavigationRequest(
            FragmentType.OrderDetailItemShipFragment,
            FragmentType.OrderDetailItemDescription,
            JsonContainer(containerJson!!),
            false,
            null
        )
        listener!!.openDesiredFragment(request)
    }

    /**
     * Passes only the nested address object plus the extra "AnAddress" argument, so the target
     * screen never sees the rest of the line item. The ship-to row is hidden (GONE) when the
     * address is null, and a GONE view takes no taps, so this path is reached only when the
     * address exists.
     */
    private fun openShipToInfoFragment(view: View?) {
        val request = NavigationRequest(
            FragmentType.OrderDetailInfoShipFragment,
            FragmentType.OrderDetailItemDescription,
            JsonContainer(
                containerJson!!.optJSONObject("itemResult")!!
                    .optJSONObject("shipToAddress")!!
            ),
            false,
            null,
            "AnAddress"
        )
        listener!!.openDesiredFragment(request)
    }

    /**
     * Built once per fragment instance and reused for every view binding.
     */
    private val onDescriptionClick = View.OnClickListener { view -> openItemShipFragment(view) }

    private val onShipToClick = View.OnClickListener { view -> openShipToInfoFragment(view) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.detail_item_product_info, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the base class a fresh Handler bound to the thread running onViewCreated, which is
        // the main thread.
        setHandler(Handler())

        val lineNum = view.findViewById<AppCompatTextView>(R.id.line_num)
        val refLineNum = view.findViewById<AppCompatTextView>(R.id.refLineNum)
        val refLineNumLabel = view.findViewById<AppCompatTextView>(R.id.ref_line_num_label)
        val refLineNumLayout = view.findViewById<LinearLayout>(R.id.ref_line_num_layout)
        val type = view.findViewById<AppCompatTextView>(R.id.type)
        val partNum = view.findViewById<AppCompatTextView>(R.id.part_num)
        val custPartNum = view.findViewById<AppCompatTextView>(R.id.cust_part_num)
        val custPartNumLabel = view.findViewById<AppCompatTextView>(R.id.cust_part_num_label)
        val statusLabel = view.findViewById<AppCompatTextView>(R.id.status_label)
        val statuses = view.findViewById<AppCompatTextView>(R.id.statuses)
        val description = view.findViewById<AppCompatTextView>(R.id.description)
        val quantity = view.findViewById<AppCompatTextView>(R.id.quantity)
        val unitPrice = view.findViewById<AppCompatTextView>(R.id.unit_price)
        val subtotal = view.findViewById<AppCompatTextView>(R.id.subtotal)
        val needBy = view.findViewById<AppCompatTextView>(R.id.need_by)
        val needByLabel = view.findViewById<AppCompatTextView>(R.id.need_by_label)
        val needByLayout = view.findViewById<LinearLayout>(R.id.need_by_layout)
        val partNumLayout = view.findViewById<LinearLayout>(R.id.part_num_layout)
        val custPartNumLayout = view.findViewById<LinearLayout>(R.id.cust_part_num_layout)
        val statusLayout = view.findViewById<LinearLayout>(R.id.status_layout)
        val unitPriceLabelLayout = view.findViewById<LinearLayout>(R.id.unit_price_label_layout)
        val subTotalLabelLayout = view.findViewById<LinearLayout>(R.id.sub_total_label_layout)
        val quantityLabelLayout = view.findViewById<LinearLayout>(R.id.quantity_label_layout)
        val shipTo = view.findViewById<AppCompatTextView>(R.id.ship_to)
        val shipToLabel = view.findViewById<AppCompatTextView>(R.id.ship_to_label)
        val shipToLabelLayout = view.findViewById<LinearLayout>(R.id.ship_to_label_layout)
        val wrapperLayout = view.findViewById<LinearLayout>(R.id.detail_item_wrapper_layout)
        // The divider is always hidden on this screen, whatever the payload contains.
        view.findViewById<View>(R.id.detail_item_line_divider).visibility = GONE

        if (fragmentArgs != null) {
            // The cast assumes the arguments carry a JsonContainer; any other payload type throws
            // ClassCastException here.
            containerJson = (fragmentArgs!!.data as JsonContainer).json
            lineItemResult = containerJson!!.optJSONObject("itemResult")
            fromInvoice = containerJson!!.optBoolean("fromInvoice")

            this.listener!!.hideHamburgerIconOnLeft()
            this.listener!!.showBackIcon()
            this.listener!!.showToolbar()
            this.listener!!.showSummary()

            val title = containerJson!!.optString("title")
            this.listener!!.setToolbarTitle(title, FragmentType.OrderDetailItemDescription)

            Logger.getInstance().logDebug(
                ItemProductInfoFragment::class.java,
                lineItemResult!!.toString()
            )
            lineNum.text = lineItemResult!!.optString("lineItemNumber")
            // Hidden by default and revealed below only for invoice lines with a non-blank
            // "lineRef".
            refLineNum.visibility = GONE
            refLineNumLabel.visibility = GONE
            refLineNumLayout.visibility = GONE

            if (fromInvoice) {
                if (!lineItemResult!!.isNull("lineRef")) {
                    val string = lineItemResult!!.optString("lineRef")
                    // The trim predicate drops every char up to and including a space, so a value
                    // made only of spaces, tabs or control characters counts as blank.
                    if (!string.trim { it <= ' ' }.isEmpty()) {
                        refLineNum.visibility = VISIBLE
                        refLineNumLabel.visibility = VISIBLE
                        refLineNumLayout.visibility = VISIBLE
                        refLineNum.text = lineItemResult!!.optString("lineRef")
                    }
                }
            }

            // A non-blank part number hides the customer part row; a blank or null one hides the
            // part row instead.
            if (!lineItemResult!!.isNull("partNumber")) {
                val string = lineItemResult!!.optString("partNumber")
                if (!string.trim { it <= ' ' }.isEmpty()) {
                    // The buyerPartId block that follows runs after this one and can make the
                    // customer part row visible again. Example: partNumber "A1" plus buyerPartId
                    // "B7" shows both rows, while partNumber "A1" with no buyerPartId shows only
                    // the part row.
                    partNum.text = lineItemResult!!.optString("partNumber")
                    custPartNum.visibility = GONE
                    custPartNumLabel.visibility = GONE
                    custPartNumLayout.visibility = GONE
                } else {
                    partNumLayout.visibility = GONE
                }
            } else {
                partNumLayout.visibility = GONE
            }

            if (!lineItemResult!!.isNull("buyerPartId")) {
                val string = lineItemResult!!.optString("buyerPartId")
                if (!string.trim { it <= ' ' }.isEmpty()) {
                    custPartNumLayout.visibility = VISIBLE
                    custPartNumLabel.visibility = VISIBLE
                    custPartNum.visibility = VISIBLE
                    custPartNum.text = lineItemResult!!.optString("buyerPartId")
                }
            }

            // Statuses start hidden and only appear when "itemStatuses" has non-blank text.
            statuses.visibility = GONE
            statusLabel.visibility = GONE
            statusLayout.visibility = GONE
            if (!lineItemResult!!.isNull("itemStatuses")) {
                val string = lineItemResult!!.optString("itemStatuses")
                if (!string.trim { it <= ' ' }.isEmpty()) {
                    statuses.visibility = VISIBLE
                    statusLabel.visibility = VISIBLE
                    statusLayout.visibility = VISIBLE
                    statuses.text = lineItemResult!!.optString("itemStatuses")
                    // The list holds a single entry with the status text.

                    val strsList: MutableList<String> = ArrayList(Arrays.asList(lineItemResult!!.optString("itemStatuses")))
                    val `list`: StringListWrapper = StringListWrapper()
                    `list`.setStrings(ArrayList(strsList))
                    statuses.setOnClickListener { view -> openItemStatuses(`list`, view) }
                }
            }

            // The type text is left at its layout default when the key is null, and its row is
            // never hidden.
            if (!lineItemResult!!.isNull("type")) {
                type.text = lineItemResult!!.optString("type")
            }
            // Three nested checks each hide the need-by row: a null key, an empty string, or a
            // numeric value of zero or less. Only a positive number is formatted.
            if (!lineItemResult!!.isNull("needBy")) {
                if (lineItemResult!!.optString("needBy").length != 0) {
                    // The value must parse as a Long, so a numeric string or JSON number is
                    // expected; toLong throws NumberFormatException on any other text.
                    if (lineItemResult!!.optString("needBy").toLong() > 0) {
                        needByLayout.visibility = VISIBLE
                        needByLabel.visibility = VISIBLE
                        needBy.visibility = VISIBLE
                        needBy.text =
                            DateFormatter.instance
                                .getSlashDateFormat()
                                .format(lineItemResult!!.optString("needBy").toLong())
                    } else {
                        needByLayout.visibility = GONE
                        needByLabel.visibility = GONE
                        needBy.visibility = GONE
                    }
                } else {
                    needByLayout.visibility = GONE
                    needByLabel.visibility = GONE
                    needBy.visibility = GONE
                }
            } else {
                needByLayout.visibility = GONE
                needByLabel.visibility = GONE
                needBy.visibility = GONE
            }

            if (!lineItemResult!!.isNull("quantity")) {
                // optInt is the gate but optString is what gets displayed. Example: quantity 2.5
                // passes because optInt gives 2 and shows "2.5", while 0.5 gives 0 and hides the
                // row. Quantity 3 with unitOfMeasure "EA" shows "3 (EA)".
                if (lineItemResult!!.optInt("quantity") > 0) {
                    quantityLabelLayout.visibility = VISIBLE
                    val builder: StringBuilder = StringBuilder(
                        lineItemResult!!.optString("quantity").toString()
                    )
                    if (!lineItemResult!!.isNull("unitOfMeasure")) {
                        if (!lineItemResult!!.optString("unitOfMeasure")
                                .isEmpty()
                        ) {
                            builder.append(
                                " (" + lineItemResult!!.optString("unitOfMeasure") + ")"
                            )
                        }
                    }
                    quantity.text = builder.toString()
                } else {
                    quantityLabelLayout.visibility = GONE
                }
            } else {
                quantityLabelLayout.visibility = GONE
            }
            // run<Unit> gives this block a label, so a return@run would leave only this block.
            // Here a missing or false "hideUnitPrice" shows the price.
            run<Unit> {
                if (lineItemResult!!.isNull("hideUnitPrice") || !lineItemResult!!.optBoolean("hideUnitPrice")) {
                    if (!lineItemResult!!.isNull("unitPrice")) {
                        val indUnitPrice =
                            lineItemResult!!.optJSONObject("unitPrice")!!
                        if (!indUnitPrice.isNull("amount")) {
                            unitPriceLabelLayout.visibility = VISIBLE
                            val formattedIndUnitPrice =
                                MoneyFormatter.getInstance()
                                    .formatAmountNoSymbol(
                                        BigDecimal(
                                            indUnitPrice.optDouble("amount")
                                        )
                                    )
                            // The result is the symbol for the currency code, then the formatted
                            // amount, a space and the raw code. Example: if the lookup gives "$"
                            // and the formatter gives "12.50", the text is "$12.50 USD".
                            unitPrice.text = String.format(
                                "%s%s %s",
                                CommonUtils.getCurrencySymbolForCode(indUnitPrice.optString("currencyCode")),
                                formattedIndUnitPrice,
                                indUnitPrice.optString("currencyCode")
                            )
                        } else {
                            unitPriceLabelLayout.visibility = GONE
                        }
                    } else {
                        unitPriceLabelLayout.visibility = GONE
                    }
                } else {
                    // Reached only when "hideUnitPrice" is true. The price shows the UNDISCLOSED
                    // string and the quantity row is hidden as well, overriding the quantity block
                    // above.
                    if (!lineItemResult!!.isNull("hideUnitPrice")) {
                        quantityLabelLayout.visibility = GONE
                        unitPrice.text = view.context.getString(R.string.UNDISCLOSED)
                        unitPriceLabelLayout.visibility = VISIBLE
                    }
                }
            }
            run<Unit> {
                // A true "hideAmount" masks the subtotal and, like a hidden unit price, also
                // removes the quantity row.
                if (!lineItemResult!!.isNull("hideAmount") && lineItemResult!!.optBoolean("hideAmount")) {
                    if (!lineItemResult!!.isNull("hideAmount")) {
                        subtotal.text = view.context.getString(R.string.UNDISCLOSED)
                        quantityLabelLayout.visibility = GONE
                        subTotalLabelLayout.visibility = VISIBLE
                    }
                } else {
                    // "subTotal" takes precedence; "subtotalAmount" is read only when "subTotal"
                    // is null, and with neither key the subtotal row is hidden.
                    if (!lineItemResult!!.isNull("subTotal")) {
                        val subTotalObj =
                            lineItemResult!!.optJSONObject("subTotal")!!
                        if (subTotalObj.isNull("amount")) {
                            subTotalLabelLayout.visibility = GONE
                            // Leaves only this run block, so the description and ship-to steps
                            // below still execute.
                            return@run
                        }
                        val formattedSubTotalObj =
                            MoneyFormatter.getInstance().formatAmountNoSymbol(
                                BigDecimal(
                                    subTotalObj.optDouble("amount")
                                )
                            )
                        // Uses the same symbol, amount and code layout as the unit price, so both
                        // money rows read alike.
                        subtotal.text = String.format(
                            "%s%s %s",
                            CommonUtils.getCurrencySymbolForCode(subTotalObj.optString("currencyCode")),
                            formattedSubTotalObj,
                            subTotalObj.optString("currencyCode")
                        )
                    } else if (!lineItemResult!!.isNull("subtotalAmount")) {
                        val subtotalObj =
                            lineItemResult!!.optJSONObject("subtotalAmount")!!
                        // Same null-amount handling as the "subTotal" branch: hide the row and
                        // skip formatting.
                        if (subtotalObj.isNull("amount")) {
                            subTotalLabelLayout.visibility = GONE
                            return@run
                        }
                        val formattedSubtotalObj =
                            MoneyFormatter.getInstance().formatAmountNoSymbol(
                                BigDecimal(
                                    subtotalObj.optDouble("amount")
                                )
                            )
                        subtotal.text = String.format(
                            "%s%s %s",
                            CommonUtils.getCurrencySymbolForCode(subtotalObj.optString("currencyCode")),
                            formattedSubtotalObj,
                            subtotalObj.optString("currencyCode")
                        )
                    } else {
                        subTotalLabelLayout.visibility = GONE
                    }
                }
            }
            // The description text is left at its layout default when "desc" is null, but the
            // description row still gets its tap handler below.
            if (!lineItemResult!!.isNull("desc")) {
                description.text = lineItemResult!!.optString("desc")
            }
            // Ship-to starts visible and is hidden only when "shipToAddress" is null. An address
            // object without a "shipTo" field keeps the row visible with its default text.
            shipTo.visibility = VISIBLE
            shipToLabel.visibility = VISIBLE
            shipToLabelLayout.visibility = VISIBLE
            if (!lineItemResult!!.isNull("shipToAddress")) {
                val shipToAddressObj =
                    lineItemResult!!.optJSONObject("shipToAddress")!!
                if (!shipToAddressObj.isNull("shipTo")) {
                    shipTo.text = shipToAddressObj.optString("shipTo")
                }
            } else {
                shipTo.visibility = GONE
                shipToLabel.visibility = GONE
                shipToLabelLayout.visibility = GONE
            }
            // Attached last, after every field has been set, so a tap always sees the fully cached
            // container.
            description.setOnClickListener(onDescriptionClick)
            shipTo.setOnClickListener(onShipToClick)
        }

    }
}

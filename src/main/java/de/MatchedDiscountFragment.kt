/*
 * Shows matching-discount details taken from a JSON payload in the fragment arguments.
 * onCreateView inflates the layout. onViewCreated then binds four label and value text views, sets
 * up the toolbar through the host listener, adds a colon to each label, and fills the values from
 * the "matchingDiscountInfo" object. The type and trade-ID rows are hidden when their data is
 * absent. The reason text turns red or black by a flag. Tapping the trade number passes the trade
 * document id and number to SsoLauncher.openSsoPage.
 */
package de

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import app.common.ColorResolver
import screens.FragmentType
import navigation.JsonContainer
import app.sso.SsoLauncher
import app.ui.BaseSupplierFragment
import app.workflow.WorkflowItem

/**
 * Lint's warning about building displayed text by concatenation is suppressed because labels and
 * values below are assembled with +.
 */
@SuppressLint("SetTextI18n")
class MatchedDiscountFragment : BaseSupplierFragment() {

    /**
     * These stay null until onViewCreated binds them; the later !! uses assume the layout contains
     * every id looked up.
     */
    private var discountTypeValue: AppCompatTextView? = null
    private var discountReasonValue: AppCompatTextView? = null
    private var discountDetailValue: AppCompatTextView? = null
    private var discountTradeIdValue: AppCompatTextView? = null
    private var discountTypeLabel: AppCompatTextView? = null
    private var discountReasonLabel: AppCompatTextView? = null
    private var discountDetailLabel: AppCompatTextView? = null
    private var discountTradeIdLabel: AppCompatTextView? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.matched_discount_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        discountTypeValue = view.findViewById(R.id.matching_discount_type_value)
        discountReasonValue = view.findViewById(R.id.matching_discount_reason_value)
        discountDetailValue = view.findViewById(R.id.matching_discount_detail_value)
        discountTradeIdValue = view.findViewById(R.id.matching_discount_trade_id_value)

        discountTypeLabel = view.findViewById(R.id.matching_discount_type)
        discountReasonLabel = view.findViewById(R.id.matching_discount_reason)
        discountDetailLabel = view.findViewById(R.id.matching_discount_detail)
        discountTradeIdLabel = view.findViewById(R.id.matching_discount_trade_id)

        // Each call dereferences listener with !!, so the host must have set it before the view is
        // created; setFragmentCallback registers this fragment with it.
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showSummary()
        listener!!.showToolbar()
        listener!!.setFragmentCallback(this)
        listener!!.setToolbarTitle(getString(R.string.MATCHING_DISCOUNT), FragmentType.RemittanceMatchedDiscountFragment)
        // Each label keeps its layout text and gains a trailing colon, so "Detail" becomes
        // "Detail:".
        discountDetailLabel!!.text = "" + discountDetailLabel!!.text + ":"
        discountReasonLabel!!.text = "" + discountReasonLabel!!.text + ":"
        discountTypeLabel!!.text = "" + discountTypeLabel!!.text + ":"
        discountTradeIdLabel!!.text = "" + discountTradeIdLabel!!.text + ":"

        // let runs even when fragmentArgs or payload is null. The is-check then fails, and
        // the labels keep their layout visibility with no values.
        fragmentArgs?.payload.let { queAsset ->
            if (queAsset is JsonContainer) {
                val jObject = queAsset.json
                // isNull is true both for a missing key and for a JSON null, so in either case no
                // value is filled and every view keeps its layout state.
                if (!jObject!!.isNull("matchingDiscountInfo")) {
                    val discountInfoObject = jObject.optJSONObject("matchingDiscountInfo")
                    // Discount Type
                    if (!discountInfoObject!!.isNull("discountType")) {
                        val typeObject = jObject.optJSONObject("matchingDiscountInfo")!!.optJSONObject("discountType")
                        // optString gives "" for a missing text key, which hides the type row.
                        // With text "Early" and discountRate "2.5" the value reads "Early 2.5%";
                        // without a discountRate it reads "Early %".
                        if (typeObject!!.optString("text").isEmpty()) {
                            discountTypeValue!!.visibility = View.GONE
                            discountTypeLabel!!.visibility = View.GONE
                        } else {
                            discountTypeValue!!.visibility = View.VISIBLE
                            discountTypeLabel!!.visibility = View.VISIBLE
                            discountTypeValue!!.text = typeObject.optString("text") + " " + jObject.optJSONObject("matchingDiscountInfo")!!.optString("discountRate") + "%"
                        }

                    } else {
                        discountTypeValue!!.visibility = View.GONE
                        discountTypeLabel!!.visibility = View.GONE
                    }
                    // Reason
                    discountReasonValue!!.text = jObject.optJSONObject("matchingDiscountInfo")!!.optString("displayMatchingInfo")
                    // optBoolean is false when the key is missing, so the reason shows in black
                    // unless the flag is explicitly true.
                    if (jObject.optJSONObject("matchingDiscountInfo")!!.optBoolean("displayMatchingInfoRed")) {
                        discountReasonValue!!.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
                    } else
                        discountReasonValue!!.setTextColor(ColorResolver.getInstance().getColor(R.color.black))
                    // Detail
                    discountDetailValue!!.text = jObject.optJSONObject("matchingDiscountInfo")!!.optString("detail")
                    // Trade ID
                    if (!jObject.optJSONObject("matchingDiscountInfo")!!.isNull("tradeInfo")) {
                        // The trade row is shown only when tradeInfo exists and is not JSON null.
                        discountTradeIdValue!!.visibility = View.VISIBLE
                        discountTradeIdLabel!!.visibility = View.VISIBLE
                        val tradeIdObject = jObject.optJSONObject("matchingDiscountInfo")!!.optJSONObject("tradeInfo")
                        discountTradeIdValue!!.text = tradeIdObject!!.optString("tradeNumber")
                        // The click listener keeps tradeIdObject and reads tradeDocId on each tap;
                        // baseActivity!! needs the fragment to still have its activity at that
                        // moment.
                        discountTradeIdValue!!.setOnClickListener {
                            val ssoLaunch = SsoLauncher()
                            ssoLaunch.openSsoPage(baseActivity!!, WorkflowItem.Remittance, WorkflowItem.Supplier, tradeIdObject.optString("tradeDocId"), tradeIdObject.optString("tradeNumber"))
                        }
                    } else {
                        discountTradeIdValue!!.visibility = View.GONE
                        discountTradeIdLabel!!.visibility = View.GONE
                    }
                }
            }
        }
    }
}

/*
 * Shows payment documents, each a JSONObject, as RecyclerView rows and turns taps on them into
 * navigation. appendItems grows the shared list and redraws; onBindViewHolder writes names, dates
 * and money into the row and tags each clickable view with the row position. The click listeners
 * read that tag back to pick the item from the same list, then open an SSO page for the reference
 * or payment proposal, or ask the gateway callback to open the matched discount screen.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import app.common.ColorResolver
import app.common.DateFormatter
import app.common.MoneyFormatter
import app.listrows.RemittancePaymentViewHolder
import app.questionnaire.callbacks.ViewCallbacks
import app.sso.SsoLauncher
import app.workflow.WorkflowItem
import com.sap.ariba.mint.R
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import java.math.BigDecimal
import java.util.Date

/**
 * The callback handles in-app navigation and the Context launches SSO pages; no rows show until
 * appendItems runs.
 */
class RemittancePaymentDocsAdapter(private val listenerForGateway: ViewCallbacks,
                                   private val rCtx: Context) : RecyclerView.Adapter<RemittancePaymentViewHolder>() {
    /**
     * Stays null until the first appendItems call, so getItemCount reports 0 and nothing binds
     * before then.
     */
    private var items: ArrayList<JSONObject>? = null

    // Clickable views carry their adapter position as tag
    private val referenceClickListener = View.OnClickListener { view ->
        val adapterPos = view.tag as Int
        // The position comes from the tag set in onBindViewHolder; a view without an Int tag fails
        // this cast.
        val item = items!![adapterPos]
        val ssoLauncher = SsoLauncher()
        // A new launcher is made per tap, opening the remittance as a supplier item keyed by its
        // referenceId and referenceName.
        ssoLauncher.openSsoPage(rCtx, WorkflowItem.Remittance, WorkflowItem.Supplier, item.optString("referenceId"),
                item.optString("referenceName"))

    }

    private val paymentProposalClickListener = View.OnClickListener { view ->
        val adapterPos = view.tag as Int
        val item = items!![adapterPos]
        val ssoLauncher = SsoLauncher()
        // Same flow as a row tap, but as a payment proposal keyed by paymentDocId and
        // paymentProposalId; only the proposal text carries this listener.
        ssoLauncher.openSsoPage(rCtx, WorkflowItem.PaymentProposal, WorkflowItem.Supplier, item.optString("paymentDocId"),
                item.optString("paymentProposalId"))

    }

    private val discountClickListener = View.OnClickListener { view ->
        val adapterPos = view.tag as Int
        val item = items!![adapterPos]
        // Wraps the whole item, so the matched discount screen receives every field of the row.
        val request = NavigationRequest(FragmentType.RemittanceMatchedDiscountFragment, FragmentType.RemmitancesFragment,
                JsonContainer(item), false, null)
        listenerForGateway.openDesiredFragment(request)
    }

    /**
     * Appends rather than replaces, so successive results accumulate; every call, even with an
     * empty list, redraws all rows through notifyDataSetChanged.
     */
    fun appendItems(getAttachmentsResponseResults: List<JSONObject>) {
        if (items == null) {
            items = ArrayList()
        }
        items!!.addAll(getAttachmentsResponseResults)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RemittancePaymentViewHolder, position: Int) {
        val item = items!![position]


        holder.docNumber.text = item.optString("referenceName")
        holder.proposal.text = item.optString("paymentProposalId")
        // status and method must be JSON objects; a missing one makes optJSONObject return null
        // and the !! throw.
        holder.status.text = item.optJSONObject("status")!!.optString("text")
        // optLong gives 0 for a missing date, which formats as the epoch start rather than
        // failing.
        holder.date.text = DateFormatter.instance.getDayMonthYearFormat().format(Date(item.optLong("paymentDate")))
        holder.receivedDate.text = DateFormatter.instance.getDayMonthYearFormat().format(Date(item.optLong("receivedDated")))
        holder.method.text = item.optJSONObject("method")!!.optString("text")
        // Joins symbol, amount and code: symbol "$", amount text "10.00" and code "USD" give
        // "$10.00 USD". optDouble returns NaN for a missing amount, which the BigDecimal
        // constructor rejects.
        holder.gross.text = String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(item.optJSONObject("gross")!!.optString("currencyCode"))
                , MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(item.optJSONObject("gross")!!.optDouble("amount"))),
                item.optJSONObject("gross")!!.optString("currencyCode"))
        holder.discount.text = String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(item.optJSONObject("discount")!!.optString("currencyCode"))
                , MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(item.optJSONObject("discount")!!.optDouble("amount"))),
                item.optJSONObject("discount")!!.optString("currencyCode"))
        // Both branches set color, visibility and listener because a recycled row keeps whatever
        // the previous item left; either image opens the discount screen.
        if (item.optBoolean("displayDiscountRed")) {
            holder.discount.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            holder.discountImageBlue.visibility = View.GONE
            holder.discountImageRed.visibility = View.VISIBLE
            holder.discountImageRed.setOnClickListener(discountClickListener)
        } else {
            holder.discount.setTextColor(ColorResolver.getInstance().getColor(R.color.black))
            holder.discountImageRed.visibility = View.GONE
            holder.discountImageBlue.visibility = View.VISIBLE
            holder.discountImageBlue.setOnClickListener(discountClickListener)
        }
        // isNull is true for a missing key or a JSON null, so the amount and its label hide
        // together in both cases.
        if (!item.isNull("estimatedDiscount")) {
            holder.estimatedDiscount.text = String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(item.optJSONObject("estimatedDiscount")!!.optString("currencyCode"))
                    , MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(item.optJSONObject("estimatedDiscount")!!.optDouble("amount"))),
                    item.optJSONObject("estimatedDiscount")!!.optString("currencyCode"))
            holder.estimatedDiscount.visibility = View.VISIBLE
            holder.estimatedDiscountLabel.visibility = View.VISIBLE
        } else {
            holder.estimatedDiscount.visibility = View.GONE
            holder.estimatedDiscountLabel.visibility = View.GONE
        }
        // Same show-or-hide rule as the estimated discount, applied to the adjustment amount and
        // label.
        if (!item.isNull("adjustment")) {
            holder.adjustment.text = String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(item.optJSONObject("adjustment")!!.optString("currencyCode"))
                    , MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(item.optJSONObject("adjustment")!!.optDouble("amount"))),
                    item.optJSONObject("adjustment")!!.optString("currencyCode"))
            holder.adjustment.visibility = View.VISIBLE
            holder.adjustmentLabel.visibility = View.VISIBLE
        } else {
            holder.adjustment.visibility = View.GONE
            holder.adjustmentLabel.visibility = View.GONE
        }
        holder.net.text = String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(item.optJSONObject("net")!!.optString("currencyCode"))
                , MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(item.optJSONObject("net")!!.optDouble("amount"))),
                item.optJSONObject("net")!!.optString("currencyCode"))
        // These four tags match the four views given listeners and are read back as indexes into
        // items.
        holder.parentContainer.tag = holder.adapterPosition
        holder.discountImageRed.tag = holder.adapterPosition
        holder.discountImageBlue.tag = holder.adapterPosition
        holder.proposal.tag = holder.adapterPosition
        // The row number is one-based: position 0 shows "1".
        holder.listItem.text = (position + 1).toString()

        holder.parentContainer.setOnClickListener(referenceClickListener)
        holder.proposal.setOnClickListener(paymentProposalClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemittancePaymentViewHolder {
        val holder = RemittancePaymentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.remittances_payment_docs_list, parent, false))
        // Colons are added here because a holder is created once but bound many times, so
        // appending during binding would stack them; amount labels get ":" and the others ": ".
        holder.grossLabel.text = holder.grossLabel.text.toString() + ":"
        holder.adjustmentLabel.text = holder.adjustmentLabel.text.toString() + ":"
        holder.discountLabel.text = holder.discountLabel.text.toString() + ":"
        holder.estimatedDiscountLabel.text = holder.estimatedDiscountLabel.text.toString() + ":"
        holder.netLabel.text = holder.netLabel.text.toString() + ":"
        holder.proposalLabel.text = holder.proposalLabel.text.toString() + ": "
        holder.statusLabel.text = holder.statusLabel.text.toString() + ": "
        holder.dateLabel.text = holder.dateLabel.text.toString() + ": "
        holder.methodLabel.text = holder.methodLabel.text.toString() + ": "
        holder.receivedDateLabel.text = holder.receivedDateLabel.text.toString() + ": "
        return holder
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }
}

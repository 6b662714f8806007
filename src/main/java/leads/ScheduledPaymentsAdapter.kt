/*
 * Rows enter only through appendItems, which grows one list and redraws the whole list.
 * onBindViewHolder copies each row's JSON fields into the holder, formats its dates and money, and
 * hides the field rows whose values are absent. It also tags the row container with its position,
 * so that the single shared click listener can find that row's JSON and open its page with the
 * payment document and proposal ids.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.MoneyFormatter
import app.listrows.ScheduledPaymentViewHolder
import app.questionnaire.callbacks.ViewCallbacks
import app.sso.SsoLauncher
import app.workflow.WorkflowItem
import com.sap.ariba.mint.R
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Date

/**
 * Binds the scheduled payments of an invoice; a tap on a row opens its payment proposal page.
 */
class ScheduledPaymentsAdapter(private val listenerForGateway: ViewCallbacks,
                               private val rCtx: Context) : RecyclerView.Adapter<ScheduledPaymentViewHolder>() {
    /**
     * Null until the first append; getItemCount reports 0 then.
     */
    private var items: ArrayList<JSONObject>? = null

    /**
     * One listener serves every row; it reads the position tag that onBindViewHolder sets and uses
     * it as an index into items.
     */
    private val proposalClickListener = View.OnClickListener { view ->
        val item = items!![view.tag as Int]
        // optString yields an empty string for a missing id, and the page is still opened with it.
        SsoLauncher().openSsoPage(rCtx, WorkflowItem.PaymentProposal, WorkflowItem.Supplier, item.optString("paymentDocId"),
                item.optString("paymentProposalId"))
    }

    /**
     * Appends and never replaces, so passing the same results twice shows each row twice; an empty
     * list still causes a redraw.
     */
    fun appendItems(results: List<JSONObject>) {
        if (items == null) {
            items = ArrayList()
        }
        items!!.addAll(results)
        // Rebinds every visible row, not only the appended ones.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ScheduledPaymentViewHolder, position: Int) {
        val item = items!![position]
        holder.docNumber.text = item.optString("paymentProposalId")
        holder.status.text = item.optJSONObject("status")?.optString("text")
        holder.method.text = item.optJSONObject("method")?.optString("text")
        holder.discountAmount.text = item.optJSONObject("discountType")?.optString("text")
        // optLong gives 0 for a missing date, but the visibility check below hides that row in the
        // same case.
        holder.acceptedDocPaymentDate.text = DateFormatter.instance.getDayMonthYearFormat().format(Date(item.optLong("plannedPaymentDate")))
        holder.receivedDocDate.text = DateFormatter.instance.getDayMonthYearFormat().format(Date(item.optLong("receivedDate")))
        holder.originalAmount.text = formatAmount(item.optJSONObject("originalAmount"))
        holder.netAmount.text = formatAmount(item.optJSONObject("amountDue"))
        // A missing JSON value hides the whole field row, label included.
        holder.acceptedDocDateLayout.visibility = if (item.isNull("plannedPaymentDate")) View.GONE else View.VISIBLE
        holder.receivedDocDateLayout.visibility = if (item.isNull("receivedDate")) View.GONE else View.VISIBLE
        holder.discountAmountLayout.visibility = if (item.isNull("discountType")) View.GONE else View.VISIBLE
        holder.methodLayout.visibility = if (item.isNull("method")) View.GONE else View.VISIBLE
        // Numbering starts at 1, so position 0 shows "1".
        holder.listItem.text = (position + 1).toString()
        holder.parentContainer.tag = holder.adapterPosition
        holder.parentContainer.setOnClickListener(proposalClickListener)
    }

    /**
     * For {"currencyCode":"USD","amount":12.5} the result is the symbol for USD, then the amount
     * as formatAmountNoSymbol renders it, a space, and "USD". A null object gives an empty string.
     */
    private fun formatAmount(money: JSONObject?): String {
        if (money == null) return ""
        return String.format("%s%s %s", CommonUtils.getCurrencySymbolForCode(money.optString("currencyCode")),
                MoneyFormatter.getInstance().formatAmountNoSymbol(BigDecimal(money.optDouble("amount"))),
                money.optString("currencyCode"))
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent only supplies the
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledPaymentViewHolder {
        return ScheduledPaymentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.scheduled_payments_docs_list, parent, false))
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }
}

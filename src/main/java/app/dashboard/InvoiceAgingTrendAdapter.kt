/*
 * Lists invoice aging trend buckets from the "trends" array of a JSON response. Each row shows the
 * period through a string resource, a compact subtotal followed by the currency code taken from
 * the top-level totalAmount, and an expandable detail area with amounts for sent, rejected and
 * approved invoices. The labels for those three statuses come from itemNames by index.
 * toggleDetails flips a row open or closed, and onBindViewHolder resets each row to collapsed, so
 * expansion state lives only in the views.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.MoneyFormatter
import app.remittance.holders.RemittanceDocViewHolder
import com.sap.ariba.mint.R
import org.json.JSONObject

/**
 * itemNames must hold at least three entries: index 0 labels sent, index 1 rejected and index 2
 * approved.
 */
class InvoiceAgingTrendAdapter(
    private val context: Context,
    private val anMobileInvoiceAgingTrendResponse: JSONObject,
    private val itemNames: Array<String>
) : RecyclerView.Adapter<RemittanceDocViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemittanceDocViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.bar_chart_list_row, parent, false)
        return RemittanceDocViewHolder(view)
    }

    override fun onBindViewHolder(holder: RemittanceDocViewHolder, position: Int) {
        val agingTrend = anMobileInvoiceAgingTrendResponse.optJSONArray("trends")!!.optJSONObject(position)
        // isNull is true for a missing key as well as a JSON null, so a response without
        // totalAmount leaves the currency empty and the subtotal ends in a trailing space.
        var currencyCode = ""
        if (!anMobileInvoiceAgingTrendResponse.isNull("totalAmount")) {
            currencyCode = anMobileInvoiceAgingTrendResponse.getJSONObject("totalAmount").optString("currencyCode")
        }
        holder.customerName.text = context.resources.getString(R.string.INVOICE_AGING_DAYS, agingTrend.optString("period"))
        // For example, with currencyCode "EUR" the text is the formatted subtotal, a space, then
        // "EUR".
        holder.subTotal.text = String.format(
            "%s",
            MoneyFormatter.getInstance().formatCompact(
                agingTrend.optDouble("subTotalAmount"), true, 2)
        ) + " " + currencyCode

        // A new listener is attached on each bind and captures this holder, so the toggle always
        // acts on the row it belongs to.
        holder.customerDetailArrow.setOnClickListener { view: View -> toggleDetails(holder, view) }
        val statuses = agingTrend.optJSONArray("status")
        // All six fields are cleared first, so a status missing from this trend shows blank rather
        // than a recycled row's values.
        holder.sent.text = ""
        holder.sentAmount.text = ""
        holder.rejected.text = ""
        holder.rejectedAmount.text = ""
        holder.approved.text = ""
        holder.approvedAmount.text = ""
        // A trend without a "status" array makes the !! throw during binding.
        for (index in 0 until statuses!!.length()) {
            val status = statuses.optJSONObject(index)
            val amount = MoneyFormatter.getInstance().formatCompact(status.optDouble("amount"), true, 2)

            // Keys other than the three listed are ignored, and a repeated key overwrites the
            // earlier one because the later entry wins.
            when {
                status.optString("key").contentEquals("INVOICE_SENT") -> {
                    holder.sent.text = itemNames[0]
                    holder.sentAmount.text = amount
                }
                status.optString("key").contentEquals("INVOICE_REJECTED") -> {
                    holder.rejected.text = itemNames[1]
                    holder.rejectedAmount.text = amount
                }
                status.optString("key").contentEquals("INVOICE_APPROVED") -> {
                    holder.approved.text = itemNames[2]
                    holder.approvedAmount.text = amount
                }
            }
        }
        // The detail layout is hidden and the arrow collapsed on every bind, so a recycled holder
        // never shows another row's expanded details.
        holder.detailLayout.visibility = View.GONE
        (holder.customerDetailArrow as AppCompatCheckedTextView).isChecked = false
        holder.customerDetailArrow.text = String.format("%s", "▼")
    }

    override fun getItemCount(): Int {
        // Unlike the status loop, this has no fallback: a missing "trends" array throws here.
        return anMobileInvoiceAgingTrendResponse.optJSONArray("trends")!!.length()
    }

    // Expands or collapses the status details of a row and flips the arrow
    private fun toggleDetails(holder: RemittanceDocViewHolder, view: View?) {
        // The arrow view itself holds the expanded state through its checked flag, and both
        // branches update the arrow and the detail layout together.
        val checkedView: AppCompatCheckedTextView = view as AppCompatCheckedTextView
        if (checkedView.isChecked) {
            checkedView.isChecked = false
            holder.customerDetailArrow.text = String.format("%s", "▼")
            holder.detailLayout.visibility = View.GONE
        } else {
            checkedView.isChecked = true
            holder.customerDetailArrow.text = String.format("%s", "▲")
            holder.detailLayout.visibility = View.VISIBLE
        }
    }
}

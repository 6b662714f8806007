/*
 * Caches the views of one remittance document row: a customer header with a checked arrow and a
 * subtotal, plus a detail layout holding sent, rejected and approved labels with their amounts.
 */
package app.remittance.holders

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class RemittanceDocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val customerName: AppCompatTextView = itemView.findViewById(R.id.customer_name)!!
    /**
     * As a checked text view, the arrow can hold a checked state in addition to its text.
     */
    val customerDetailArrow: AppCompatCheckedTextView = itemView.findViewById(R.id.customer_detail_down_arrow)!!
    /**
     * Bound to the customer_detail id, the same id the customer chart row uses for its detail
     * text, but here shown as the subtotal.
     */
    val subTotal: AppCompatTextView = itemView.findViewById(R.id.customer_detail)!!
    val detailLayout: LinearLayout = itemView.findViewById(R.id.detail_layout)!!
    val sent: AppCompatTextView = itemView.findViewById(R.id.sent)!!
    val sentAmount: AppCompatTextView = itemView.findViewById(R.id.sent_amount)!!
    val rejected: AppCompatTextView = itemView.findViewById(R.id.rejected)!!
    val rejectedAmount: AppCompatTextView = itemView.findViewById(R.id.rejected_amount)!!
    val approved: AppCompatTextView = itemView.findViewById(R.id.approved)!!
    val approvedAmount: AppCompatTextView = itemView.findViewById(R.id.approved_amount)!!
}

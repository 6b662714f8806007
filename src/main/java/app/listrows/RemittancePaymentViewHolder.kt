/*
 * Holds direct references to the views of one remittance payment row, so binding code can fill a
 * recycled row without searching its view tree again. Every lookup runs once, in the constructor,
 * against the itemView passed in. The holder keeps no other state and does no binding itself, so
 * the adapter must inflate a layout that contains every id looked up here.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R

/**
 * Each property has a non-null type, so a missing id or a view of another type makes construction
 * throw at once rather than fail later during binding.
 */
class RemittancePaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val docNumber: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_doc_number)
    val proposal: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_proposal)
    val status: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_status)
    val date: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_date)
    val method: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_method)
    val receivedDate: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_recieved_date)
    val gross: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_gross)
    val discount: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_discount)
    val estimatedDiscount: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_estimated_discount)
    val adjustment: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_adjustment)
    val net: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_net)
    val listItem: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_list_item)
    /**
     * Hiding or restyling this LinearLayout applies to every child view it contains.
     */
    val parentContainer: LinearLayout = itemView.findViewById(R.id.remmitance_parent_container)
    /**
     * The red and blue discount images are separate views, so a binder can show one and hide the
     * other for each row.
     */
    val discountImageRed: AppCompatImageView = itemView.findViewById(R.id.remittance_payments_discount_image_red)
    val discountImageBlue: AppCompatImageView = itemView.findViewById(R.id.remittance_payments_discount_image_blue)

    /**
     * Label views are held apart from their values, letting a caller change a label's text or
     * visibility without touching the value.
     */
    val grossLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_gross_label)
    val discountLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_discount_label)
    val estimatedDiscountLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_estimated_discount_label)
    val adjustmentLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_adjustment_label)
    val netLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_net_label)
    val proposalLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_proposal_label)
    val statusLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_status_label)
    val dateLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_date_label)
    val methodLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_method_label)
    val receivedDateLabel: AppCompatTextView = itemView.findViewById(R.id.remittance_payments_recieved_date_label)
}

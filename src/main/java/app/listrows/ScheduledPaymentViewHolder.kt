/*
 * Caches the views of one scheduled payment row when the holder is created, so each bind only sets
 * text and visibility on fields it already holds. It keeps three groups from one inflated row:
 * value text views, the LinearLayout groups around parts of the row, and the matching label views.
 * It holds no state beyond these references and does no binding itself, so the adapter must
 * inflate a layout that contains every id looked up here.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R

/**
 * Every property is non-null, so the holder can only be built from a layout that has each id with
 * the declared view type; otherwise construction throws immediately.
 */
class ScheduledPaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val docNumber: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_doc_number)
    val acceptedDocDate: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_accepted_doc_date)
    val acceptedDocPaymentDate: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_accepted_doc_payment_date)
    val receivedDocDate: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_recieved_doc_date)
    val status: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_status)
    val originalAmount: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_original_amount)
    val netAmount: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_net_amount)
    val discountAmount: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_discount_amount)
    val method: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_method)
    /**
     * Setting one of these layouts to GONE removes it and all of its children from layout, so the
     * row closes up instead of leaving blank space where a field is absent.
     */
    val discountAmountLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_discount_amount_layout)
    val netAmountLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_net_amount_layout)
    val statusLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_status_layout)
    val originalAmountLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_original_amount_layout)
    val methodLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_method_layout)
    val plannedPaymentDocDateLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_planned_payment_doc_date_layout)
    val acceptedDocDateLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_accepted_doc_date_layout)
    val receivedDocDateLayout: LinearLayout = itemView.findViewById(R.id.scheduled_payments_recieved_doc_date_layout)
    val listItem: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_list_item)
    /**
     * findViewById searches only this row's itemView, so this unprefixed id resolves inside this
     * row even if other layouts use the same id.
     */
    val parentContainer: LinearLayout = itemView.findViewById(R.id.parent_container)

    /**
     * Labels are kept separate from their values, so their text or visibility can be set apart
     * from the value shown beside them.
     */
    val acceptedDocDateLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_accepted_doc_date_label)
    val receivedDocDateLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_recieved_doc_date_label)
    val statusLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_status_label)
    val originalAmountLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_original_amount_label)
    val netAmountLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_net_amount_label)
    val discountAmountLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_discount_amount_label)
    val methodLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_method_label)
    val plannedDocPaymentDateLabel: AppCompatTextView = itemView.findViewById(R.id.scheduled_payments_planned_doc_payment_date_label)

}

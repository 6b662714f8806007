/*
 * Holds the views of one invoice row, looked up once when the holder is created. Binding code then
 * reads these fields instead of searching the row again. Only the public fields are reachable from
 * other classes.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.sap.ariba.mint.R

class InvoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Each field is declared non-null, so an id missing from the inflated layout makes
     * construction fail, not later binding.
     */
    val orderId: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_orderid)
    val orderAmount: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_order_amount)
    val companyName: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_company_name)
    val currencyPrefix: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_currency_prefix)
    val orderStatus: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_order_status)
    val orderTime: AppCompatTextView = itemView.findViewById(R.id.invoice_list_row_order_time)
    val pin: AppCompatImageView = itemView.findViewById(R.id.invoice_list_row_pin)
    private val message: AppCompatImageView = itemView.findViewById(R.id.invoice_list_row_message)
    val iconLayout: LinearLayout = itemView.findViewById(R.id.invoice_list_icon_layout)
    val mainContainer: LinearLayout = itemView.findViewById(R.id.invoice_list_row_main_container)
    /**
     * These selected-colour ids are also looked up by LeadViewHolder, so both row layouts must
     * define views with them.
     */
    val selectedColorLayout: LinearLayout = itemView.findViewById(R.id.invoice_list_icon_selected_color_layout_for_tablet)
    private val selectedColorItem: AppCompatTextView = itemView.findViewById(R.id.invoice_list_icon_selected_color_item_for_tablet)
    private val cardView: MaterialCardView = itemView.findViewById(R.id.card_view_wrapper_order_invoice_item)
}

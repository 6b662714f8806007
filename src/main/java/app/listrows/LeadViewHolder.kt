/*
 * Holds the views of one lead row, found once per holder so that binding code reads them from
 * fields. Only the public fields are reachable from other classes. Because every field is declared
 * non-null, an id missing from the inflated layout makes construction fail.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.sap.ariba.mint.R

class LeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
 val type: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_type)
 val newIndicator: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_new)
 val id: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_id)
 val amount: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_amount)
 val upTo: AppCompatTextView = itemView.findViewById(R.id.up_to_text)
 val companyName: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_company_name)
 val currencyPrefix: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_currency_prefix)
 val timeLeft: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_time_left)
 val pin: AppCompatImageView = itemView.findViewById(R.id.leads_list_row_pin)
 private val matchStatus: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_match_status)
 val endingTime: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_ending_time)
 private val sourcedStatus: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_sourced_status)
 /**
  * sourcingOrg and rfxId come from ids prefixed leads_hidden_list_row, unlike the leads_list_row
  * ids used for the other row views.
  */
 val sourcingOrg: AppCompatTextView = itemView.findViewById(R.id.leads_hidden_list_row_sourcing_org)
 val rfxId: AppCompatTextView = itemView.findViewById(R.id.leads_hidden_list_row_rfxId)
 val confidence: AppCompatTextView = itemView.findViewById(R.id.leads_list_row_confidence)
 /**
  * confidenceLayout is typed as a RelativeLayout, so the view with this id in the row layout must
  * be one.
  */
 val confidenceLayout: RelativeLayout = itemView.findViewById(R.id.leads_list_row_confidence_layout)
 val mainContainer: LinearLayout = itemView.findViewById(R.id.leads_list_row_main_container)
    /**
     * These two lookups reuse the invoice_list_icon_selected_color ids from InvoiceViewHolder, so
     * the leads row layout must contain views with those same ids.
     */
    val selectedColorLayout: LinearLayout = itemView.findViewById(R.id.invoice_list_icon_selected_color_layout_for_tablet)
    private val selectedColorItem: AppCompatTextView = itemView.findViewById(R.id.invoice_list_icon_selected_color_item_for_tablet)
    /**
     * Of the last three lookups, only the card wrapper uses an id specific to leads.
     */
    private val cardView: MaterialCardView = itemView.findViewById(R.id.card_view_wrapper_leads_item)
}

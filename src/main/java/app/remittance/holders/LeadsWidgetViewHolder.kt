/*
 * Caches the title, matched, due, amount, upto and currency texts of a leads widget, with its
 * layout and divider, so an adapter binds fields directly instead of searching the view tree on
 * every bind.
 */
package app.remittance.holders

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class LeadsWidgetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * Each lookup ends in !!, so a layout missing any of these ids fails when the holder is
     * created, not later while binding.
     */
    val leadsTitle: AppCompatTextView = itemView.findViewById(R.id.leads_widget_title)!!
    val leadsMatched: AppCompatTextView = itemView.findViewById(R.id.leads_widget_matched)!!
    val leadsDue: AppCompatTextView = itemView.findViewById(R.id.leads_due)!!
    val leadsAmount: AppCompatTextView = itemView.findViewById(R.id.leads_widget_amount)!!
    val leadsRelativeLayout: RelativeLayout = itemView.findViewById(R.id.leads_widget_relative_layout)!!
    val leadsLineDivider: View = itemView.findViewById(R.id.leads_line_divider)!!
    val leadsUpto: AppCompatTextView = itemView.findViewById(R.id.leads_widget_upto)!!
    val leadsAmountCurrency: AppCompatTextView = itemView.findViewById(R.id.leads_widget_amount_currency)!!
}

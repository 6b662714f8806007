/*
 * Notification row holder that looks up its indicator, header, amount, currency, subject, date,
 * organisation and due-date views once at construction. Because every field is non-null, any
 * lookup throws if the inflated layout lacks that id. Binding code then writes to these stored
 * references instead of searching the view tree on each bind.
 */
package app.ui.notifications

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val indicatorView: LinearLayout = itemView.findViewById(R.id.notification_row_indicator)
    val headerText: AppCompatTextView = itemView.findViewById(R.id.notification_row_header)
    val detailAmountText: AppCompatTextView = itemView.findViewById(R.id.notification_row_detail_amount)
    val detailAmountCurrencyText: AppCompatTextView = itemView.findViewById(R.id.notification_row_detail_amount_currency)

    val subjectText: AppCompatTextView = itemView.findViewById(R.id.notification_row_subject)
    val dateText: AppCompatTextView = itemView.findViewById(R.id.notification_row_date)
    val mainContainer: LinearLayout = itemView.findViewById(R.id.main_container)

    val detailOrgNameText: AppCompatTextView = itemView.findViewById(R.id.notification_row_detail_org_name)

    /**
     * These are two separate due-date views with distinct ids, the plain one and its text variant,
     * so binding code must not mix them up.
     */
    val detailDueDateText: AppCompatTextView = itemView.findViewById(R.id.notification_row_detail_due_date)
    val detailDueDateTextView: AppCompatTextView = itemView.findViewById(R.id.notification_row_detail_due_date_text)

    val detailDueDateLayout : LinearLayout = itemView.findViewById(R.id.notification_due_date_linear_layout)
    val currencyLayout : LinearLayout = itemView.findViewById(R.id.notification_currency_linear_layout)

}

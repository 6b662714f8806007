package app.notifications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.sap.ariba.mint.R

class NotificationSummaryAdapter(context: Context, resource: Int, items: List<String>) :
    ArrayAdapter<String>(context, resource, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Build the view to be used as the list item
        // If this is a new view, inflate it
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.notification_summary_listview, null)

        // Displays the content on the condition that they are present
        val notification = getItem(position)
        if (notification != null) {
            val details = view.findViewById<TextView>(R.id.notification_summary_details)!!
            details.text = notification
        }
        return view
    }
}

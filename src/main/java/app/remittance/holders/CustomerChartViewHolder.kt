/*
 * Caches the name, detail, arrow and container views of one customer chart row for a RecyclerView
 * adapter; every lookup is forced non-null, so a layout lacking any id throws at construction.
 */
package app.remittance.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class CustomerChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val customerName: AppCompatTextView = itemView.findViewById(R.id.customer_name)!!
    val customerDetail: AppCompatTextView = itemView.findViewById(R.id.customer_detail)!!
    val chartArrow: ImageView = itemView.findViewById(R.id.customer_detail_chart_arrow)!!
    val container: FrameLayout = itemView.findViewById(R.id.container)!!
}

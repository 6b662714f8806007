/*
 * Customer row holder that resolves its label, checkbox and row layout once. Each lookup throws if
 * the inflated layout lacks that id, since every field is non-null.
 */
package app.ui.customers

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R
import net.igenius.customcheckbox.CustomCheckBox

class CustomerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val customerTextView: AppCompatTextView = itemView.findViewById(R.id.my_customer_text_view)
    val customerCheckBox: CustomCheckBox = itemView.findViewById(R.id.check_customer)
    private val customerRowView: LinearLayout = itemView.findViewById(R.id.my_customer_rowView)
}

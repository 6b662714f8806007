/*
 * Holds the views of one attachment row, looked up once when the holder is built so binding code
 * can reuse them. Each lookup is cast with as, so a missing id or a different widget type throws
 * at construction.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class AttachmentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val parentContainer = itemView.findViewById<View>(R.id.parent_container) as LinearLayout
    val icon = itemView.findViewById<View>(R.id.attachment_icon) as AppCompatImageView
    val filename = itemView.findViewById<View>(R.id.attachment_filename) as AppCompatTextView
    val size = itemView.findViewById<View>(R.id.attachment_size) as AppCompatTextView
    val date = itemView.findViewById<View>(R.id.attachment_date) as AppCompatTextView
}

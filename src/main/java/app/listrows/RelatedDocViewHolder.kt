/*
 * Holds the four views of one related-document row, found once when the holder is built.
 * parent_container is the same id that AttachmentViewHolder reads, here typed as a LinearLayout
 * without a cast.
 */
package app.listrows

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R

class RelatedDocViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val docNumber: AppCompatTextView = itemView.findViewById(R.id.related_doc_number)
    val docDate: AppCompatTextView = itemView.findViewById(R.id.related_doc_date)
    val docType: AppCompatTextView = itemView.findViewById(R.id.related_doc_type)
    val parentContainer: LinearLayout = itemView.findViewById(R.id.parent_container)
}

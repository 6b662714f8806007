/*
 * Holds the child views of one questionnaire list row so that RecyclerView binding code can set
 * them without looking them up again. Each view is looked up by resource ID only once, when the
 * holder is constructed from the inflated row view.
 */
package questionnaire.list

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sap.ariba.mint.R.id as ResourceIds

class QuestionnaireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: AppCompatTextView = itemView.findViewById(ResourceIds.questionnaire_title)
    val statusView: AppCompatTextView = itemView.findViewById(ResourceIds.questionnaire_status)
    val docIdView: AppCompatTextView = itemView.findViewById(ResourceIds.questionnaire_docid)
    val timeView: AppCompatTextView = itemView.findViewById(ResourceIds.questionnaire_time)
    val dueView: AppCompatTextView = itemView.findViewById(ResourceIds.questionnaire_due)
    val pinIcon: AppCompatImageView = itemView.findViewById(ResourceIds.questionnaire_list_row_pin)

    /**
     * These IDs must refer to LinearLayout views in the row layout, because the lookup result is
     * cast to the declared type when it is assigned.
     */
    val iconLayout: LinearLayout =
        itemView.findViewById(ResourceIds.questionnaire_list_icon_layout)
    val mainContainer: LinearLayout =
        itemView.findViewById(ResourceIds.questionnaire_list_row_main_container)

}

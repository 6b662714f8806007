/*
 * Shows two parallel string arrays as label/value rows in a list, one row per label.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R

class LeadsInfoAdapter(private val context: Context, textView1Elements: Array<String>, textView2Elements: Array<String>) : BaseAdapter() {
    private val labels: Array<String> = textView1Elements
    private val values: Array<String> = textView2Elements
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * The count follows labels, so values needs at least as many entries, or getView throws for
     * the extra positions.
     */
    override fun getCount(): Int {
        return labels.size // total number of elements in the list
    }

    /**
     * Returns the position instead of a label.
     */
    override fun getItem(i: Int): Any? {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    /**
     * Inflates a fresh row on every call, ignoring the recycled view, and shows the label and
     * value at the position.
     */
    override fun getView(pos: Int, view: View?, viewGroup: ViewGroup): View? {
        // The holder is local to this call and not kept on the row, so it saves no view lookups.
        val holder: ViewHolder? = ViewHolder()
        val rowView = inflater.inflate(R.layout.leadsinfolistview_detail, null)
        holder!!.textView1 = rowView!!.findViewById(R.id.leads_info_detail_text_view1)
        holder.textView2 = rowView.findViewById(R.id.leads_info_detail_text_view2)
        holder.textView1!!.text = labels[pos]
        holder.textView2!!.text = values[pos]
        return rowView
    }

    /**
     * Holds the two text views of one row.
     */
    inner class ViewHolder {
        var textView1: AppCompatTextView? = null
        var textView2: AppCompatTextView? = null
    }
}

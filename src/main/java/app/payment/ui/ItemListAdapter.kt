/*
 * Shows a list of JSONObjects by their name field, in rows inflated from resourceToInflate, and
 * marks the row at lastCheckedPosition with a check image. The checked index is fixed at
 * construction, so showing a different selection needs a new adapter.
 */
package app.payment.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import org.json.JSONObject

class ItemListAdapter(
    context: Context,
    private val resourceToInflate: Int,
    private val cList: List<JSONObject>,
    private val lastCheckedPosition: Int
) : ArrayAdapter<Any?>(context, resourceToInflate) {

    /**
     * Returns the JSONObject itself, so callers can read the chosen item's fields directly.
     */
    override fun getItem(position: Int): JSONObject {
        return cList[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mInflater = LayoutInflater.from(context)
        val convertView = mInflater.inflate(resourceToInflate, null)
        val checkedImage =
            convertView.findViewById<AppCompatImageView>(R.id.dialog_list_item_checked_image)
        val itemText =
            convertView.findViewById<AppCompatTextView>(R.id.name_of_item)
        val jsonObject: JSONObject = cList.get(position)
        itemText.text = jsonObject.optString("name")
        // Only this position makes the check image visible; because a fresh row is inflated on
        // each call, no other row carries the mark over.
        if (lastCheckedPosition == position) {
            checkedImage.visibility = View.VISIBLE
        }
        return convertView
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return cList.size
    }

    companion object {
        private val TAG = ItemListAdapter::class.java.name
    }
}

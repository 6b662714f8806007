/*
 * Backs a dropdown list with a list of strings. It overrides getItem, getCount and getItemId to
 * read cList directly, so the superclass is built with no items of its own. Each getView call
 * shows the row text, adds a check icon on the row at lastCheckedPosition, and hides the divider
 * on the final row.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R

/**
 * DropDownAdapter for a drop down list that marks the last checked item
 */
class DropdownAdapter(
    context: Context, resource: Int, private val cList: List<String>,private val lastCheckedPosition:Int
) : ArrayAdapter<Any>(
    context, resource
) {

    companion object {
        private val logTag = DropdownAdapter::class.java.name
    }
    override fun getItem(position: Int): String {
        //Return the item text from the list
        return cList[position]
    }

    override fun getCount(): Int {
        //total number of elements in the list
        return cList.size
    }

    /**
     * The id is simply the position, so ids stay stable only while cList is unchanged.
     */
    override fun getItemId(position: Int): Long {
        //current item id
        return position.toLong()
    }

    override fun getView(
        position: Int, convertView: View?,
        parent: ViewGroup
    ): View {
        val inflator = LayoutInflater.from(context)
        // convertView is never reused; each call inflates a fresh row, so the icon and divider
        // states never carry over from another position.
        val mView: View = inflator.inflate(R.layout.popup_dropdown, null)
        val title = mView.findViewById<AppCompatTextView>(R.id.dropdown_text)!!
        title.text = cList[position]

        // A lastCheckedPosition outside the list range, such as -1, marks no row.
        if (lastCheckedPosition == position){
            title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sap_icon_accept, 0, 0, 0)
            title.compoundDrawablePadding = 10
            title.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen._21sdp),0)
        }
        // With three items, only position 2 hides its divider; INVISIBLE keeps the divider's space
        // in the layout.
        if (cList.size-1 == position){
            val dividerView = mView.findViewById<View>(R.id.profile_progress_view_layout_lineDivider)!!
            dividerView.visibility= View.INVISIBLE
        }
        return mView
    }
}

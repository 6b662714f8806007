/*
 * Lists customers from a JSON array with one checkbox each, checked when the customer's "id" is in
 * myCustomers, and offers section letters through SectionIndexer. The constructor builds the
 * letters once and does not rescan the array later. A checkbox tap goes to onCustomerToggled,
 * which edits myCustomers in place, so the caller's list sees the change, and reports it through
 * onChoiceChanged. Adding stops at MAX_SELECTION ids and removing stops at one id.
 */
package app.list2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.ui.customers.CustomerViewHolder
import com.sap.ariba.mint.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class CustomerAdapter(private val customers: JSONArray,
                      private val myCustomers: MutableList<String>,
                      /** Told of each change to myCustomers: the customer's id and whether it is now chosen. */
                      private val onChoiceChanged: (String, Boolean) -> Unit
) : RecyclerView.Adapter<CustomerViewHolder>(), SectionIndexer {
    /**
     * Holds the distinct uppercased first letters of the names in order of first appearance;
     * sectionPositions holds, at the same index, the row where each letter first appears.
     */
    private val sections: MutableList<String> = ArrayList(26)
    private val sectionPositions: ArrayList<Int> = ArrayList(26)

    companion object {
        private val TAG = CustomerAdapter::class.java.name
        // onCustomerToggled compares with equality, so this cap holds only while myCustomers
        // starts with at most this many ids.
        const val MAX_SELECTION = 8
    }

    init {
        var customer: JSONObject?
        var name: String
        val total = customers.length()
        // Example: names "acme", "Apex", "Beta" give sections ["A", "B"] and positions [0, 2].
        // Every entry must be an object with a non-empty name, because customer!! and name[0]
        // throw otherwise.
        for (i in 0 until total) {
            customer = customers.optJSONObject(i)
            name = customer!!.optString("name")
            val section = name[0].toString().uppercase(Locale.getDefault())
            if (!sections.contains(section)) {
                sections.add(section)
                sectionPositions.add(i)
            }
        }
    }

    override fun getSections(): Array<String> {
        return sections.toTypedArray()
    }

    override fun onBindViewHolder(holder: CustomerViewHolder, position: Int) {
        val customer = customers.optJSONObject(position)
        holder.customerTextView.text = customer.optString("name")
        // Determine if current item is in the list of customers
        val isInMyCustomerList = myCustomers.contains(customer.optString("id"))
        holder.customerCheckBox.isChecked = isInMyCustomerList
        // The listener is set again on every bind because holders are reused across rows; the
        // lambda captures this row's customer.
        holder.customerCheckBox.setOnClickListener {  view: View -> onCustomerToggled(customer, holder, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fragment_mycustomer_listitem, parent, false)
        return CustomerViewHolder(itemView)
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // sectionIndex must lie within the sections list, or the lookup throws
        // IndexOutOfBoundsException.
        return sectionPositions[sectionIndex]
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return customers.length()
    }

    /**
     * Uses the checkbox's current state to pick the branch. The list, the box and the callback
     * change together, and none of them changes when a limit stops the edit.
     */
    private fun onCustomerToggled(customer: JSONObject, holder: CustomerViewHolder, view: View) {
        val customerId = customer.optString("id")

        // Toggle the selection of the customer
        if (!holder.customerCheckBox.isChecked) {
            // At the cap an error message box is shown and nothing is added.
            if (myCustomers.size == MAX_SELECTION) { // Maintain a maximum of 8 selected customers
                UpdateDialogHelper.getInstance().showMessageBox(view.context.getString(R.string.ERROR), view.context.getString(R.string.CHOOSE_8_ONLY), true, null)
            } else {
                myCustomers.add(customerId)
                holder.customerCheckBox.isChecked = true
                onChoiceChanged(customerId, true)
            }
        } else { // Selected check box: remove the item, keeping at least one
            // Removing the last remaining id is refused and only logged.
            if (myCustomers.size == 1) {
                Logger.getInstance().logDebug(TAG,"Do Nothing as One com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer.Customer is to exist in the List ************* ")
            } else {
                myCustomers.remove(customerId)
                holder.customerCheckBox.isChecked = false
                onChoiceChanged(customerId, false)
            }
        }
    }
}

/*
 * Feeds a RecyclerView from the "customers" array inside a JSON response, with one row per
 * customer showing its name and its compact-formatted total order amount. Each bound row's
 * container stores its adapter position as its tag and shares one click listener. A tap reads that
 * tag back, wraps the matching customer's JSON object in a NavigationRequest and hands it to the
 * view callbacks to open another fragment.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.MoneyFormatter
import app.logging.Logger
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import app.questionnaire.callbacks.ViewCallbacks
import app.remittance.holders.CustomerChartViewHolder
import com.sap.ariba.mint.R
import org.json.JSONObject

/**
 * Displays list of customers and amounts in the
 * Chart view.
 *
 * @property anMobileAmountByCustomerResponse Json object containing list
 * @property mListener View callbacks notified when the user taps a customer row
 */

class CustomerAmountAdapter(private val anMobileAmountByCustomerResponse: JSONObject,
                            private val mListener: ViewCallbacks,
                            cFlag: Boolean)
    : RecyclerView.Adapter<CustomerChartViewHolder>(){

    companion object {
        private val logTag = CustomerAmountAdapter::class.java.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerChartViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.chart_with_detail_row, parent, false)
        return CustomerChartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomerChartViewHolder, position: Int) {
        // The position indexes the customers array directly; binding only happens when
        // getItemCount is above zero, which requires the array to exist.
        val customer = anMobileAmountByCustomerResponse.optJSONArray("customers")!!.optJSONObject(position)
        holder.customerName.text = customer.optString("customerName")
        // The amount comes from the nested totalOrderAmount.amount; a missing amount key makes
        // optDouble return NaN before formatting.
        holder.customerDetail.text =
                MoneyFormatter.getInstance().formatCompact(customer.optJSONObject("totalOrderAmount")!!.optDouble("amount"))
        holder.chartArrow.visibility = View.VISIBLE;
        // The tag is rewritten on every bind, so a recycled holder always reports its current
        // position to the shared listener.
        holder.container.setOnClickListener(clickListener)
        holder.container.tag = position
    }

    override fun getItemCount(): Int {
        //total number of elements in the list
        return try {
            // A missing "customers" array makes the !! throw, which is caught below so the list
            // shows zero rows instead of crashing.
            anMobileAmountByCustomerResponse.optJSONArray("customers")!!.length()
        } catch (e: Exception) {
            Logger.getInstance().logDebug(logTag, "getItemCount() - Exception  ************* ${e.message}")
            0
        }
    }
    /**
     * A single listener instance serves every row; it tells rows apart only through the tag set in
     * onBindViewHolder.
     */
    private val clickListener = View.OnClickListener { view:View -> onCustomerClick(view) }
    private var showDetails: Boolean = cFlag

    private fun onCustomerClick(view: View) {
        val position = view.tag as Int
        // The selected customer's JSON object travels inside a JsonContainer; the remaining
        // arguments are fixed for every row.
        val request = NavigationRequest(FragmentType.OrderList,FragmentType.LineChartWithCompleteDetail,
                JsonContainer(anMobileAmountByCustomerResponse.optJSONArray("customers")!!.optJSONObject(position)),false,
                 null,"Customer")

        mListener.openDesiredFragment(request)
    }

}

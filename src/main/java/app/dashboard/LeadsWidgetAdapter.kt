/*
 * Shows a list of lead JSON objects, with each row presenting a match score, a title, a due date,
 * an amount range with its currency, and a divider. Each row's layout stores its position as a tag
 * and shares one click listener. A tap wraps the chosen lead in a NavigationRequest, resets the
 * toolbar and asks the view callbacks to open the lead detail fragment. Both binding and clicking
 * catch any exception and only log it.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import app.common.DateFormatter
import app.logging.Logger
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import app.questionnaire.callbacks.ViewCallbacks
import app.remittance.holders.LeadsWidgetViewHolder
import com.sap.ariba.mint.R
import org.json.JSONObject

class LeadsWidgetAdapter(
    private val leadsWidgetList: List<JSONObject> , private val mListener: ViewCallbacks, private val rCtx: Context
) : RecyclerView.Adapter<LeadsWidgetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadsWidgetViewHolder {
        return LeadsWidgetViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.leads_widget, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: LeadsWidgetViewHolder, position: Int) {
        try{
            // The tag is set before any fallible JSON reads, so it is current even if a later step
            // throws while a listener from an earlier bind of this holder is still attached.
            holder.leadsRelativeLayout.tag = position
            CommonUtils.applyLightTypeface(holder.leadsAmount)
            val leads = leadsWidgetList[position]

            // Without a non-null "matchConfidence", leadsMatched is cleared in this bind.
            if (!leads.isNull("matchConfidence"))
            // For example, a score of "85" is shown as "85% ".
            holder.leadsMatched.text = leads.optJSONObject("matchConfidence")!!.optString("score")+"% "
            else holder.leadsMatched.text = ""
            holder.leadsTitle.text = leads.optString("title")

            val format = DateFormatter.getInstance().monthDateFormat
            // The raw responseEndDate long is passed to the shared month-date format; optLong
            // yields 0 when the key is missing.
            var date = format!!.format(leads.optLong("responseEndDate"))
            holder.leadsDue.text = date

            // This first range string, built with the flag true, is only checked for the up-to
            // label to decide whether leadsUpto is visible; the displayed text is built again
            // below with false.
            var amountRange = CommonUtils.formatAmountRangeRounded(leads.optJSONObject("minPostingAmount")!!, leads.optJSONObject("maxPostingAmount")!!, true)
            holder.leadsUpto.visibility = if (amountRange.contains(CommonUtils.getUpToLabel())) View.VISIBLE else View.INVISIBLE

            holder.leadsAmount.text = CommonUtils.formatAmountRangeRounded(leads.optJSONObject("minPostingAmount")!!, leads.optJSONObject("maxPostingAmount")!!, false)
            // The currency is taken from minPostingAmount alone.
            holder.leadsAmountCurrency.text = leads.optJSONObject("minPostingAmount")!!.optString("currency")

            // Only position 2 hides its divider; every other position shows it.
            if (position == 2) {
                holder.leadsLineDivider.visibility = View.GONE
            } else {
                holder.leadsLineDivider.visibility = View.VISIBLE
            }

            holder.leadsRelativeLayout.setOnClickListener(clickListener)

        } catch (e: Exception) {
            // A failure anywhere above is only logged, so views set before it keep their new
            // values while the rest keep whatever the recycled holder last held.
            Logger.getInstance().logDebug(DashboardTilesAdapter::class.java,"Removing Dynamically attached View before Refresh ************* ")
        }
    }

    override fun getItemCount(): Int {
        return leadsWidgetList.size
    }

    private val clickListener = View.OnClickListener {
            view:View -> onLeadClick(view)
    }

    private fun onLeadClick(view: View) {
        try {
            // Only the single selected lead is put in the list, and only its first element is
            // passed on.
            val array: MutableList<JSONObject> = ArrayList()
            val position = view.tag as Int
            array.add(leadsWidgetList[position])
            val request = NavigationRequest(
                FragmentType.LeadsDetailFragment,
                FragmentType.Dashboard,
                JsonContainer(array[0]), false,
                null,"ANRfxDTOList","matched"
            )
            // The default toolbar is restored before navigation starts.
            mListener.showDefaultToolbar()
            mListener.openDesiredFragment(request)
        } catch (e: Exception) {
            // A bad tag or a failed navigation is logged, and the tap does nothing further.
            Logger.getInstance().logDebug(
                LeadsWidgetAdapter::class.java,
                "Issue setting ItemClickListener ************* " + e.message
            )
        }
    }
}

/*
 * Backs a RecyclerView of lead rows built from JSON objects, filling each row's title, amount
 * range, type, currency, buyer, time left, end date, confidence, pin and new marker, with what is
 * shown depending on the LeadsViewMode. Rows arrive in batches through updateLeads, which appends
 * them, shows or hides the empty view on the InvoiceListFragment and posts NoLeadsEvent or
 * LeadsListUpdatedEvent on EventBus; resetLeads and releaseLeads drop the list. Each bound row
 * stores its position in its container's tag, and one shared click listener reads it back to build
 * a NavigationRequest to the lead detail screen, handed to the ViewCallbacks. Two flags in the
 * companion object are shared by every instance and are set through the LeadsListHost methods.
 */
package leads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.DateFormatter
import crm.state.LeadsListUpdatedEvent
import crm.state.NoLeadsEvent
import screens.FragmentType
import de.InvoiceListFragment
import app.notify.listeners.LeadsListHost
import app.listrows.LeadViewHolder
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import org.json.JSONObject
import he.LeadsViewMode
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDate

class LeadsListAdapter(
    anMobileLeadsCollectionResponse: MutableList<JSONObject>?,
    mListener: ViewCallbacks,
    iEmptyView: InvoiceListFragment?,
    isforall: Boolean,
    leadsType: LeadsViewMode,
    pagerTabPosition: Int
) : RecyclerView.Adapter<LeadViewHolder?>(), LeadsListHost {

    /**
     * Null means no rows, and getItemCount then returns 0. A list given to the constructor is held
     * by reference, so updateLeads appends into the caller's own list; only a list started from
     * null is a copy.
     */
    private var leads: MutableList<JSONObject>?
    private val listener: ViewCallbacks
    private val emptyView: InvoiceListFragment?
    private val pagerTabPosition: Int
    /**
     * Stays true until the first non-empty batch, and only while it is true can an empty or null
     * batch show the empty state.
     */
    private var isInitialState = true
    private var skipTabletFlow = false
    /**
     * Days back from today within which a lead counts as new; it stays 0 until updateDateRange is
     * called with FragmentLeadDetail true.
     */
    private var dateRange = 0
    private val boundHolders = ArrayList<LeadViewHolder>()
    /**
     * One listener is shared by all rows; it finds the lead through the position stored in the
     * row's tag, not through the holder.
     */
    private val itemClickListener: View.OnClickListener = View.OnClickListener { view ->
        onLeadClicked(this, view)
    }
    /**
     * Set to the tapped row's position by the click handler and put back to 0 by resetLeads.
     */
    private var selectedPosition = 0
    private val isForAll: Boolean
    private var leads_type: LeadsViewMode

    /**
     * Writes a companion-level flag, so the value is seen by every LeadsListAdapter instance, and
     * each new instance clears it again.
     */
    override fun setIsMovedFromLeadsList(isMovedFromLeadsList: Boolean) {
        sIsMovedFromLeadsList = isMovedFromLeadsList
        Logger.getInstance()
            .logDebug(
                TAG,
                "setIsMovedFromLeadsList()  - isMovedFromLeadsList **************** "
                        + sIsMovedFromLeadsList
            )
    }

    override fun setLeadsCurrentPagerTab(leadsPagerTab: Int) {
        sCurrentLeadsPagerTab = leadsPagerTab
        Logger.getInstance().logDebug(
            TAG,
            "setLeadsCurrentPagerTab()  - currentLeadsPagerTab **************** "
                    + sCurrentLeadsPagerTab
        )
    }

    override fun getItemCount(): Int {
        return if (leads != null) leads!!.size else 0
    }

    init {
        leads = anMobileLeadsCollectionResponse
        listener = mListener
        emptyView = iEmptyView
        this.pagerTabPosition = pagerTabPosition
        isForAll = isforall
        leads_type = leadsType
        // Clears the shared flag, so a value set through an earlier adapter does not carry over to
        // this one.
        sIsMovedFromLeadsList = false
        Logger.getInstance().logDebug(
            TAG,
            "LeadsListAdapter()  - isMovedFromLeadsList **************** "
                    + sIsMovedFromLeadsList
        )
        Logger.getInstance()
            .logDebug(
                TAG,
                "LeadsListAdapter()  - pagerTabPosition **************** "
                        + pagerTabPosition
            )
    }

    private fun handleTabletFlow() {
        Logger.getInstance().logDebug(
            TAG,
            "handleTabletFlow()  - isMovedFromLeadsList **************** " + sIsMovedFromLeadsList
        )
    }

    /**
     * A null or empty batch leaves the current rows untouched. Only null posts NoLeadsEvent. The
     * first non-empty batch is copied into the backing list, and later batches are added to it.
     */
    fun updateLeads(newLeads: List<JSONObject>?, isSilent: Boolean) {
        if (newLeads == null || newLeads.size == 0) {
            if (newLeads == null) {
                EventBus.getDefault().post(NoLeadsEvent())
            }
            if (isInitialState) {
                emptyView?.showEmptyState()
            }
            return
        }
        if (!isSilent) {
            EventBus.getDefault().post(LeadsListUpdatedEvent())
        }
        // Starting from null, the batch is copied, so later addAll calls do not change the
        // caller's list.
        if (leads == null) {
            leads = newLeads.toMutableList()
            // skipTabletFlow is cleared right after the check, so it can skip handleTabletFlow for
            // one first load at most.
            if (!skipTabletFlow) {
                handleTabletFlow()
            }
            skipTabletFlow = false
        } else {
            // Example: a batch of 3 on an empty adapter followed by a batch of 2 gives 5 rows, all
            // rebound by notifyDataSetChanged.
            leads!!.addAll(newLeads)
        }
        emptyView?.hideEmptyState()
        notifyDataSetChanged()
        // Set only after a non-empty batch has been shown, so later empty batches no longer bring
        // back the empty view.
        isInitialState = false
    }

    /**
     * isInitialState and dateRange keep their values, so after a reset an empty batch does not
     * show the empty state.
     */
    override fun resetLeads() {
        leads = null
        notifyDataSetChanged()
        selectedPosition = 0
        notifyItemChanged(0)
    }

    /**
     * Drops the rows without notifying the RecyclerView and without touching selectedPosition,
     * unlike resetLeads.
     */
    fun releaseLeads() {
        leads = null
    }

    override fun onBindViewHolder(holder: LeadViewHolder, position: Int) {
        val leadObject = leads!![position]
        val context = holder.mainContainer.context
        // The click listener reads this tag back as an Int to find the lead, so it has to be set
        // on every bind.
        holder.mainContainer.tag = position
        holder.id.text = leadObject.optString("title")

        //views amt range
        val minAmount = leadObject.optJSONObject("minPostingAmount")
        val maxAmount = leadObject.optJSONObject("maxPostingAmount")
        // Every lead must carry minPostingAmount, maxPostingAmount and type objects; if one is
        // missing, the !! throws NullPointerException.
        val amountRangeStr: String =
            CommonUtils.formatAmountRange(minAmount!!, maxAmount!!, true)
        val upto = CommonUtils.getUpToLabel()
        // When the range text begins with the up-to label, the label is cut off and shown in its
        // own view: label plus "5,000" shows "5,000" with upTo visible. Otherwise the full range
        // is shown and upTo is INVISIBLE, which keeps its space.
        val hasUpto: Boolean = amountRangeStr.startsWith(upto)
        holder.amount.text = (if (hasUpto) amountRangeStr.substring(upto.length) else amountRangeStr)
        holder.upTo.visibility = if (hasUpto) View.VISIBLE else View.INVISIBLE

        // set type
        val typeJsonObject = leadObject.optJSONObject("type")
        // The trim removes spaces and control characters; any text other than "Request for
        // Information", in any case, passes true to getTypeLabel.
        val typeVal = typeJsonObject!!.optString("localizedText").trim { it <= ' ' }
        val typeLabel = CommonUtils.getTypeLabel(
            !typeVal.equals("Request for Information", ignoreCase = true))
        holder.type.text = typeLabel
        var minPostingAmountObject = leadObject.optJSONObject("minPostingAmount")

        // set Currency
        val currencyStr = minPostingAmountObject?.optString("currency")
        holder.currencyPrefix.text = currencyStr

        // set Compnay_name
        holder.companyName.text = leadObject.optString("buyerDisplayName")

        // setTimeLeft
        holder.timeLeft.setTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
        // Awarded leads skip the days-left and end-date text entirely.
        if (leads_type != LeadsViewMode.AWARDED_LEADS) {
            // responseDaysLeft must be an integer string, or toInt throws NumberFormatException.
            // Two days or fewer turns the text red: "2" is red and "3" stays gray.
            if (leadObject.optString("responseDaysLeft").toInt() <= 2) {
                holder.timeLeft.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            val daysLeftString = context.getString(R.string.DAYS_LEFT)
            val timeLeftStr =
                String.format(daysLeftString, leadObject.optString("responseDaysLeft"))
            holder.timeLeft.text = timeLeftStr

            // set setEndingDate
            val endingDateString = context.getString(R.string.ENDING_DATE)
            // responseEndDate is read as a long, which is 0 when the key is absent, and is
            // formatted with the short slash date pattern.
            val responseEndDateStr = String.format(
                endingDateString,
                DateFormatter.instance.getShortSlashDateFormat()!!
                    .format(leadObject.optLong("responseEndDate"))
            )
            holder.endingTime.text = responseEndDateStr
        }
        holder.sourcingOrg.text = leadObject.optString("sourcingOrg")
        holder.rfxId.text = leadObject.optString("id")

        // if closed leads set timeLeft to Closed
        val statusObj = leadObject.optJSONObject("status")
        // This runs after the days-left text, so a Closed status replaces that text with the
        // localized status; the match on "text" is exact and case-sensitive.
        if (statusObj != null) {
            if (statusObj.optString("text") == "Closed") {
                holder.timeLeft.text = statusObj.optString("localizedText")
            }
        }

        // hide/show conf matches is available
        if ((leads_type == LeadsViewMode.MATCHED_LEADS || leads_type == LeadsViewMode.RESPONDED_LEADS)
            && !leadObject.isNull("matchConfidence")
        ) {
            // Shown only for matched or responded leads whose matchConfidence is present and not
            // JSON null; a score of 85 displays as "85% ", coloured by level.
            holder.confidenceLayout.visibility = View.VISIBLE
            // minPostingAmountObject is reused here to hold the matchConfidence object.
            minPostingAmountObject = leadObject.optJSONObject("matchConfidence")
            val score = minPostingAmountObject!!.optString("score")
            holder.confidence.text = "$score% "
            val jobject = leadObject.optJSONObject("matchConfidence")
            val confidenceLevel = jobject!!.optString("level")
            holder.confidence.setTextColor(
                ColorResolver.getInstance().getColorForLevel(confidenceLevel)
            )
        } else {
            holder.confidenceLayout.visibility = View.GONE
        }
        if (leadObject.optBoolean("isPinned")) {
            holder.pin.visibility = View.VISIBLE
        } else {
            holder.pin.visibility = View.GONE
        }
        // When isForAll is true, no row shows the new marker.
        if (!isForAll) {
            // A lead is new when DateFormatter.isAfter holds for its createDate against today
            // minus dateRange days; even then, responded and awarded leads do not show the marker.
            val isNewLead =
                DateFormatter.instance
                    .isAfter(LocalDate(leadObject.optLong("createDate")), LocalDate().minusDays(dateRange))
            if (isNewLead) {
                if (leads_type == LeadsViewMode.RESPONDED_LEADS || leads_type == LeadsViewMode.AWARDED_LEADS) {
                    holder.newIndicator.visibility = View.GONE
                } else {
                    holder.newIndicator.visibility = View.VISIBLE
                }
            } else {
                holder.newIndicator.visibility = View.GONE
            }
        } else {
            holder.newIndicator.visibility = View.GONE
        }
        holder.mainContainer.setOnClickListener(itemClickListener)
        // The selection highlight is hidden on every bind, and nothing here shows it.
        holder.selectedColorLayout.visibility = View.GONE
        // contains keeps each holder once, so the list grows only with the number of distinct
        // holders bound.
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeadViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.leads_list_detail_row, parent, false)
        return LeadViewHolder(itemView)
    }

    /**
     * Only FragmentLeadDetail decides anything here; when it is false, dateRange keeps its
     * previous value.
     */
    fun updateDateRange(TwoPane: Boolean, FragmentLeadDetail: Boolean) {
        if (FragmentLeadDetail) {
            dateRange = AppConfig.getInstance().helper.dueDays
        }
    }

    companion object {
        /**
         * Companion fields are shared by all instances; sCurrentLeadsPagerTab is only stored and
         * logged here.
         */
        private var sIsMovedFromLeadsList = false
        private var sCurrentLeadsPagerTab = 0
        private val TAG = LeadsListAdapter::class.java.name
        private fun onLeadClicked(adapter: LeadsListAdapter, view: View) {
            val `object` = view.tag
            // The cast fails if the tag is not an Int, so the tag set in onBindViewHolder must
            // hold the position.
            val position = `object` as Int
            adapter.selectedPosition = position
            val leadObject = adapter.leads!![position]
            // The type is "matched" only for MATCHED_LEADS, and every other mode passes null.
            val type =
                if (adapter.leads_type == LeadsViewMode.MATCHED_LEADS && adapter.leads_type != LeadsViewMode.WATCHED_LEADS) "matched" else null
            val nr = NavigationRequest(
                FragmentType.LeadsDetailFragment,
                FragmentType.LeadsListFragment,
                JsonContainer(leadObject),
                false,
                null,
                "ANRfxDTOList",
                type
            )
            // Navigation itself is left to the ViewCallbacks given to the constructor.
            adapter.listener.openDesiredFragment(nr)
        }
    }
}

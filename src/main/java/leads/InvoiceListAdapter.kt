/*
 * Shows invoice JSON records as tappable rows with buyer, number, amount, time, coloured status
 * and a pin marker, and keeps pin flags inside those records. Rows come from the constructor or
 * from setInvoices, appendInvoices or replaceInvoices, and the fragment passed as iEmptyView is
 * told to show or hide its empty state. A tap remembers the row, marks it as an invoice, posts a
 * sticky event and asks mListener to open the detail screen; setPinned later writes back to that
 * remembered row. Search views write isPinnedByUser, other views isPinned, and the label callbacks
 * remove rows in the pinned view.
 */
package leads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.DateFormatter
import app.listrows.InvoiceViewHolder
import app.logging.Logger
import app.notify.listeners.ItemLabelProvider
import com.sap.ariba.mint.R
import crm.state.EmptyListEvent
import crm.state.ViewTypePositionEvent
import de.InvoiceListFragment
import types.InvoiceOrderListViewType
import types.PoStatus
import java.math.BigDecimal
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer
import navigation.NavigationRequest
import app.questionnaire.callbacks.ViewCallbacks
import org.greenrobot.eventbus.EventBus

class InvoiceListAdapter(anMobileInvoiceAndOrderCollectionResponse: MutableList<JSONObject>?,
                         private val mListener: ViewCallbacks,
                         iEmptyView: InvoiceListFragment?,
                         private var viewType: InvoiceOrderListViewType?) : RecyclerView.Adapter<InvoiceViewHolder>(), ItemLabelProvider {
    /**
     * Null means no rows. The list passed in is held by reference, so changes the caller makes to
     * it show up here and the reverse.
     */
    private var invoices: MutableList<JSONObject>? = null
    /**
     * Optional; every use is null-safe, so the adapter works without a fragment and then only
     * skips empty-state handling and scroll saving.
     */
    private val emptyView: InvoiceListFragment?
    private var initialLoad = true
    /**
     * When true, the next load that replaces a null list skips postEmptyEvent once and then clears
     * this flag.
     */
    private var skipNextLoad = false

    /**
     * Set by the click listener and read by setPinned, so setPinned always targets the row tapped
     * last; clear resets it to the first row.
     */
    private var selectedPosition: Int = 0

    /**
     * Gathers each distinct holder once as rows are bound.
     */
    private val holders = arrayListOf<InvoiceViewHolder>()

    init {
        this.invoices = anMobileInvoiceAndOrderCollectionResponse
        this.emptyView = iEmptyView
    }

    /**
     * Posts only when a list exists and has zero rows; a null list posts nothing. After a removal
     * in the pinned view this tells subscribers the list became empty.
     */
    private fun postEmptyEvent() {
        if (invoices != null && invoices!!.size == 0) {
            EventBus.getDefault().post(EmptyListEvent())
        }
    }

    private val clickListener = View.OnClickListener { view ->
        val position = view.tag as Int
        selectedPosition = position
        val fragmentType = FragmentType.InvoiceDetail
        val sourceFragment = FragmentType.InvoiceList
        val container = JsonContainer(invoices!![position])
        val node = "ANMobileInvoiceCollectionResult"
        // Opens the invoice detail from the invoice list, wrapping the tapped record and naming
        // the collection node it came from.
        val request = NavigationRequest(fragmentType, sourceFragment, container, false, null, node)

        try {
            // Writes into the same JSONObject the list holds, so the "type" key stays on that row
            // afterwards.
            invoices!![position].put("type", "invoice")
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }
        // Sticky, so a subscriber that registers after this post, for example on the detail
        // screen, still gets the view type and position.
        EventBus.getDefault()
                .postSticky(ViewTypePositionEvent(InvoiceOrderListViewType.PINNED_INVOICE_FROM_DETAIL_VIEW,
                        position))

        mListener.openDesiredFragment(request)

        emptyView?.saveScrollPosition(selectedPosition)


    }


    /**
     * An empty batch returns without touching rows; it shows the empty state only before the first
     * non-empty batch. For example, an empty batch, then [a, b], then an empty batch shows the
     * empty state once, then rows a and b, which stay.
     */
    fun appendInvoices(anMobileInvoiceCollectionResults: MutableList<JSONObject>) {
        if (anMobileInvoiceCollectionResults.isEmpty()) {
            if (initialLoad) {
                emptyView?.showEmptyState()
            }
            return
        }

        // With no rows yet, the batch itself becomes the backing list; later batches are appended
        // to it.
        if (invoices == null) {
            invoices = anMobileInvoiceCollectionResults
            if (!skipNextLoad) {
                postEmptyEvent()
            } else {
                skipNextLoad = false
            }

        } else {
            invoices!!.addAll(anMobileInvoiceCollectionResults)
        }
        emptyView?.hideEmptyState()
        notifyDataSetChanged()
        // Cleared only after a non-empty batch, so later empty batches no longer show the empty
        // state.
        initialLoad = false
    }

    /**
     * Targets selectedPosition, the row tapped last, rather than a passed position; the row is
     * redrawn even when the list is null.
     */
    fun setPinned(isPinned: Boolean) {
        if (invoices != null) {

            try {
                if (viewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                    invoices!![selectedPosition].putOpt("isPinnedByUser", isPinned)
                } else {
                    invoices!![selectedPosition].putOpt("isPinned", isPinned)
                }
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(TAG, e.message)
            }
        }
        notifyItemChanged(selectedPosition)
    }

    /**
     * Same flag choice as setPinned, but for an explicit position.
     */
    fun setPinnedAt(isPinned: Boolean, position: Int) {
        if (invoices != null) {

            try {
                if (viewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                    invoices!![position].put("isPinnedByUser", isPinned)
                } else {
                    invoices!![position].put("isPinned", isPinned)
                }
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(TAG, e.message)
            }
        }
        notifyItemChanged(position)
    }

    /**
     * An empty input drops all rows and shows the empty state; getItemCount then reports 0.
     */
    fun setInvoices(anMobileInvoiceAndOrderCollectionResponse: List<JSONObject>) {

        if (anMobileInvoiceAndOrderCollectionResponse.isEmpty()) {
            invoices = null
            emptyView?.showEmptyState()
            return
        }
        // The input is held as a mutable list because the pinned view later removes rows from it.
        invoices = anMobileInvoiceAndOrderCollectionResponse as MutableList<JSONObject>


        // Empty-event posting and hiding the empty state both depend on having the fragment.
        if (emptyView != null) {
            if (!skipNextLoad) {
                postEmptyEvent()
            } else {
                skipNextLoad = false
            }
            emptyView.hideEmptyState()
        }

        notifyDataSetChanged()

    }

    /**
     * Replaces the rows and redraws the list; an empty result keeps the rows (the empty view covers them).
     */
    fun replaceInvoices(anMobileInvoiceCollectionResults: MutableList<JSONObject>) {
        if (anMobileInvoiceCollectionResults.isEmpty()) {
            return
        }
        invoices = (anMobileInvoiceCollectionResults)
        notifyDataSetChanged()
    }


    /**
     * Drops all rows and moves the remembered selection back to the first row.
     */
    fun clear() {
        invoices = null
        notifyDataSetChanged()
        selectedPosition = 0
        notifyItemChanged(0)
    }

    /**
     * Drops the rows without notifying, so the list on screen changes only on the next notify or
     * data call.
     */
    fun clearInvoices() {
        invoices = null
    }

    fun getInvoices(): MutableList<JSONObject>? {
        return invoices
    }

    fun reset() {

    }

    /**
     * Decides which pin key later writes use and whether the label callbacks remove rows.
     */
    fun setViewType(vType: InvoiceOrderListViewType) {
        viewType = vType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.invoice_list_detail_row, parent, false)
        return InvoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val invoice = invoices!![position]
        // Read back by clickListener as the index into invoices.
        holder.itemView.tag = position

        holder.companyName.text = invoice.optString("buyerName")

        // Holders are recycled, so colour and texts are reset before the optional fields fill them
        // again.
        holder.orderAmount.setTextColor(ColorResolver.getInstance().getColor(R.color.gray8))
        holder.orderId.text = invoice.optString("documentNumber")
        holder.orderAmount.text = ""
        holder.currencyPrefix.text = ""

        // isNull is true for a missing key or JSON null; otherwise "amount" is read as an object
        // holding the value and its currency code.
        if (!invoice.isNull("amount")) {

            val amountObj = invoice.optJSONObject("amount")
            val amount = amountObj!!.optDouble("amount")
            // BigDecimal(double) keeps the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827…; CommonUtils handles the display formatting.
            val bigDecimalAmount = BigDecimal(amount)

            // Only a negative amount turns red: -12.5 gives signum -1, while 0 and positive
            // amounts keep the gray set above.
            if (bigDecimalAmount.signum() < 0) {
                holder.orderAmount.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }

            val currencyCode = amountObj.optString("currencyCode")


            holder.orderAmount.text = String.format("%s", CommonUtils.formatCurrency(currencyCode, bigDecimalAmount))
            // Shows the raw currency code, such as "EUR", next to the formatted amount.
            holder.currencyPrefix.text = amountObj.optString("currencyCode")
        }

        holder.selectedColorLayout.visibility = View.GONE

        holder.orderTime.text = ""
        if (!invoice.isNull("created")) {
            holder.orderTime.text = DateFormatter.instance.getShortDateTimeFormat().format(invoice.optLong("created"))
        }

        // When both dates are present, the status-change date overwrites the creation date.
        if (!invoice.isNull("statusChangedDate")) {
            holder.orderTime.text = DateFormatter.instance.getShortDateTimeFormat().format(invoice.optLong("statusChangedDate"))
        }

        val dashboardStatus = invoice.optJSONObject("dashboardStatus")

        // A missing status object sets null text, which the TextView shows as empty.
        holder.orderStatus.text = dashboardStatus?.optString("text")


        // Either flag shows the pin. INVISIBLE keeps the icon's space, so rows line up whether or
        // not they are pinned.
        if (invoice.optBoolean("isPinned") || invoice.optBoolean("isPinnedByUser")) {
            holder.iconLayout.visibility = View.VISIBLE
            holder.pin.visibility = View.VISIBLE
        } else {
            holder.iconLayout.visibility = View.INVISIBLE
            holder.pin.visibility = View.INVISIBLE
        }

        // A missing "dashboardStatus" falls to the else branch. "key" is used unless it
        // is null, else "value". valueOf throws IllegalArgumentException for a string that is not
        // a PoStatus name, which also falls to the else branch.
        val obj = invoice.optJSONObject("dashboardStatus")
        val v = if (obj == null || obj.isNull("key")) "value" else "key"
        val stat = try { obj?.let { PoStatus.valueOf(it.optString(v)) } } catch (e: IllegalArgumentException) { null }

        when (stat) {
            PoStatus.INVOICE_REJECTED,
            PoStatus.INVOICE_FAILED,
            PoStatus.INVOICE_CANCELED,
            PoStatus.INVOICE_OBSOLUTED -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            PoStatus.INVOICE_SENT,
            PoStatus.INVOICE_PENDING_APPROVAL,
            PoStatus.INVOICE_IN_PROGRESS -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
            PoStatus.INVOICE_APPROVED,
            PoStatus.INVOICE_PAID -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
            PoStatus.INVOICE_NOT_KNOWN -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
            else -> Logger.getInstance().logDebug(TAG, "onBindViewHolder else case, we should not get here ************************ ")
        }

        // Each row uses the one shared listener, which finds its record through the tag set above.
        holder.itemView.setOnClickListener(clickListener)

        // contains is a linear scan, so each holder is added once no matter how often it is
        // rebound.
        if (!holders.contains(holder)) holders.add(holder)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (invoices == null) 0 else invoices!!.size
    }


    /**
     * Item-label callback that pins the row: it reads payloadId before any change, so in the
     * pinned view it still returns the id of the row it removes. No notify call is made here.
     */
    override fun getItemTitle(position: Int): String {
        val pid = invoices!![position].optString("payloadId")

        try {
            if (viewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                invoices!![position].putOpt("isPinnedByUser", true)

            } else if (viewType === InvoiceOrderListViewType.PINNED_VIEW) {
                // Removing shifts every later row up by one; postEmptyEvent then reports if this
                // was the last row.
                invoices!!.removeAt(position)
                postEmptyEvent()

            } else {
                invoices!![position].putOpt("isPinned", true)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        return pid
    }

    /**
     * Mirror of getItemTitle that clears the pin flag, or removes the row in the pinned view, and
     * returns the row's payloadId read before the change.
     */
    override fun setPinVisible(position: Int): String {

        val title = invoices!![position].optString("payloadId")

        try {
            if (viewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                invoices!![position].putOpt("isPinnedByUser", false)

            } else if (viewType === InvoiceOrderListViewType.PINNED_VIEW) {
                invoices!!.removeAt(position)
                postEmptyEvent()
            } else {
                invoices!![position].putOpt("isPinned", false)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        return title
    }

    companion object {
        /**
         * Log tag for this class, its fully qualified name.
         */
        private val TAG = InvoiceListAdapter::class.java.name
    }

}

/*
 * Feeds a RecyclerView with order rows held as a list of JSONObjects, binding buyer, document
 * number, amount, date, status colour and pin icon into InvoiceViewHolder rows. Items arrive
 * through the constructor, appendItems, replaceItems or updateItems. appendItems and replaceItems
 * also show or hide the fragment's empty state and may call publishEmptyEvent. A row tap records
 * selectedPosition, marks the JSON as an order, posts a ViewTypePositionEvent and asks the
 * ViewCallbacks listener to open the order detail screen. updatePinned later writes back to that
 * same selectedPosition. Pin changes write "isPinnedByUser" in search view and "isPinned"
 * otherwise, while in pinned view the ItemLabelProvider methods remove the row instead.
 */
package leads

import android.util.Log
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.DateFormatter
import de.OrderListFragment
import app.notify.listeners.ItemLabelProvider
import app.listrows.InvoiceViewHolder
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import crm.state.EmptyListEvent
import crm.state.ViewTypePositionEvent
import org.joda.time.DateTime
import types.InvoiceOrderListViewType
import types.PoStatus
import types.PoStatus.*
import java.math.BigDecimal

/**
 * Adapter for the RecyclerView listing order documents
 */
class OrderListAdapter:RecyclerView.Adapter<InvoiceViewHolder>,ItemLabelProvider {

    /**
     * Null until a list is supplied, and getItemCount treats null as zero rows. The constructor,
     * appendItems, replaceItems and updateItems keep the caller's list object itself, so later
     * addAll and removeAt calls change that same list.
     */
    private var items:MutableList<JSONObject>? = null
    /**
     * May be null. In that case every empty-state call to the fragment and the
     * saveStateBeforeDetail call are skipped.
     */
    private val fragmentView:OrderListFragment?
    private var selectedPosition = 0
    /**
     * Chooses which JSON key the pin methods write, and whether getItemTitle and setPinVisible
     * remove a row instead. setViewType replaces it.
     */
    private var listViewType: InvoiceOrderListViewType

    /**
     * Receives the NavigationRequest built when a row is tapped.
     */
    private val listener:ViewCallbacks
    /**
     * Stays true until appendItems, with a fragment present, has both hidden the empty state and
     * notified. While it is true, an empty batch shows the empty state. After that point, empty
     * batches are ignored.
     */
    private var awaitingFirstLoad = true

    /**
     * Gets each holder passed to onBindViewHolder, and each holder at most once because of the
     * contains check.
     */
    private val boundHolders = ArrayList<InvoiceViewHolder>()
    /**
     * Captured from the first inflated row before any red is applied. Binding a non-negative
     * amount restores it, otherwise a recycled holder would keep the red of an earlier negative
     * row.
     */
    private var amountDefaultColors: ColorStateList? = null
    /**
     * To Display RecyclerView's list items
     * @param anMobileInvoiceAndOrderCollectionResponse List Of order Items.
     * @param mListener Callback instance for performing RecyclerView's list item click operations
     * @param iEmptyView sends call back to fragment for notifying other views about updates
     */
    private var customHamburger:Boolean = false
    /**
     * customHamburger defaults to false. In that case the "created" field is formatted as epoch
     * milliseconds rather than parsed as a date string.
     */
    constructor(anMobileInvoiceAndOrderCollectionResponse: MutableList<JSONObject>?,
                mListener: ViewCallbacks,
                iEmptyView: OrderListFragment?,
                viewType: InvoiceOrderListViewType,
                isCustomHamburger:Boolean = false) : super() {
        this.items = anMobileInvoiceAndOrderCollectionResponse
        this.listener = mListener

        this.fragmentView = iEmptyView
        this.listViewType = viewType
        this.customHamburger = isCustomHamburger
    }

    /**
     * Appends new items to the list
     * @param anMobileInvoiceCollectionResults items to append
     */
    fun appendItems(anMobileInvoiceCollectionResults: MutableList<JSONObject>){
        // Example: if the first call brings an empty batch with a fragment attached, it shows the
        // empty state and changes nothing else. If the items were already loaded, an empty batch
        // does nothing.
        if (anMobileInvoiceCollectionResults.size !=0){

            if (this.items == null) {
                // The batch list itself becomes the backing list, so later appends grow the
                // caller's list.
                this.items = anMobileInvoiceCollectionResults
                publishEmptyEvent()
            } else {
                this.items!!.addAll(anMobileInvoiceCollectionResults)
            }

            if (fragmentView != null){
                try {
                    fragmentView!!.hideEmptyState()

                    notifyDataSetChanged()
                    awaitingFirstLoad = false
                } catch (e: Exception){
                    Logger.getInstance().logError(TAG, e.message)
                }

            } else {
                // items is non-null here because of the branch above, so this only re-checks the
                // size before refreshing without a fragment.
                if (this.items!!.size > 0 && fragmentView == null) {
                    notifyDataSetChanged()
                }
            }
        } else if (awaitingFirstLoad && fragmentView != null){
            fragmentView!!.showEmptyState()
        }
    }

    /**
     * Updates Pinned state for the item in list at the selected position.
     * @param isPinned new pinned state
     */
    fun updatePinned(isPinned: Boolean){
        // Targets the row last tapped, which the click listener records. Before any tap, or after
        // reset, this is row 0. A JSONException is logged at debug level, and the row is still
        // redrawn.
        items?.let {
            try {
                if (listViewType == InvoiceOrderListViewType.SEARCH_VIEW) {
                    it[selectedPosition].put("isPinnedByUser", isPinned)
                } else {
                    it[selectedPosition].put("isPinned", isPinned)
                }
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(TAG, e.message)
            }
        }

        this.notifyItemChanged(selectedPosition)
    }

    /**
     * Replaces old list items with newly received items
     * @param anMobileInvoiceAndOrderCollectionResponse new items
     */
    fun replaceItems(anMobileInvoiceAndOrderCollectionResponse: List<JSONObject>) {
        // An empty input keeps the current items and only shows the empty state. A non-empty input
        // replaces the whole list and redraws every row.
        if (anMobileInvoiceAndOrderCollectionResponse.size !=0){
            this.items = anMobileInvoiceAndOrderCollectionResponse as MutableList<JSONObject>

            //Publish an event so that Registered events get this notification and they can publish change required on UI accordingly
            if (fragmentView != null) {
                // The event and hiding the empty state happen only when a fragment is attached,
                // but the refresh below runs either way.
                publishEmptyEvent()
                fragmentView!!.hideEmptyState()
            }

            notifyDataSetChanged()
        } else if (fragmentView != null) {
            fragmentView!!.showEmptyState()
        }
    }

    /**
     * Same key choice as updatePinned, but for an explicit position. selectedPosition is left
     * unchanged.
     */
    fun updatePinnedAt(isPinned: Boolean, position: Int) {
        items?.let {
            try {
                if (listViewType == InvoiceOrderListViewType.SEARCH_VIEW) {
                    it[position].put("isPinnedByUser", isPinned)
                } else {
                    it[position].put("isPinned", isPinned)
                }
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(TAG, e.message)
            }
        }

        this.notifyItemChanged(position)
    }

    /** Updates items with orders Items  */
    fun updateItems(anMobileInvoiceCollectionResults: MutableList<JSONObject>){
        // Unlike replaceItems, this does not touch the empty state or post events. An empty input
        // is ignored entirely.
        if (anMobileInvoiceCollectionResults.size !=0){
            this.items = anMobileInvoiceCollectionResults
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the list, which gives a count of 0, and then returns the selection to row 0, so a
     * later updatePinned targets row 0.
     */
    fun reset() {
        items = null
        notifyDataSetChanged()
        selectedPosition = 0
        notifyItemChanged(selectedPosition)
    }

    fun clearItems() {
        // No notify call is made here, so the rows on screen change only at the next notification.
        items = null
    }

    /**
     * Get's List of Orders
     */
    fun getItems(): List<JSONObject>? {
        return items
    }

    /**
     * Publish an event notifying an empty list adapter
     */
    fun publishEmptyEvent() {
        // Posts an EmptyListEvent only when a list exists and has zero entries. A null list posts
        // nothing.
        items?.let {
            if (items!!.size == 0) {
                val emptyListEvent = EmptyListEvent()
                EventBus.getDefault().post(emptyListEvent)
            }
        }
    }

    private val itemClickListener = View.OnClickListener {
        // The tag is the position written in onBindViewHolder.
        val position = it.tag as Int
        // Recorded first, so that updatePinned after returning from the detail screen updates this
        // row.
        selectedPosition = position

        val detailsPageType = FragmentType.OrderDetail
        val origin = FragmentType.OrderList
        val mainItem = items!![position]
        val data = JsonContainer(mainItem)

        val navRequest = NavigationRequest(
                detailsPageType,
                origin,
                data,
                false,
                null,
                "ANMobileInvoiceCollectionResult")

        try {
            // Written into the list's own JSONObject after the request is built. The request was
            // built from that same object.
            items!![position].put("type", "order")
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        val pinned = InvoiceOrderListViewType.PINNED_ORDER_FROM_DETAIL_VIEW
        // Posted before the detail screen is opened, carrying the tapped position.
        EventBus.getDefault().post(ViewTypePositionEvent(pinned, position))

        listener.openDesiredFragment(navRequest)

        // Runs after the listener call and hands the fragment the tapped position.
        fragmentView?.saveStateBeforeDetail(selectedPosition)
    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val currentOrder = items!![position]
        val itemView = holder.itemView
        //Set an id with the current item
        itemView.tag = position

        //Display buyer name for the current item
        holder.companyName.text = currentOrder.optString("buyerName")

        //Display document number for the current item
        holder.orderId.text = currentOrder.optString("documentNumber")
        // Cleared first so that a row with no amount, or one whose parse throws, shows blank text
        // rather than a recycled row's values.
        holder.orderAmount.text = ""
        holder.currencyPrefix.text = ""
        //Display amount for the current item
        try {
            if (!currentOrder.isNull("amount")) {
                val obj = currentOrder.optJSONObject("amount")
                val orderAmount: BigDecimal

                // "amount" is preferred, and "quantity" is used only when "amount" is null.
                // Example: amount -12.5 gives signum -1, so the text turns red. If both are
                // missing, optDouble yields NaN, BigDecimal rejects NaN with
                // NumberFormatException, and the catch below leaves the text blank.
                orderAmount = if (!obj!!.isNull("amount")) {
                    BigDecimal(obj.optDouble("amount"))
                } else {
                    BigDecimal(obj.optDouble("quantity"))
                }

                if (orderAmount.signum() < 0) {
                    holder.orderAmount.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
                } else {
                    amountDefaultColors?.let { holder.orderAmount.setTextColor(it) }
                }

                // With hideAmount true the row shows the UNDISCLOSED string, but the colour above
                // and the currency prefix below are still applied.
                holder.orderAmount.text = if (currentOrder.optBoolean("hideAmount"))
                    ApplicationState.getInstance()!!.getString(R.string.UNDISCLOSED)
                else String.format("%s", CommonUtils.formatCurrency(if (!obj.isNull("currencyCode")) obj.optString("currencyCode") else obj.optString("unit"), if (!obj.isNull("amount")) BigDecimal(obj.optDouble("amount")) else BigDecimal(obj.optDouble("quantity"))))

                // Uses the same choice as the amount text: "currencyCode" when present, otherwise
                // "unit".
                holder.currencyPrefix.text = if (!obj.isNull("currencyCode")) obj.optString("currencyCode") else obj.optString("unit")
            }
        } catch (e: Exception) {
            Logger.getInstance().logError(TAG, " amount - Exception ********************* " + Log.getStackTraceString(e))
        }

        // Hidden on every bind, whatever the row's earlier state.
        holder.selectedColorLayout.visibility = View.GONE

        //Display the creation date for the current item
        if (currentOrder.isNull("created")) {
            // With customHamburger set, "created" is parsed as a date string by Joda. If the parse
            // fails, the error is logged and the text is left unchanged, so it may still show a
            // recycled row's date. Otherwise "created" is read as epoch milliseconds.
            holder.orderTime.text = ""
        } else if (customHamburger) {
            try {
                val date = DateTime(
                    currentOrder.optString("created")
                )
                holder.orderTime.text = DateFormatter.instance.getJodaDateTimeFormatter().print(date)
            } catch (e: Exception) {
                Logger.getInstance().logError(OrderListAdapter::class.java, " Exception ********************* " + Log.getStackTraceString(e))

            }
        }
        else holder.orderTime.text = DateFormatter.instance.getShortDateTimeFormat().format(currentOrder.optLong("created"))


        if (!currentOrder.isNull("statusChangedDate")) {
            // When present, the status change date replaces whichever creation date was shown
            // above.
            holder.orderTime.text = DateFormatter.instance.getShortDateTimeFormat().format(currentOrder.optLong("statusChangedDate"))
        }


        // A "dashboardStatus" object must be present. The !! below throws if it is missing, and
        // nothing in this method catches that.
        val dashboardStatus = currentOrder.optJSONObject("dashboardStatus")
        //Displays Status for the current item
        holder.orderStatus.text = dashboardStatus!!.optString("text")

        // The pin shows if either flag is true. INVISIBLE rather than GONE keeps the icon's space,
        // so the rows stay aligned.
        if (!currentOrder.optBoolean("isPinned") && !currentOrder.optBoolean("isPinnedByUser")) {
            holder.iconLayout.visibility = View.INVISIBLE
            holder.pin.visibility = View.INVISIBLE
        } else {
            holder.iconLayout.visibility = View.VISIBLE
            holder.pin.visibility = View.VISIBLE

        }

        //Sets color accordingly for any status
        val statusObj = currentOrder.optJSONObject("dashboardStatus")
        // "key" is preferred over "value". A string that is not a PoStatus name falls to the
        // else branch.
        val status = statusObj!!.optString(if (statusObj.isNull("key")) "value" else "key")
        // Example: "PO_CHANGED" turns the text orange1. "Foo" makes valueOf throw, which becomes
        // null and reaches the else branch. That branch only logs, so the text keeps the colour
        // from its last bind.
        when (try { PoStatus.valueOf(status) } catch (e: IllegalArgumentException) { null }) {
            PO_NEW, PO_IN_PROGRESS, PO_SHIPPED, PO_INVOICED, PO_RECEIVED, PO_SERVICED, PO_CONFIRMED -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
            PO_CHANGED, PO_PARTIALLY_RECEIVED, PO_PARTIALLY_CONFIRMED, PO_PARTIALLY_SHIPPED, PO_PARTIALLY_INVOICED, PO_PARTIALLY_BACKORDERD, PO_PARTIALLY_SERVICED -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
            PO_PARTIALLY_REJECTED, PO_FAILED, PO_REJECTED, PO_RETURNED, PO_OBSOLETED, PO_NOT_KNOWN -> holder.orderStatus.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            else -> Logger.getInstance().logDebug(TAG, "onBindViewHolder else case, we should not get here ************************ ")
        }

        //Attach click listeners
        holder.itemView.setOnClickListener(itemClickListener)

        // The contains check keeps a rebound holder from being added twice.
        if (!boundHolders.contains(holder)) boundHolders.add(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val holder = InvoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.invoice_list_detail_row, parent, false))
        // Read before any bind has changed the text colour. That is why it is the default restored
        // for non-negative amounts.
        if (amountDefaultColors == null) amountDefaultColors = holder.orderAmount.textColors
        return holder
    }

    fun release() {
    }


    fun setViewType(vType: InvoiceOrderListViewType) {
        // Only changes later pin writes and removals. Rows already shown are not redrawn.
        listViewType = vType
    }

    override fun getItemTitle(position: Int): String {
        // Read before any change, so in pinned view the id still belongs to the removed row. In
        // search view the row is marked as pinned by the user, in pinned view it is removed, and
        // otherwise "isPinned" is set to true. No notify call is made here.
        val url = items!![position].optString("payloadId")

        try {
            if (listViewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                items!![position].putOpt("isPinnedByUser", true)
            } else if (listViewType === InvoiceOrderListViewType.PINNED_VIEW) {
                items!!.removeAt(position)
                publishEmptyEvent()
            } else {
                items!![position].putOpt("isPinned", true)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        return url
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount() = items?.size ?: 0

    /**
     * Implements method in ItemLabelProvider
     * @param position position of the item to unpin
     * @return the payloadId of the item
     */
    override fun setPinVisible(position: Int): String {
        // Mirror of getItemTitle, but it writes false. In pinned view it removes the row instead,
        // and the payloadId is read beforehand. No notify call is made.
        val url = items!![position].optString("payloadId")

        try {
            if (listViewType === InvoiceOrderListViewType.SEARCH_VIEW) {
                items!![position].putOpt("isPinnedByUser", false)
            } else if (listViewType === InvoiceOrderListViewType.PINNED_VIEW) {
                items!!.removeAt(position)
                publishEmptyEvent()
            } else {
                items!![position].putOpt("isPinned", false)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        return url
    }

    companion object {
        /**
         * The class name, used as the tag in this adapter's log calls.
         */
        private val TAG = OrderListAdapter::class.java.name
        const val PAGE_SIZE = 8
    }
}

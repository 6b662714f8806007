/*
 * Shows the user's pinned orders in a paged, swipeable list that reloads whenever a
 * ListRefreshEvent arrives on the default EventBus. The constructor wires the RecyclerView to an
 * OrderListAdapter, attaches a left-swipe ItemTouchHelper, and calls getOrderData, which installs
 * an OrderPageListener and requests page 1 from "orders" with pinnedByUser set. Each
 * PageResponseCallback replaces the rows for page 1, appends them for later pages, or shows the
 * no-results text when page 1 is empty. onStatusChanged posts a pin change to "docAction", and
 * either outcome posts ListRefreshEvent, which resets the adapter and loads page 1 again.
 */
package app.leads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper

import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import types.InvoiceOrderListViewType
import page.PageType
import app.logging.Logger
import app.notify.listeners.StatusListener
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import app.swipe.ItemSwipeCallback
import views.BaseCardView

import crm.state.ListRefreshEvent
import crm.state.NoResultsEvent
import crm.state.OrderListEvent

import com.androidnetworking.error.ANError

import leads.OrderListAdapter

import org.json.JSONObject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PinnedOrdersView(private val ctx: Context, private val lListener: ViewCallbacks, private var selectedTab: Boolean) : BaseCardView(ctx, null), StatusListener {
    /**
     * Fixed at true, so onLoadMore always takes the branch that sends the apiCode as dateRange.
     */
    private val isDefaultRange: Boolean = true
    private val pinnedListView: RecyclerViewCustomView
    private val refreshLayout: SwipeRefreshLayout
    private val progressBar: ProgressBar
    private val emptyListText : AppCompatTextView
    /**
     * Holds the ItemTouchHelper attached now, so setupPagination can detach it before attaching a
     * new one; null until the first call.
     */
    private var swipeHelper: ItemTouchHelper? = null
    init {
        // Guarded because onAttachedToWindow registers too, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pinned_list_view, this, true)
        pinnedListView = findViewById<RecyclerViewCustomView>(R.id.pinned_recycler_view_container) as RecyclerViewCustomView

        pinnedListView.recyclerView.layoutManager = LinearLayoutManager(ctx)
        pinnedListView.setBackGroundColorOfRecyclerView(ColorResolver.instance.getColor(R.color.gray4))
        // Starts with no data; the rest of the class casts this adapter to OrderListAdapter, so
        // swapping in another adapter type would throw ClassCastException there.
        pinnedListView.recyclerView.adapter =
            OrderListAdapter(null, lListener, null, InvoiceOrderListViewType.PINNED_VIEW)
        pinnedListView.recyclerView.addItemDecoration(SpacingItemDecoration(0, true, 0))
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.pinned_refresh_layout) as SwipeRefreshLayout
        progressBar = findViewById(R.id.order_list_progress_view)
        emptyListText = findViewById<AppCompatTextView>(R.id.pinned_empty_list) as AppCompatTextView
        // The swipe helper goes on before the first page request starts.
        setupPagination()
        getOrderData()
        // Pull-to-refresh clears the rows and requests page 1; the spinner is turned off at once,
        // and progressBar shows the load that follows.
        refreshLayout.setOnRefreshListener {
            resetList()
            getOrderData()
            refreshLayout.isRefreshing = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Unregisters so a detached view gets no events; a later attach registers it again.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Reloads from page 1; removing the event as sticky keeps a sticky copy from reaching later
     * subscribers.
     */
    @Subscribe
    fun onEvent(pievent: ListRefreshEvent) {
        reloadOrders()
        EventBus.getDefault().removeStickyEvent(pievent)
    }

    @Subscribe
    fun onEvent(pievent : NoResultsEvent) {
        showNoResults()
    }

    /**
     * Dropping every scroll listener removes the OrderPageListener too, so no further page loads
     * until getOrderData adds a new one.
     */
    private fun resetList() {
        pinnedListView.recyclerView.clearOnScrollListeners()
        clearAdapter()
    }

    private fun clearAdapter() {
        val pinnedListViewAdapter = pinnedListView.recyclerView.adapter as OrderListAdapter
        pinnedListViewAdapter.reset()
    }

    /**
     * With the refresh layout GONE the pull gesture is gone too, until showList makes it visible
     * again.
     */
    private fun showEmptyState() {
        // show the empty list text
        refreshLayout.visibility = View.GONE
        emptyListText.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    /**
     * Needs ApplicationState.instance set, or the !! throws; the message is formatted with the
     * apiCode.
     */
    fun showNoResults() {
        showEmptyState()
        emptyListText.text =
            ApplicationState.instance!!.getString(
                R.string.NO_RESULTS_FROM,
                AppConfig.getInstance().apiCode
            )
    }

    /**
     * Leaves progressBar as it is; the page callbacks hide it.
     */
    fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListText.visibility = View.GONE
    }

    /**
     * Empties the adapter twice, through reset in resetList and then clearItems, then rebuilds the
     * swipe helper and requests page 1.
     */
    private fun reloadOrders() {
        resetList()
        val orderListAdapter = pinnedListView.recyclerView.adapter as OrderListAdapter
        orderListAdapter.clearItems()
        setupPagination()
        getOrderData()
        pinnedListView.recyclerView.adapter!!.notifyDataSetChanged()
        pinnedListView.recyclerView.adapter!!.notifyItemChanged(0)
    }

    /**
     * Attaches a callback that handles only left swipes and detaches the previous helper, so no
     * more than one ItemTouchHelper is ever attached.
     */
    private fun setupPagination() {
        val swipeHandler =
            ItemSwipeCallback(0, ItemTouchHelper.LEFT, pinnedListView.recyclerView, this, ctx)
        swipeHelper?.attachToRecyclerView(null)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(pinnedListView.recyclerView)
        swipeHelper = itemTouchHelper
    }

    /**
     * Replaces all rows: the adapter is reset before the new items are appended.
     */
    fun setLineItems(anMobileInvoiceCollectionResults: List<JSONObject>) {
        (pinnedListView.recyclerView.adapter as OrderListAdapter).reset()
        (pinnedListView.recyclerView.adapter as OrderListAdapter).appendItems(anMobileInvoiceCollectionResults.toMutableList())
    }

    /**
     * Posts the pin state for pId; a done change reloads the list through a ListRefreshEvent, and
     * an error reloads it the same way.
     */
    override fun onStatusChanged(pId: String, pinned: Boolean) {
        // Builds the pin or unpin body for pId from the pinned flag.
        val requestObject = NetworkingServiceHelper.setPinUnPinJSONObject(pId, pinned)
        NetworkingService.getInstance()
            .anNewStackAPIsPost("docAction", requestObject, PinUpdateCallback())
    }

    /**
     * Both outcomes post ListRefreshEvent, so the list is reloaded from the server whether or not
     * the pin change took; as a nested, non-inner class it keeps no reference to the view.
     */
    private class PinUpdateCallback : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            EventBus.getDefault().post(ListRefreshEvent())
        }

        override fun onError(ANError: ANError) {
            EventBus.getDefault().post(ListRefreshEvent())
        }
    }

    /**
     * Casts the layout manager, so a null or non-linear manager throws here.
     */
    inner class OrderPageListener(layoutManger: RecyclerView.LayoutManager?) :
        EndlessRecyclerScrollListener(layoutManger as LinearLayoutManager) {
        /**
         * page counts from 1 but the request sends it from 0: page 1 goes out as "0", page 3 as
         * "2".
         */
        override fun onLoadMore(page: Int) {
            val requestObject: HashMap<String, String> =
                if(isDefaultRange) {
                    CommonUtils.buildCustomerFilterParams(isDefaultRangePresent = true).also {
                        it["dateRange"] = AppConfig.getInstance().apiCode
                    }
                } else{
                    CommonUtils.buildCustomerFilterParams(isDefaultRangePresent = false).also {
                        it["dateRange"] = AppConfig.getInstance().helper.orderDays.toString()
                    }
                }.also {
                        it["page"] = (page - 1).toString()
                        // Page size is read from the paginationInt integer resource.
                        it["size"] = resources.getInteger(R.integer.paginationInt).toString()
                        it["pinnedByUser"] = "true"
                    }
            progressBar.visibility = View.VISIBLE
            Logger.getInstance().storeSessionId(PageType.Pinned)
            NetworkingService.getInstance()
                .anNewStackAPIsGET("orders", requestObject, PageResponseCallback(page))
        }

        /**
         * Keeps the page number so the response can tell a first page from a later one.
         */
        inner class PageResponseCallback(private val page: Int) : JSONObjectRequestListener {
            override fun onResponse(anMobileInvoiceAndOrderCollectionResponse: JSONObject) {
                showList()
                val anMobileInvoiceCollectionResults = CommonUtils.toJsonObjectList(
                  anMobileInvoiceAndOrderCollectionResponse.optJSONArray("resultList")
                )
                // A non-empty first page replaces the adapter contents, since setLineItems resets
                // the adapter before it appends. Later pages are appended to the rows shown.
                if(anMobileInvoiceCollectionResults.size > 0) {
                    if (page == 1) {
                        setLineItems(anMobileInvoiceCollectionResults as MutableList<JSONObject>)
                    } else {
                        (pinnedListView.recyclerView.adapter as OrderListAdapter).appendItems(anMobileInvoiceCollectionResults.toMutableList())
                    }
                }
                // An empty later page changes nothing and leaves the rows already shown.
                if (anMobileInvoiceCollectionResults.isEmpty() && page == 1) {
                    showNoResults()
                }
                progressBar.visibility = View.GONE
            }

            /**
             * A failed page only hides the progress bar; the rows and the no-results text stay as
             * they were.
             */
            override fun onError(ANError: ANError) {
                progressBar.visibility = View.GONE
            }
        }
    }

    companion object {
        private val TAG = PinnedOrdersView::class.java.name
    }

    /**
     * Clears scroll listeners first so repeated calls never stack OrderPageListeners; the
     * permissions !! throws when getPermissions returns null.
     */
    private fun getOrderData() {
        pinnedListView.recyclerView.clearOnScrollListeners()
        val permissions = CommonUtils.getPermissions()!!
        // Without inbox access no listener is added and no request is made, so the list stays
        // empty.
        if (!permissions.hasInboxAccess) {
            showNoResults()
            return
        }
        val pageListener = OrderPageListener(
            pinnedListView.recyclerView.layoutManager
        )
        pinnedListView.recyclerView.addOnScrollListener(pageListener)
        // Requests page 1 directly instead of waiting for a scroll.
        pageListener.onLoadMore(1)

    }

    @Subscribe
    fun onEvent(event: OrderListEvent) {
    }
}

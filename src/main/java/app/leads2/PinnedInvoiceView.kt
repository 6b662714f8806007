/*
 * Shows the user's pinned invoices in a card and keeps that list in step with pin changes. On
 * construction it inflates its layout, installs an empty InvoiceListAdapter, attaches a left-swipe
 * helper and requests the first page. PaginationListener sends a GET to "invoices" with filter,
 * page and pinnedByUser parameters, and InvoiceListCallback adds the returned rows or shows the
 * empty text. A swipe reaches onStatusChanged, which posts a docAction request. When that request
 * succeeds, a PinEvent comes back through EventBus, and the view clears the list and reloads it
 * from the first page.
 */
package app.leads2

import leads.InvoiceListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import com.androidnetworking.error.ANError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import crm.state.InvoiceEvent
import crm.state.NoResultsEvent
import crm.state.PinEvent
import app.notify.listeners.StatusListener
import page.PageType
import types.InvoiceOrderListViewType
import app.logging.Logger
import org.json.JSONObject
import app.pagination.EndlessRecyclerScrollListener
import com.androidnetworking.interfaces.JSONObjectRequestListener
import app.swipe.ItemSwipeCallback
import views.BaseCardView

/**
 * Card showing the user's pinned invoices. It registers itself on EventBus and, as a
 * StatusListener, receives pin changes from left swipes on its rows.
 */
class PinnedInvoiceView(ctx: Context, lListener: ViewCallbacks, selectedTab : Boolean) : BaseCardView(ctx, null), StatusListener {

    private val context: Context
    private val listener: ViewCallbacks
    private val recyclerViewContainer: RecyclerViewCustomView
    /**
     * PaginationListener.onLoadMore reads this to choose the date range; set to true, it selects
     * filter params built with true and AppConfig's defaultDays.
     */
    private val isDefaultRange = true
    private val emptyListView: AppCompatTextView
    private val progressView: ProgressBar
    private var selectedTab: Boolean
    private val refreshLayout: SwipeRefreshLayout
    /**
     * Kept so setupPagination can detach the previous ItemTouchHelper before attaching a new one;
     * otherwise each reload would stack another swipe handler on the same RecyclerView.
     */
    private var swipeHelper: ItemTouchHelper? = null



    fun clearLineItems() {
    }

    /**
     * Appends to whatever rows the adapter already holds, so a caller wanting a replacement must
     * clear first, as InvoiceListCallback does for page 1; the !! throws if no adapter was
     * installed.
     */
    fun setLineItems(anMobileInvoiceCollectionResults: MutableList<JSONObject>) {
        clearLineItems()
        val adapter = recyclerViewContainer.recyclerView.adapter as InvoiceListAdapter?
        adapter!!.appendInvoices(anMobileInvoiceCollectionResults)
    }

    companion object {
        private val TAG = PinnedInvoiceView::class.java.name
    }

    init {
        context = ctx
        listener = lListener
        this.selectedTab = selectedTab
        // EventBus refuses a second registration of the same subscriber, and onAttachedToWindow
        // registers as well, so both places check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.invoice_pinned_list_view, this, true)

        recyclerViewContainer = findViewById(R.id.invoice_pinned_recycler_view_container)
        recyclerViewContainer.recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerViewContainer.setBackGroundColorOfRecyclerView(ColorResolver.getInstance().getColor(R.color.gray4))
        // The adapter starts without data; rows only arrive later through setLineItems.
        recyclerViewContainer.recyclerView.adapter = InvoiceListAdapter(null, lListener, null, InvoiceOrderListViewType.PINNED_VIEW)
        recyclerViewContainer.recyclerView.addItemDecoration(SpacingItemDecoration(0, true, 0))

        emptyListView = findViewById(R.id.invoice_pinned_empty_list)
        progressView = findViewById(R.id.invoice_list_progress_view)
        refreshLayout = findViewById(R.id.invoice_pinned_refresh_layout)
        // The first page request is asynchronous, so the progress view stays visible until
        // InvoiceListCallback hides it on response or error.
        setupPagination()
        getInvoiceData()
        refreshLayout.setOnRefreshListener { onRefresh() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering stops PinEvent and NoResultsEvent from reaching a view that is off screen;
     * reattaching registers it again.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * The pull-to-refresh spinner stops at once, not when data returns; progressView shows the
     * pending load instead.
     */
    private fun onRefresh() {
        refreshAdapter()
        getInvoiceData()
        refreshLayout.isRefreshing = false
    }

    /**
     * Clears the scroll listeners and loads the first page of pinned invoices from the network,
     * or shows the empty state when the user has no outbox access
     */
    private fun getInvoiceData() {
        // Removing old listeners first keeps exactly one PaginationListener on the RecyclerView,
        // so a reload does not trigger duplicate page requests while scrolling.
        recyclerViewContainer.recyclerView.clearOnScrollListeners()
        val permissions = CommonUtils.getPermissions()
        // The !! throws if CommonUtils has no permissions object.
        if (permissions!!.hasOutboxAccess) {
            val paginationListener = PaginationListener(this, recyclerViewContainer.recyclerView.layoutManager)
            recyclerViewContainer.recyclerView.addOnScrollListener(paginationListener)
            // Page 1 here becomes page "0" in the request, because onLoadMore subtracts one.
            paginationListener.onLoadMore(1)
        } else {
            showNoResults()
        }

    }


    /**
     * Clears the scroll listeners and the data in the adapter
     */
    private fun refreshAdapter() {
        recyclerViewContainer.recyclerView.clearOnScrollListeners()
        notifyDataChanged()
    }

    /**
     * Clears the adapter
     */
    private fun notifyDataChanged() {
        (recyclerViewContainer.recyclerView.adapter as InvoiceListAdapter).clear()
    }

    /**
     * Hides the list and the progress view and shows the empty view
     */
    private fun showEmptyState() {
        refreshLayout.visibility = View.GONE
        emptyListView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
    }


    /**
     *  Refresh current list and reload data from Network call
     */
    private fun reloadInvoices() {
        // Order matters: drop scroll listeners and rows, rebuild the swipe helper, then request
        // page 1 with a fresh PaginationListener, and finally tell the RecyclerView its data
        // changed.
        refreshAdapter()
        (recyclerViewContainer.recyclerView.adapter as InvoiceListAdapter).clearInvoices()
        setupPagination()
        getInvoiceData()
        recyclerViewContainer.recyclerView.adapter!!.notifyDataSetChanged()
        recyclerViewContainer.recyclerView.adapter!!.notifyItemChanged(0)
    }


    private fun setupPagination() {
        // Zero drag directions and LEFT as the only swipe direction; passing this as the
        // StatusListener routes each completed swipe to onStatusChanged.
        val swipeCallback = ItemSwipeCallback(0, ItemTouchHelper.LEFT, recyclerViewContainer.recyclerView, this, context)
        // The old helper is detached first so only one ItemTouchHelper handles swipes.
        swipeHelper?.attachToRecyclerView(null)
        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(recyclerViewContainer.recyclerView)
        swipeHelper = itemTouchHelper
    }

    override fun onStatusChanged(pId: String, isPinned: Boolean) {
        // The pin state and id become the request body; PinUnpinCallback decides whether the list
        // is reloaded.
        val pinUnPinObject = NetworkingServiceHelper.setPinUnPinJSONObject(pId, isPinned)
        NetworkingService.getInstance().anNewStackAPIsPost("docAction", pinUnPinObject, PinUnpinCallback())
    }

    /**
     * A done pin or unpin reloads the list through a PinEvent; an error leaves it as it was.
     */
    class PinUnpinCallback : JSONObjectRequestListener {

        override fun onError(error: ANError) {}

        override fun onResponse(response: JSONObject) {
            EventBus.getDefault().post(PinEvent())
        }

    }


    class PaginationListener internal constructor(private val view: PinnedInvoiceView, layoutManager: RecyclerView.LayoutManager?) : EndlessRecyclerScrollListener(layoutManager as LinearLayoutManager) {

        override fun onLoadMore(page: Int) {
            val values: HashMap<String, String>
            // Both branches build the customer filter map and add "dateRange"; the flag only picks
            // which filter variant and which day count are used.
            if (view.isDefaultRange) {
                values = CommonUtils.buildCustomerFilterParams(true)
                values["dateRange"] = AppConfig.getInstance().defaultDays
            } else {
                values = CommonUtils.buildCustomerFilterParams(false)
                values["dateRange"] = AppConfig.getInstance().helper.invoiceDays.toString()
            }

            // The server counts pages from zero while this listener counts from one, so page 1 is
            // sent as "0" and page 3 as "2".
            values["page"] = (page - 1).toString()
            // Every page asks for the same size, taken from the paginationInt resource.
            values["size"] = view.getResources().getInteger(R.integer.paginationInt).toString()
            // Limits the result to invoices the user has pinned.
            values["pinnedByUser"] = "true"

            view.progressView.visibility = View.VISIBLE
            Logger.getInstance().storeSessionId(PageType.Pinned)

            // The callback keeps the page number so its response can tell a first page from a
            // later one.
            NetworkingService.getInstance().anNewStackAPIsGET("invoices", values, InvoiceListCallback(view, page))
        }

        class InvoiceListCallback(private val view: PinnedInvoiceView, private val page: Int) : JSONObjectRequestListener {

            override fun onError(error: ANError) {
                view.progressView.visibility = View.GONE
            }

            override fun onResponse(response: JSONObject) {
                // The list is made visible before rows are added, undoing any earlier empty state.
                view.showList()
                val docList = CommonUtils.toJsonObjectList(response.optJSONArray("resultList"))
                // A first page replaces the rows: the load from init and the one from the tab's
                // PinEvent may both answer, and appending both would show every invoice twice.
                if (page == 1) view.notifyDataChanged()
                view.setLineItems(docList as MutableList<JSONObject>)
                // Only an empty first page means there are no pinned invoices; an empty later page
                // just ends paging and keeps the rows already shown.
                if (docList.isEmpty() && page == 1) {
                    view.showNoResults()
                }
                view.progressView.visibility = View.GONE
            }
        }

    }

    fun showNoResults() {
        showEmptyState()
        // The message is formatted with defaultDays, the same day count that default-range loads
        // send.
        emptyListView.text = ApplicationState.instance!!.getString(R.string.NO_RESULTS_FROM, AppConfig.getInstance().defaultDays)
    }

    fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListView.visibility = View.GONE
    }

    @Subscribe
    fun onEvent(pievent: PinEvent) {

        // A pin change anywhere reloads the whole list from page 1.
        reloadInvoices()
        // Removing it as a sticky event stops a later registration from delivering the same change
        // again.
        EventBus.getDefault().removeStickyEvent(pievent)

    }

    @Subscribe
    fun onEvent(event: InvoiceEvent) {

    }

    @Subscribe
    fun onEvent(pievent: NoResultsEvent) {
        // Lets other screens force the empty state with the same message.
        showNoResults()
    }

}

/*
 * Displays leads in the responded view mode as a paged, swipe-enabled list inside a card.
 * Construction registers the view on the default EventBus, wires the adapter, swipe helper and
 * pull-to-refresh, then loads the first page; attach and detach keep the bus registration in step
 * with the window. loadLeads installs an endless-scroll listener whose onLoadMore fetches one page
 * using the filter passed in. A generation counter makes responses from superseded loads be
 * dropped. Filter events store the new filter and reload, and pin events reload only when their
 * position is 2.
 */
package app.leads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import de.LeadsListFragment
import app.discovery.WatchListController
import com.androidnetworking.error.ANError
import he.LeadsViewMode
import crm.state.LeadsFilterState
import crm.state.LeadsMovedEvent
import crm.state.ValueHolder
import com.androidnetworking.interfaces.JSONObjectRequestListener
import app.notify.listeners.ItemActionListener
import app.swipe.OrderInvoiceLeftSwipeCallback
import leads.LeadsListAdapter
import org.json.JSONObject
import views.BaseCardView
import app.common.AppConfig
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.logging.Logger
import java.util.HashMap

/**
 * Shows the list of leads that have been responded to
 */
class LeadsRespondedListView(
    ctx: Context,
    listener: ViewCallbacks,
    private val sortOrder: String,
    private var leadsType: String?,
    private var leadsStatus: String?,
    private var isPinned: Boolean,
    private var isForAll: Boolean,
    private val leadsListFragment: LeadsListFragment?,
) : BaseCardView(ctx, null), ItemActionListener {

    private val recyclerViewContainer: RecyclerViewCustomView
    private val progressBar: ProgressBar

    private val emptyListView: AppCompatTextView

    private val refreshLayout: SwipeRefreshLayout
    /**
     * Generation counter: each loadLeads call increments it, and every request callback compares
     * its captured copy. For example, if load 1 is still in flight when a filter change starts
     * load 2, the late load 1 response sees 1 != 2 and is ignored.
     */
    private var loadCount = 0

    init {
        // Registering here covers the period before the first attach. The isRegistered guard
        // matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Inflate all the views
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val viewHolder = inflater.inflate(
            R.layout.leads_list_view,
            this, true
        )

        recyclerViewContainer =
            findViewById(R.id.leads_recycler_view_container)
        recyclerViewContainer.recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerViewContainer.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                context.resources.getDimensionPixelSize(R.dimen._1sdp),
                true, 0
            )
        )

        // The adapter starts with no data; rows arrive page by page through setLineItems.
        recyclerViewContainer.recyclerView.adapter =
            LeadsListAdapter(
                null, listener, null, isForAll,
                LeadsViewMode.RESPONDED_LEADS, 2
            )

        progressBar = findViewById(R.id.default_progress_view_leads)

        emptyListView = findViewById(R.id.leads_empty_list_view)

        refreshLayout = findViewById(R.id.leads_refresh_layout)

        // Despite its name, this call attaches the left-swipe touch helper.
        setupPagination()

        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        refreshLayout.setOnRefreshListener {
            requestRefresh()
        }

        // inflate with attachToRoot returns this view itself, so the listener follows this card's
        // own window attachment. A detached card stops receiving bus events and registers again
        // when reattached.
        viewHolder.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@LeadsRespondedListView)) {
                    EventBus.getDefault().register(this@LeadsRespondedListView)
                }

            }

            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@LeadsRespondedListView)) {
                    EventBus.getDefault().unregister(this@LeadsRespondedListView)
                }
            }
        })
    }

    // Callback triggered when a filter option is selected
    @Subscribe
    fun onEvent(rEvent: LeadsFilterState) {

        // Reset the current list
        resetAdapter()
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
        // Update the filter info that needs to be used for reloading data
        isForAll = rEvent.isForAll
        // These stored values are what reloadLeads uses later for pin events.
        leadsType = rEvent.filterType
        leadsStatus = rEvent.filterStatus
        isPinned = rEvent.isFilterPinned

        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).setLeadsCurrentPagerTab(rEvent.pagerTab)

        // Load data based on the new filters selected
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        // With the default posting thread mode, cancelling stops lower-priority subscribers from
        // receiving this filter event.
        EventBus.getDefault().cancelEventDelivery(rEvent)
    }

    // Callback triggered when pin action is triggered
    @Subscribe
    fun onEvent(response: PinUpJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinUpJsonObjectResponseEvent response) success **************** ")
        // Events with any other position are logged but leave this list unchanged.
        if (response.position == 2) {
            reloadLeads()
        }
    }


    // Callback triggered when unpin action is triggered
    @Subscribe
    fun onEvent(response: PinDownJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinDownJsonObjectResponseEvent response) success **************** ")
        if (response.position == 2) {
            reloadLeads()
        }
    }

    @Subscribe
    fun onEvent(iEvent: LeadsMovedEvent) {
        Logger.getInstance()
            .logDebug(TAG, "LeadsRespondedListView - onEvent(IsMovedFromLeadsListEvent iEvent) **************** ")
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).setIsMovedFromLeadsList(true)
        // Cancelling here also consumes the event, so subscribers of lower priority do not see it.
        EventBus.getDefault().cancelEventDelivery(iEvent)
    }

    /**
     * Refresh does not load data itself: it clears the list and posts a "leads" ValueHolder,
     * leaving the reload to whichever subscriber handles it. The spinner is hidden at once rather
     * than when data arrives.
     */
    private fun requestRefresh() {
        resetAdapter()
        val valueHolder = ValueHolder()
        valueHolder.value = "leads"
        EventBus.getDefault().post(valueHolder)
        refreshLayout.isRefreshing = false
    }

    // Reset the details for the list.
    private fun resetAdapter() {
        // Removing the endless listener stops the old pager from fetching more pages into the
        // cleared list.
        recyclerViewContainer.recyclerView.clearOnScrollListeners()
        clearItems()
    }

    private fun clearItems() {
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).resetLeads()
    }

    private fun loadLeads(
        sortMode: String,
        type: String?,
        status: String?,
        pinned: Boolean,
    ) {
        // Only one pager may be active; otherwise an earlier listener would keep requesting pages
        // with stale filters.
        recyclerViewContainer.recyclerView.clearOnScrollListeners()
        val recyclerLayoutManager = recyclerViewContainer.recyclerView.layoutManager
        // The captured value ties every page of this pager to this load generation.
        val load = ++loadCount

        val scrollListener: EndlessRecyclerScrollListener = object : EndlessRecyclerScrollListener(
            recyclerLayoutManager as LinearLayoutManager
        ) {
            override fun onLoadMore(page: Int) {
                progressBar.visibility = View.VISIBLE
                val queryParams: HashMap<String, String> = HashMap()
                // skip is the number of rows on earlier pages. With a page size of 20, page 3
                // gives skip 40 and top 20.
                queryParams["skip"] = ((page - 1) * resources.getInteger(R.integer.paginationInt)).toString()
                queryParams["top"] = resources.getInteger(R.integer.paginationInt).toString()
                queryParams["sortMode"] = sortMode
                // isForAll is read from the field when each page is requested, unlike type, status
                // and pinned, which are fixed when loadLeads is called.
                if (isForAll) {
                    queryParams["dateRange"] = AppConfig.getInstance().apiVersion
                } else {
                    queryParams["dateRange"] = AppConfig.getInstance().helper.dueDays.toString()
                }

                // Empty or null filters are left out of the query entirely, and pinned is sent
                // only when true.
                if (!type.isNullOrEmpty()) {
                    queryParams["type"] = type
                }

                if (!status.isNullOrEmpty()) {
                    queryParams["status"] = status
                }

                if (pinned) {
                    queryParams["pinned"] = "true"
                }

                NetworkingService.getInstance().anNewStackAPIsGET(
                    "discovery/rfx/events/leads?viewMode=RESPONDED_LEADS",
                    queryParams,
                    object : JSONObjectRequestListener {
                        override fun onResponse(anLeadsResponse: JSONObject) {
                            // Responses from a superseded load are dropped before they touch the
                            // list or the progress bar.
                            if (load != loadCount) return
                            showList()

                            val anMobileInvoiceResults =
                                CommonUtils.toJsonObjectList(anLeadsResponse.optJSONArray("rfxDTOList"))
                            // A first page replaces the rows, so a reload that overtakes an earlier one lists each lead once.
                            if (page == 1) (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
                            // Later pages are appended after earlier rows.
                            setLineItems(anMobileInvoiceResults)

                            // The empty state appears only when the first page has no rows; an
                            // empty later page simply adds nothing.
                            if (anMobileInvoiceResults.isEmpty() && page == 1) {
                                showEmptyState()
                            }
                            progressBar.visibility = View.GONE
                        }

                        // On failure only the spinner is hidden; rows already shown stay as they
                        // are.
                        override fun onError(error: ANError) {
                            progressBar.visibility = View.GONE
                        }
                    })
            }
        }

        recyclerViewContainer.recyclerView.addOnScrollListener(scrollListener)
        // The scroll listener fires only on scrolling, so the first page is requested directly.
        scrollListener.onLoadMore(1)
    }


    /**
     * This hides the whole refresh layout; showList restores it on the next response that is still
     * current.
     */
    fun showEmptyState() {
        refreshLayout.visibility = View.GONE
        emptyListView.visibility = View.VISIBLE

        // The limit is chosen the same way as the dateRange query value, so the message shows the
        // range that was actually requested.
        val limit: String
        if (isForAll) {
            limit = AppConfig.getInstance().apiVersion
        } else {
            limit = AppConfig.getInstance().helper.dueDays.toString()
        }

        emptyListView.text = ApplicationState.instance!!.getString(R.string.NO_RESULTS_FROM, limit)
    }

    fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListView.visibility = View.GONE
    }

    private fun setupPagination() {

        // A drag-direction value of 0 disables dragging, so only left swipes are handled. This
        // view is passed in as the callback's ItemActionListener.
        val callback =
            OrderInvoiceLeftSwipeCallback(0,
                ItemTouchHelper.LEFT, recyclerViewContainer.recyclerView, this, context)

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerViewContainer.recyclerView)

    }


    /**
     * Each page first calls updateDateRange on the adapter, then hands over its rows.
     */
    fun setLineItems(anMobileInvoiceCollectionResults: List<JSONObject>) {

        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).updateDateRange(false, false)
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).updateLeads(
            anMobileInvoiceCollectionResults, false
        )

    }

    /**
     * leadsListFragment must be non-null here, or the !! throws. The fragment's last selected
     * position is passed to the controller along with the lead's id, sourcing org and pin state.
     */
    override fun onItemAction(docId: String, sourcingOrg: String, status: Boolean) {
        //Call the watchlist controller here
        val position = leadsListFragment!!.getLastSelectedPosition()
        WatchListController(context, position).pinAndUnpinOnServer(docId, sourcingOrg, status, false)

    }

    /**
     * Required by ItemActionListener; detail actions are not handled in this view.
     */
    override fun onItemDetail(docId: String, sourcingOrg: String, reason: String, reasonType: String) {
        //do Nothing

    }

    /**
     * Reloads from page one using the most recently stored filter values.
     */
    private fun reloadLeads() {
        resetAdapter()
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
    }

    companion object {
        private val TAG: String = LeadsRespondedListView::class.java.name
    }

}

/*
 * Shows one paged list of awarded leads, fetched from the server as JSON and drawn by a
 * LeadsListAdapter inside a card view. The constructor wires the recycler, the swipe helper and
 * pull-to-refresh, then starts the first load. loadLeads installs a scroll listener whose
 * onLoadMore builds the query from the current filter and posts the request, and the response
 * feeds the adapter or shows the empty state. EventBus events for filter changes, pin changes and
 * moved leads clear and reload the list or flag the adapter. Registration on the bus follows
 * attach and detach of the inflated view.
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
import app.common.AppConfig
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import app.discovery.WatchListController
import he.LeadsViewMode
import de.LeadsListFragment
import app.logging.Logger
import app.notify.listeners.ItemActionListener
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import app.swipe.OrderInvoiceLeftSwipeCallback
import views.BaseCardView
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crm.state.LeadsMovedEvent
import crm.state.OrderFilterState
import crm.state.ValueHolder
import leads.LeadsListAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Awarded Leads List
 */
class AwardedLeadsView : BaseCardView, ItemActionListener {
    private val ctx: Context
    private var leadsType: String? = null
    /**
     * Type, status, pinned and the for-all flag are replaced whenever an OrderFilterState event
     * arrives, while sortOrder stays fixed for the life of the view.
     */
    private var leadsStatus: String? = null
    private var isPinned: Boolean
    private var isForAll: Boolean
    private val sortOrder: String
    private lateinit var recyclerContainer: RecyclerViewCustomView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyListView: AppCompatTextView
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Generation counter for loads: each loadLeads call bumps it, and responses carry the value
     * they were started with, so only the newest load may write to the list.
     */
    private var loadCount = 0
    private val leadsListFragment: LeadsListFragment?

    constructor(
        ctx: Context,
        mListener: ViewCallbacks,
        sortOrder: String, leadsType: String?,
        leadsStatus: String?,
        isPinned: Boolean,
        isForAll: Boolean,
        leadsListFragment: LeadsListFragment?
    ): super(ctx, null) {
        this.ctx = ctx
        this.sortOrder = sortOrder
        this.leadsType = leadsType
        this.leadsStatus = leadsStatus
        this.isPinned = isPinned
        this.isForAll = isForAll
        this.leadsListFragment = leadsListFragment

        // Registers at construction so filter and pin events arrive even before the view is
        // attached; the attach listener below re-registers after a detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.leads_list_view, this, true);
        recyclerContainer = rootView.findViewById(R.id.leads_recycler_view_container)
        recyclerContainer.recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerContainer.recyclerView.addItemDecoration(
                SpacingItemDecoration(ctx.resources.getDimensionPixelSize(R.dimen._1sdp), true, 0))
        // The adapter starts with no data; every later cast to LeadsListAdapter relies on this
        // being the adapter that is set.
        recyclerContainer.recyclerView.adapter = LeadsListAdapter(null, mListener, null, isForAll, LeadsViewMode.AWARDED_LEADS, 3)
        progressBar = rootView.findViewById(R.id.default_progress_view_leads)
        emptyListView = rootView.findViewById(R.id.leads_empty_list_view)
        refreshLayout = rootView.findViewById(R.id.leads_refresh_layout)
        // Swipe setup needs recyclerContainer, so it must come after the views are found.
        setupSwipe()

        // Starts page 1 at once, using the filter passed to the constructor.
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        refreshLayout.setOnRefreshListener { refreshLeads() }
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                if (!EventBus.getDefault().isRegistered(this@AwardedLeadsView)) {
                    EventBus.getDefault().register(this@AwardedLeadsView)
                }
            }
            override fun onViewDetachedFromWindow(view: View) {
                // Stop receiving events once this list view leaves the window
                if (EventBus.getDefault().isRegistered(this@AwardedLeadsView)) {
                    EventBus.getDefault().unregister(this@AwardedLeadsView)
                }
            }
        })
    }

    @SuppressWarnings("unused")
    @Subscribe
    fun onEvent(iEvent: OrderFilterState) {
        // Empties the adapter and stores the new filter before loading, so the first page of the
        // new filter is not mixed with old rows.
        clearItems()
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).resetLeads()
        isForAll = iEvent.isForAll
        leadsType = iEvent.filterType
        leadsStatus = iEvent.filterStatus
        isPinned = iEvent.isFilterPinned
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).setLeadsCurrentPagerTab(iEvent.pagerTab)
        // loadLeads drops the old scroll listener itself, so a page still loading from the old
        // filter is ignored by the loadCount check.
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        // Stops this event from reaching the subscribers EventBus has not yet called.
        EventBus.getDefault().cancelEventDelivery(iEvent)
    }

    @SuppressWarnings("unused")
    @Subscribe
    fun onEvent(response: PinUpJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinUpJsonObjectResponseEvent response) success **************** ")
        // Only pin events with position 3 trigger a reload; events for other positions are ignored
        // here.
        if (response.position == 3) {
            reloadLeads()
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    fun onEvent(response: PinDownJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinDownJsonObjectResponseEvent response) success **************** ")
        if (response.position == 3) {
            reloadLeads()
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    fun onEvent(iEvent: LeadsMovedEvent) {
        // Only marks the adapter; the list is not reloaded for this event.
        Logger.getInstance().logDebug(TAG, "LeadsAwardedListView - onEvent(IsMovedFromLeadsListEvent iEvent) **************** ")
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).setIsMovedFromLeadsList(true)
        EventBus.getDefault().cancelEventDelivery(iEvent)
    }

    /**
     * Pull-to-refresh clears the rows and posts a ValueHolder tagged "leads" instead of calling
     * loadLeads, so this method fetches nothing itself; the spinner is turned off at once.
     */
    private fun refreshLeads() {
        resetList()
        val holder = ValueHolder()
        holder.value = "leads"
        EventBus.getDefault().post(holder)
        refreshLayout.isRefreshing = false
    }

    private fun resetList() {
        // Removing the scroll listeners keeps the old pagination from asking for more pages of a
        // list that was just cleared.
        recyclerContainer.recyclerView.clearOnScrollListeners()
        clearItems()
    }

    private fun clearItems() {
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).resetLeads()
    }

    private fun reloadLeads() {
        resetList()
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
    }

    /**
     * type, status and isPinned are captured when this is called, but isForAll is read from the
     * field each time a page loads, so it always follows the latest filter event.
     */
    private fun loadLeads(sortMode: String?, type: String?, status: String?, isPinned: Boolean) {
        recyclerContainer.recyclerView.clearOnScrollListeners()
        val layoutManager = recyclerContainer.recyclerView.layoutManager as LinearLayoutManager
        // Example: load 1 is in flight, a filter change makes loadCount 2, then the reply for load
        // 1 arrives and is dropped at the check in onResponse.
        val load = ++loadCount
        val listener: EndlessRecyclerScrollListener = object : EndlessRecyclerScrollListener(layoutManager) {
            override fun onLoadMore(i: Int) {
                progressBar.visibility = VISIBLE
                val params = HashMap<String, String>()
                // Pages are 1-based. If paginationInt were 20, page 1 gives skip 0 and page 3
                // gives skip 40, each with top 20.
                params["skip"] = (((i - 1) * resources.getInteger(R.integer.paginationInt)).toString())
                params["top"] = resources.getInteger(R.integer.paginationInt).toString()
                sortMode?.let { params["sortMode"] = it }
                // The dateRange parameter takes AppConfig's apiVersion when the filter is for all
                // leads, otherwise the helper's dueDays; showEmptyState makes the same choice for
                // its message.
                if (isForAll) {
                    params["dateRange"] = AppConfig.getInstance().apiVersion
                } else {
                    params["dateRange"] = AppConfig.getInstance().helper.dueDays.toString()
                }
                // Empty or null type and status are left out of the query, not sent as blank
                // values.
                if (type != null && type.isNotEmpty()) {
                    params["type"] = type
                }
                if (status != null && status.isNotEmpty()) {
                    params["status"] = status
                }
                if (isPinned) {
                    params["pinned"] = "true"
                }

                val reponse: JSONObjectRequestListener = object : JSONObjectRequestListener {
                    override fun onError(anError: ANError) {
                        // On failure only the spinner is hidden; rows already shown remain and no
                        // empty state appears.
                        progressBar.visibility = GONE
                    }

                    override fun onResponse(anLeadsResponse: JSONObject) {
                        if (load != loadCount) return
                        // Hidden before the rows are added, so a filter that used to be empty
                        // shows its new results.
                        hideEmptyState()
                        val list = CommonUtils.toJsonObjectList(anLeadsResponse.optJSONArray("rfxDTOList"))
                        setLineItems(list as MutableList<JSONObject>)
                        // Only an empty first page means there are no results; an empty later page
                        // just ends the paging.
                        if (list.isEmpty() && i == 1)  {
                            showEmptyState()
                        }
                        progressBar.visibility = GONE
                    }
                }
                // The fixed viewMode in the path is combined with the params map built above.
                NetworkingService.getInstance().anNewStackAPIsGET("discovery/rfx/events/leads?viewMode=AWARDED_LEADS", params, reponse)
            }
        }
        recyclerContainer.recyclerView.addOnScrollListener(listener)
        // The scroll listener loads later pages; page 1 is asked for directly here.
        listener.onLoadMore(1)
    }

    private fun setupSwipe() {
        // Left swipes on rows report back through this view's onItemAction.
        val orderInvoiceLeftSwipeCallback = OrderInvoiceLeftSwipeCallback(
                0, ItemTouchHelper.LEFT
            ,recyclerContainer.recyclerView, this, ctx
        )
        val mIth = ItemTouchHelper(orderInvoiceLeftSwipeCallback)
        mIth.attachToRecyclerView(recyclerContainer.recyclerView)
    }

    override fun onItemAction(docId: String, sourcingOrg: String, isPinned: Boolean) {
        // Needs a non-null leadsListFragment whenever a swipe action fires; the row position comes
        // from the fragment, not from the swipe callback.
        val pos = leadsListFragment!!.getLastSelectedPosition()
        WatchListController(ctx, pos).pinAndUnpinOnServer(docId, sourcingOrg, isPinned, false)
    }

    override fun onItemDetail(docId: String, sourcingOrg: String, reason: String, reasonType: String) {
    }

    /**
     * Hides the whole refresh layout, so pull-to-refresh is not possible while the empty message
     * is shown; hideEmptyState brings it back.
     */
    fun showEmptyState() {
        refreshLayout.visibility = GONE
        emptyListView.visibility = VISIBLE
        var dateRange: String
        dateRange = if (isForAll) {
            AppConfig.getInstance().apiVersion
        } else {
            AppConfig.getInstance().helper.dueDays.toString()
        }
        // Reads the string from the application-wide context, which must already be set.
        val sAppContext: Context = ApplicationState.instance!!
        emptyListView.text = sAppContext.getString(R.string.NO_RESULTS_FROM, dateRange)
    }

    fun hideEmptyState() {
        refreshLayout.visibility = VISIBLE
        emptyListView.visibility = GONE
    }

    /**
     * Sets the adapter's date-range flags before passing it the new rows.
     */
    fun setLineItems(anMobileInvoiceCollectionResults: List<JSONObject>) {
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).updateDateRange(false, false)
        (recyclerContainer.recyclerView.getAdapter() as LeadsListAdapter).updateLeads(anMobileInvoiceCollectionResults, false)
    }

    companion object {
        private val TAG = AwardedLeadsView::class.java.name
    }
}

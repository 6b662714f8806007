/*
 * Shows a paged, pull-to-refresh list of matched leads from the leads endpoint, filtered by the
 * constructor values or by a later LeadsWidgetFilterState event. Each load removes the old scroll
 * listeners, bumps loadCount and installs a new PaginationScrollListener that requests page 1 at
 * once and further pages as the user scrolls. Its LeadsResponseCallback drops responses from an
 * older load, clears the rows on page 1 and then hands the results to the adapter. The view
 * subscribes to the default EventBus when it is built and re-registers after a detach, so pin,
 * interest and filter events trigger reloads. Swipe actions on rows come back through
 * ItemActionListener and go to the watch-list or not-interested controllers.
 */
package app.leads2

import org.joda.time.LocalDate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.AppConfig
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.SpacingItemDecoration
import app.discovery.NotInterestedController
import app.discovery.WatchListController
import app.logging.Logger
import app.notify.listeners.ItemActionListener
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import app.swipe.OrderInvoiceSwipeCallback
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import leads.LeadsListAdapter
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.InterestedOnJSONObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crm.state.LeadsMovedEvent
import crm.state.LeadsWidgetFilterState
import crm.state.NewItemEvent
import crm.state.ValueHolder
import he.LeadsViewMode
import de.LeadsListFragment
import org.json.JSONObject
import views.BaseCardView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

class LeadsListView(
    private val ctx: Context,
    mListener: ViewCallbacks,
    private val sortOrder: String,
    private var leadsType: String?,
    private var leadsStatus: String?,
    private var isPinned: Boolean,
    private var isForAll: Boolean,
    private val leadsListFragment: LeadsListFragment?,
    private var leadsWidget: Boolean,
    private var wListPosition: Int
) : BaseCardView(ctx, null), ItemActionListener {

    companion object {
        private val TAG = LeadsListView::class.java.name
    }

    private val recyclerContainer: RecyclerViewCustomView
    /**
     * Day window for checkRecentLeads. Each page request sets it from the API version setting when
     * isForAll is true, and from the helper's dueDays otherwise.
     */
    private var dateRange = 0
    /**
     * Offset of the current page, which is 0 for page 1. checkRecentLeads only looks for new leads
     * while it is 0.
     */
    private var skipCount: Int = 0
    private val emptyView: AppCompatTextView
    private val refreshLayout: SwipeRefreshLayout
    private val progressBar: ProgressBar
    /**
     * Load generation counter. Each callback keeps the value from its request time, and any
     * response whose value no longer matches is ignored.
     */
    private var loadCount = 0

    init {
        // Registering at construction, before the first attach, lets events posted while the view
        // is off screen still reach it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.leads_list_view, this, true)


        recyclerContainer =
            findViewById<RecyclerViewCustomView>(R.id.leads_recycler_view_container)
        recyclerContainer.recyclerView.layoutManager = LinearLayoutManager(ctx)
        recyclerContainer.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                ctx.resources.getDimensionPixelSize(R.dimen._1sdp),
                true, 0
            )
        )
        // Starts with no leads. Every later method casts this adapter back to LeadsListAdapter, so
        // it must stay that type.
        recyclerContainer.recyclerView.adapter = (
                LeadsListAdapter(
                    null,
                    mListener,
                    null,
                    isForAll,
                    LeadsViewMode.MATCHED_LEADS,
                    0
                )
                )

        skipCount = 0
        emptyView = findViewById<AppCompatTextView>(R.id.leads_empty_list_view)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.leads_refresh_layout)
        progressBar = findViewById<ProgressBar>(R.id.default_progress_view_leads)

        emptyView.visibility = GONE

        initPagination()
        // Requests page 1 right away with the constructor filter.
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)

        if (leadsWidget)
            onPositionChanged(wListPosition)
        refreshLayout.setOnRefreshListener { onRefresh() }

        // inflate with attachToRoot returns this view itself. The listener re-registers after a
        // detach, because the construction-time registration is undone on detach.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@LeadsListView))
                    EventBus.getDefault().register(this@LeadsListView)
            }
            override fun onViewDetachedFromWindow(v: View) {
                if (EventBus.getDefault().isRegistered(this@LeadsListView))
                    EventBus.getDefault().unregister(this@LeadsListView)
            }
        })
    }

    @Subscribe
    fun onEvent(response: PinUpJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinUpJsonObjectResponseEvent response) success **************** ")
        // Only events for position 0 cause a full reload. Events for any other position are
        // ignored.
        if (response.position == 0) {
            refreshAll()
        }
    }

    @Subscribe
    fun onEvent(response: PinDownJsonObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(PinDownJsonObjectResponseEvent response) success **************** ")
        if (response.position == 0) {
            refreshAll()
        }
    }

    @Subscribe
    fun onEvent(response: InterestedOnJSONObjectResponseEvent) {
        Logger.getInstance().logDebug(TAG, "onEvent(InterestedOnJSONObjectResponseEvent response) success **************** ")
        val adapter = recyclerContainer.recyclerView.adapter as LeadsListAdapter
        // Drops the current rows and reloads from page 1 with the unchanged filter.
        adapter.releaseLeads()
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
    }

    @Subscribe
    fun onEvent(mEvent: LeadsWidgetFilterState) {
        // Replaces the filter state and reloads. Only type, status and pinned go into the request
        // directly, while isForAll decides the dateRange source. Removing the sticky event stops
        // the same filter from being applied again later.
        clearAdapter()
        val adapter = recyclerContainer.recyclerView.adapter as LeadsListAdapter
        adapter.releaseLeads()
        isForAll = mEvent.isForAll
        leadsType = mEvent.filterType
        leadsStatus = mEvent.filterStatus
        isPinned = mEvent.isFilterPinned
        leadsWidget = mEvent.isLeadsWidget
        wListPosition = mEvent.leadsWidgetResponse
        adapter.setLeadsCurrentPagerTab(mEvent.pagerTab)

        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        EventBus.getDefault().removeStickyEvent(mEvent)
    }

    @Subscribe
    fun onEvent(iEvent: LeadsMovedEvent) {
        Logger.getInstance()
            .logDebug(TAG, "LeadsMatchedListView - onEvent(IsMovedFromLeadsListEvent iEvent) **************** ")

        val adapter = recyclerContainer.recyclerView.adapter as LeadsListAdapter
        // Marks the adapter and consumes the sticky event so it is handled only once.
        adapter.setIsMovedFromLeadsList(true)
        EventBus.getDefault().removeStickyEvent(iEvent)
    }


    /**
     * Clears the rows and the pagination listener but starts no request of its own. It then posts
     * a ValueHolder with "leads" for other subscribers and stops the spinner at once.
     */
    private fun onRefresh() {
        reloadList()

        val valueHolder = ValueHolder()
        valueHolder.value = "leads"
        EventBus.getDefault().post(valueHolder)
        refreshLayout.isRefreshing = false
    }

    private fun reloadList() {
        // Removing the scroll listener stops the old pagination from fetching more pages into the
        // emptied list.
        recyclerContainer.recyclerView.clearOnScrollListeners()
        clearAdapter()
    }

    private fun clearAdapter() {
        val adapter = recyclerContainer.recyclerView.adapter as LeadsListAdapter
        adapter.resetLeads()
    }

    private fun onPositionChanged(leadsState: Int) {
    }

    private fun loadLeads(sortOrder: String, leadsType: String?, leadsStatus: String?, pinned: Boolean) {
        // The old listener must go first so that only one listener pages. loadCount is bumped
        // before the callback is created, so responses for this load pass the stale check.
        recyclerContainer.recyclerView.clearOnScrollListeners()
        loadCount++
        val paginationScrollListener = PaginationScrollListener(
            sortOrder, leadsType,
            leadsStatus, pinned,
            recyclerContainer.recyclerView.layoutManager
        )
        recyclerContainer.recyclerView.addOnScrollListener(paginationScrollListener)
        // The first page is requested directly, because the listener only fires on scroll.
        paginationScrollListener.onLoadMore(1)
    }

    // this method will call leads api for pagination
    private inner class PaginationScrollListener(
        private val sortOrder: String,
        private val leadsType: String?,
        private val leadsStatus: String?,
        private val pinned: Boolean,
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessRecyclerScrollListener(layoutManager as LinearLayoutManager) {
        public override fun onLoadMore(current_page: Int) {
            progressBar.visibility = VISIBLE
            val queryParameters: HashMap<String, String> = HashMap()
            // Offset is (page - 1) × paginationInt. For example, if paginationInt were 20, page 3
            // would send skip 40 and top 20.
            queryParameters["skip"] = ((current_page - 1) * resources
                    .getInteger(R.integer.paginationInt)).toString()
            skipCount = (current_page - 1) * resources.getInteger(R.integer.paginationInt)
            queryParameters["top"] = resources.getInteger(R.integer.paginationInt).toString()
            queryParameters["sortMode"] = sortOrder

            if (isForAll) {
                queryParameters["dateRange"] = AppConfig.instance.getApiVersion()
                dateRange = AppConfig.instance.getApiVersion().toInt()
            } else {
                queryParameters["dateRange"] = AppConfig.instance.helper.dueDays.toString()
                dateRange = AppConfig.instance.helper.dueDays
            }

            // Type and status are sent only when they are non-empty, and pinned is sent only when
            // it is true, so an empty filter means no constraint.
            if (!leadsType.isNullOrEmpty())
                queryParameters["type"] = leadsType

            if (!leadsStatus.isNullOrEmpty())
                queryParameters["status"] = leadsStatus

            if (pinned)
                queryParameters["pinned"] = true.toString()

            NetworkingService.getInstance()
                .anNewStackAPIsGET(
                    "discovery/rfx/events/leads?viewMode=MATCHED_LEADS",
                    queryParameters,
                    LeadsResponseCallback(this@LeadsListView, current_page, loadCount)
                )
        }

        // Save the response from leads API
        private inner class LeadsResponseCallback(val listView: LeadsListView, val page: Int, val load: Int) : JSONObjectRequestListener {
            /**
             * Hides the progress bar whatever the load number, and leaves the rows unchanged.
             */
            override fun onError(anError: ANError) {
                listView.progressBar.visibility = GONE
                Logger.getInstance()
                    .logDebug(TAG, "ANError ANError **************** " + anError.errorBody)
            }

            override fun onResponse(anLeadsResponse: JSONObject) {
                // For example, page 1 of load 2 is still in flight when a filter event starts load
                // 3. The late response carries 2, which does not equal 3, so it is discarded and
                // cannot mix old rows into the new list.
                if (load != listView.loadCount) return
                listView.progressBar.visibility = GONE
                listView.hideEmptyMessage()
                val anMobileLeadsCollectionResults: List<JSONObject>? = CommonUtils.toJsonObjectList(
                    anLeadsResponse.optJSONArray("rfxDTOList")
                )
                // A first page replaces the rows, so a reload that overtakes an earlier one lists each lead once.
                if (page == 1) (listView.recyclerContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
                listView.setLineItems(anMobileLeadsCollectionResults as MutableList<JSONObject>)
                // Set again from this response's page, because a later page request may have
                // already moved skipCount.
                listView.skipCount = (page - 1) * resources.getInteger(R.integer.paginationInt)
                listView.checkRecentLeads(anMobileLeadsCollectionResults)
                // The empty message is shown only for an empty first page. An empty later page
                // leaves the earlier rows visible.
                if (anMobileLeadsCollectionResults.isEmpty() && page == 1)
                    listView.showEmptyMessage()
            }
        }
    }

    private fun initPagination() {
        val itemTouchHelper = ItemTouchHelper(
            OrderInvoiceSwipeCallback(
                0, 12, recyclerContainer.recyclerView, this,
                ctx
            )
        )
        itemTouchHelper.attachToRecyclerView(recyclerContainer.recyclerView)
    }

    /**
     * Posts NewItemEvent(true) at most once per call. It only looks at page 1 when isForAll is
     * false, and only at a lead whose createDate (epoch millis) falls after today minus dateRange
     * and whose status text is not "Closed" in any letter case. For example, with dateRange 7, a
     * lead created 3 days ago with status "Open" posts the event and stops the scan.
     */
    private fun checkRecentLeads(anMobileLeadsCollectionResults: List<JSONObject>?) {
        if (anMobileLeadsCollectionResults != null) {
            // look for recent leads on the first page
            if (skipCount == 0 && !isForAll) {
                val cListIterator: Iterator<JSONObject> = anMobileLeadsCollectionResults.iterator()
                while (cListIterator.hasNext()) {
                    val lead = cListIterator.next()
                    Logger.getInstance()
                        .logDebug(
                            TAG, "cListIterator **************** "
                                    + LocalDate(lead.optLong("createDate")).toString()
                        )
                    if (DateFormatter.instance
                            .isAfter(
                                LocalDate(
                                    lead
                                        .optLong("createDate")
                                ),
                                LocalDate().minusDays(dateRange)
                            )
                    ) {

                        // check closed leads
                        val status =
                            lead.optJSONObject("status")!!
                        // A recent but closed lead is skipped and the scan goes on to the next
                        // one.
                        if (!status.optString("text").equals("Closed", true)) {
                            EventBus.getDefault().post(NewItemEvent(true))
                            break
                        }
                    }
                }
            }
        }
    }

    private fun refreshAll() {
        // Reloads from page 1 with the current filter after clearing the rows.
        reloadList()
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
    }

    override fun onItemAction(docId: String, sourcingOrg: String, isWatched: Boolean) {
        // Needs leadsListFragment to be non-null. The pin request targets the fragment's last
        // selected position.
        val position: Int = leadsListFragment!!.getLastSelectedPosition()
        val watchListController =
            WatchListController(ctx, position)
        watchListController.pinAndUnpinOnServer(docId, sourcingOrg, isWatched, false)
    }

    override fun onItemDetail(docId: String, sourcingOrg: String, reason: String, reasonType: String) {
        val notInterestedController = NotInterestedController(ctx)
        notInterestedController.notInterested(docId, sourcingOrg, reason, reasonType)
    }

    fun showEmptyMessage() {
        refreshLayout.visibility = GONE
        emptyView.visibility = VISIBLE
        // This local value shadows the field. It is taken from the same source the request used,
        // so the message names the window that was searched.
        var dateRange = ""
        if (isForAll) {
            dateRange = AppConfig.instance.getApiVersion()
        } else {
            dateRange = AppConfig.instance.helper.dueDays.toString()
        }
        val msg = ApplicationState.instance!!
            .getString(R.string.NO_RESULTS_FROM, dateRange)

        emptyView.setText(msg)
    }

    fun hideEmptyMessage() {
        refreshLayout.visibility = VISIBLE
        emptyView.visibility = GONE
    }

    fun setLineItems(anMobileLeadsCollectionResults: List<JSONObject>) {
        val adapter = recyclerContainer.recyclerView.adapter as LeadsListAdapter
        // Called before every updateLeads, on the first page and on every later page.
        adapter.updateDateRange(false, true)
        adapter.updateLeads(anMobileLeadsCollectionResults, false)
    }
}

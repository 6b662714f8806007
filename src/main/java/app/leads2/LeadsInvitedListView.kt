/*
 * Shows invited leads page by page inside a card, fetching each page from the leads endpoint with
 * skip, top, sortMode and filter parameters and passing the rows to LeadsListAdapter. loadLeads
 * installs a fresh LeadsPaginationListener, records it as currentListener and requests page 1;
 * scrolling asks the same listener for later pages. Responses from any listener other than
 * currentListener are dropped. EventBus events drive changes: a filter state replaces the filter
 * fields and reloads, a pin or unpin response at position 1 reloads, and a moved event only flags
 * the adapter.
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
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.common.AppConfig
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.SpacingItemDecoration
import app.discovery.WatchListController
import app.logging.Logger
import app.notify.listeners.ItemActionListener
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import app.swipe.OrderInvoiceLeftSwipeCallback
import crm.state.InvoiceFilterState
import crm.state.LeadsMovedEvent
import crm.state.NewFlagEvent
import crm.state.ValueHolder
import de.LeadsListFragment
import com.androidnetworking.error.ANError
import he.LeadsViewMode
import com.androidnetworking.interfaces.JSONObjectRequestListener
import leads.LeadsListAdapter
import org.joda.time.LocalDate
import org.json.JSONObject
import views.BaseCardView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Card view listing invited leads page by page. It reloads on filter, pin and move events from
 * EventBus, and a left swipe pins or unpins a lead.
 */
class LeadsInvitedListView(
    private val ctx: Context,
    mListener: ViewCallbacks,
    private val sortOrder: String,
    private var leadsType: String?,
    private var leadsStatus: String?,
    private var isPinned: Boolean,
    private var isForAll: Boolean,
    private val leadsListFragment: LeadsListFragment?
) : BaseCardView(
    ctx, null
), ItemActionListener {

    companion object {
        private val TAG = LeadsInvitedListView::class.java.name
    }

    /**
     * Day count written by every onLoadMore call, so it reflects the last request sent;
     * notifyRecentLeads reads it as the width of its recent window.
     */
    private var dateRange:Int = 0
    private val recyclerViewContainer: RecyclerViewCustomView
    private val progressView: ProgressBar
    private val emptyListView: AppCompatTextView

    private val refreshLayout: SwipeRefreshLayout
    private var skipOffset = 0
    /**
     * Only this listener's responses touch the list; each loadLeads call replaces it, which makes
     * older in-flight requests stale.
     */
    private var currentListener: LeadsPaginationListener? = null

    init {

        // EventBus throws if an object is registered twice, so every register call is guarded;
        // this one covers the time before the view is first attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val inflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.leads_list_view, this, true)
        recyclerViewContainer = findViewById(R.id.leads_recycler_view_container)
        recyclerViewContainer.recyclerView.layoutManager =
            LinearLayoutManager(ctx)

        recyclerViewContainer.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                ctx.resources.getDimensionPixelSize(R.dimen._1sdp),
                true,
                0
            )
        )
        // The adapter starts with no rows, and every handler below casts it to LeadsListAdapter,
        // so swapping in another adapter type would throw ClassCastException.
        recyclerViewContainer.recyclerView.adapter =
            LeadsListAdapter(null, mListener, null, isForAll, LeadsViewMode.INVITED_LEADS, 1)

        progressView = findViewById(R.id.default_progress_view_leads)
        emptyListView = findViewById(R.id.leads_empty_list_view)

        refreshLayout = findViewById(R.id.leads_refresh_layout)

        // Despite its name, setupPagination only attaches the left-swipe helper, with this view as
        // the item listener; paging is set up by loadLeads.
        setupPagination()
        // The first fetch starts during construction, before the view is attached.
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)

        // A refresh clears the rows and removes the scroll listener but requests nothing itself;
        // it posts a sticky ValueHolder holding "leads" and hides the spinner at once.
        refreshLayout.setOnRefreshListener {
            resetAdapter()
            val moveEvent = ValueHolder()
            moveEvent.value = "leads"
            EventBus.getDefault().postSticky(moveEvent)
            refreshLayout.isRefreshing = false
        }

        // Ties event delivery to window attachment, so a detached view gets no events and is
        // registered again when it returns.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                if (!EventBus.getDefault().isRegistered(this@LeadsInvitedListView)) {
                    EventBus.getDefault().register(this@LeadsInvitedListView)
                }
            }

            override fun onViewDetachedFromWindow(view: View) {
                if (EventBus.getDefault().isRegistered(this@LeadsInvitedListView)) {
                    EventBus.getDefault().unregister(this@LeadsInvitedListView)
                }
            }
        })


    }

    @Subscribe
    fun onEvent(iEvent: InvoiceFilterState) {

        // Rows are cleared with resetLeads and then releaseLeads. The sticky event is removed
        // after the reload so a later registration does not receive it again.
        clearAdapter()
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
        isForAll = iEvent.isForAll
        leadsType = iEvent.filterType
        leadsStatus = iEvent.filterStatus
        isPinned = iEvent.isFilterPinned
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).setLeadsCurrentPagerTab(
            iEvent.pagerTab
        )
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
        EventBus.getDefault().removeStickyEvent(iEvent)

    }

    @Subscribe
    fun onEvent(response: PinUpJsonObjectResponseEvent) {
        Logger.instance.logDebug(TAG, "onEvent(PinUpJsonObjectResponseEvent response) success **************** ")
        // Only responses reporting position 1 reload this list; other positions are ignored.
        if(response.position == 1) {
            reload()
        }
    }

    @Subscribe
    fun onEvent(response: PinDownJsonObjectResponseEvent) {
        Logger.instance.logDebug(TAG, "onEvent(PinDownJsonObjectResponseEvent response) success **************** ")
        if(response.position == 1) {
            reload()
        }
    }

    /**
     * No reload happens here; the adapter only records the flag.
     */
    @Subscribe
    fun onEvent(iEvent: LeadsMovedEvent) {
        Logger.instance.logDebug(TAG, "LeadsInvitedListView - onEvent(IsMovedFromLeadsListEvent iEvent) **************** ")
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).setIsMovedFromLeadsList(true)
        EventBus.getDefault().removeStickyEvent(iEvent)
    }

    /**
     * Unlike clearAdapter, this also removes the scroll listener, so no more pages load until
     * loadLeads adds a new one.
     */
    private fun resetAdapter() {
        recyclerViewContainer.recyclerView.clearOnScrollListeners()
        clearAdapter()
    }

    private fun clearAdapter() {
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).resetLeads()
    }

    private fun loadLeads(sortOrder: String, leadsType: String?, leadsStatus: String?, isPinned: Boolean) {
        
        // Removing the previous listener first keeps one paginator on the list; its pending
        // responses are then dropped by the currentListener check.
        recyclerViewContainer.recyclerView.clearOnScrollListeners()

        val layoutManager = recyclerViewContainer.recyclerView.layoutManager
        val lPListener =
            LeadsPaginationListener(
                sortOrder,
                leadsType,
                leadsStatus,
                isPinned,
                layoutManager
            )

        recyclerViewContainer.recyclerView.addOnScrollListener(lPListener)
        currentListener = lPListener
        // Called directly rather than waiting for a scroll, so page 1 (skip 0) loads at once.
        lPListener.onLoadMore(1)
    }

    private fun setupPagination() {
        val swipeCallback =
            OrderInvoiceLeftSwipeCallback(0, ItemTouchHelper.LEFT, recyclerViewContainer.recyclerView, this, ctx)

        val itemTouchHelper = ItemTouchHelper(swipeCallback)
        itemTouchHelper.attachToRecyclerView(recyclerViewContainer.recyclerView)
    }

    /**
     * Captures the type, status, pinned and sort values at creation, but reads isForAll from the
     * outer view at each load.
     */
    inner class LeadsPaginationListener(
        private val sortOrder: String,
        private val leadsType: String?,
        private val leadsStatus: String?,
        private val isPinned: Boolean,
        layoutManager: RecyclerView.LayoutManager?,
    ) : EndlessRecyclerScrollListener(layoutManager as LinearLayoutManager) {

        override fun onLoadMore(page: Int) {
            progressView.visibility = View.VISIBLE
            val params: HashMap<String, String> = HashMap()

            // Pages are 1-based. If paginationInt were 20, page 1 gives skip 0 and page 3 gives
            // skip 40, each with top 20.
            val skip = (page - 1) * resources.getInteger(R.integer.paginationInt)
            params["skip"] = skip.toString()
            // This holds the offset of the latest request sent. Each response sets it back to its
            // own offset before notifyRecentLeads reads it.
            skipOffset =
                (page - 1) * (resources.getInteger(R.integer.paginationInt))

            val limit = resources.getInteger(R.integer.paginationInt)
            params["top"] = limit.toString()
            params["sortMode"] = sortOrder

            // In for-all mode the date range comes from apiVersion, parsed with toInt, so a
            // non-numeric value throws NumberFormatException.
            if(isForAll) {
                params["dateRange"] = AppConfig.instance.apiVersion
                dateRange = AppConfig.instance.apiVersion.toInt()
            } else {
                params["dateRange"] = AppConfig.instance.helper.dueDays.toString()
                dateRange = AppConfig.instance.helper.dueDays
            }

            // Null and empty filter values are both left out of the query.
            if (!leadsType.isNullOrEmpty()) {
                params["type"] = leadsType
            }

            if (!leadsStatus.isNullOrEmpty()) {
                params["status"] = leadsStatus
            }
            if (isPinned) {
                params["pinned"] = "true"
            }

            NetworkingService.instance.anNewStackAPIsGET(
                "discovery/rfx/events/leads?viewMode=INVITED_LEADS",
                params, object : JSONObjectRequestListener {
                    // A failed request only hides the spinner: rows and empty state stay as they
                    // were, and nothing retries.
                    override fun onError(error: ANError) {
                        progressView.visibility = View.GONE
                    }

                    override fun onResponse(anLeadsResponse: JSONObject) {
                        // Drops responses from a listener that loadLeads has since replaced.
                        if (currentListener !== this@LeadsPaginationListener) return

                        showList()
                        val dataJsonArrayList = anLeadsResponse.optJSONArray("rfxDTOList")
                        val dataListIteratorQ = CommonUtils.toJsonObjectList(dataJsonArrayList)
                        // A first page replaces the rows, so a reload that overtakes an earlier one lists each lead once.
                        if (page == 1) (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
                        setLineItems(dataListIteratorQ as MutableList<JSONObject>)

                       skipOffset = skip
                       notifyRecentLeads(dataListIteratorQ)
                        
                        // The empty message appears only for an empty first page; an empty later
                        // page just adds no rows.
                        if (dataListIteratorQ.isEmpty() && page == 1) {
                            showEmptyState()
                        }

                        progressView.visibility = View.GONE

                    }

                }
            )
        }
    }

    // Posts a new-lead flag when the first page holds a non-closed lead created within the date range.
    private fun notifyRecentLeads(dataList:List<JSONObject>?) {
        // Posts nothing for a null list, a page after the first, or for-all mode.
        if (dataList != null && skipOffset==0 && !isForAll) {
            for (lead in dataList) {
                Logger.instance.logDebug(TAG, "cListIterator **************** " + LocalDate(lead.optLong("createDate")))
                // createDate is read as epoch milliseconds, and a missing value gives 0, which is
                // never recent. Example: with dateRange 7, a lead created 3 days ago is after
                // today minus 7 days and counts.
                if (DateFormatter.instance.isAfter(LocalDate(lead.optLong("createDate")), LocalDate().minusDays(dateRange))) {
                    // A recent lead without a status object throws NullPointerException here.
                    val statusObject = lead.optJSONObject("status")!!
                    val statusName = statusObject.optString("text")
                    if(!(statusName.equals("Closed", ignoreCase = true))) {
                        EventBus.getDefault().postSticky(NewFlagEvent(true))
                        // Returns after the first match, so each call posts at most one flag.
                        return
                    }
                }
            }
        }
    }

    /**
     * Reloads with the current field values, which the filter handler may have changed.
     */
    private fun reload() {
        resetAdapter()
        loadLeads(sortOrder, leadsType, leadsStatus, isPinned)
    }

    override fun onItemAction(
        docId: String,
        sourcingOrg: String,
        isApproveBtn: Boolean
    ) {
        // Needs a non-null fragment. The position comes from the fragment's last selection, not
        // from the swiped row.
        val position = leadsListFragment!!.getLastSelectedPosition()
        val watchListController = WatchListController(ctx, position)
        watchListController.pinAndUnpinOnServer(docId, sourcingOrg, isApproveBtn, false)
    }

    override fun onItemDetail(
        docId: String,
        sourcingOrg: String,
        reason: String,
        reasonType: String
    ) {

    }

    fun showEmptyState() {
        refreshLayout.visibility = View.GONE
        emptyListView.visibility = View.VISIBLE
        // Shows the same day count onLoadMore chose for dateRange, picked by the same isForAll
        // test.
        val retryLimit = if(isForAll) AppConfig.instance.apiVersion else AppConfig.instance.helper.dueDays.toString()
        // ApplicationState.instance must be set before the empty state is shown.
        emptyListView.text = ApplicationState.instance!!.getString(R.string.NO_RESULTS_FROM,retryLimit)
    }

    fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListView.visibility = View.GONE
    }

    /**
     * Runs for every page response; for page 1 the rows were released just before, so the new rows
     * replace the old list.
     */
    fun setLineItems(anMobileInvoiceCollectionResults: List<JSONObject>) {
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).updateDateRange(false, true)
        (recyclerViewContainer.recyclerView.adapter as LeadsListAdapter).updateLeads(
            anMobileInvoiceCollectionResults, false
        )
    }
}

/*
 * Shows the pinned (watched) leads as a paged, swipeable card list inside a pull-to-refresh
 * layout, with a message in place of the list when there is nothing to show. The constructor wires
 * up the views and requests page one. PaginationListener turns page numbers into skip/top queries
 * and passes each answer to the LeadsListAdapter. Swipe refresh and three EventBus events all
 * reload through clearList followed by getLeadsData. Row swipes reach onItemAction and
 * onItemDetail, which send pin or not-interested requests to the server.
 */
package app.leads2

import org.greenrobot.eventbus.EventBus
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
import com.sap.ariba.mint.R.id as ResourceIds
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crm.state.EmptyEvent
import crm.state.PinnedEvent
import app.common.AppConfig
import app.discovery.NotInterestedController
import app.discovery.WatchListController
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.InterestedOnJSONObjectResponseEvent
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import app.logging.Logger
import app.swipe.OrderInvoiceSwipeCallback
import app.notify.listeners.ItemActionListener
import app.pagination.EndlessRecyclerScrollListener
import app.questionnaire.callbacks.ViewCallbacks
import page.PageType
import he.LeadsViewMode
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import leads.LeadsListAdapter
import views.BaseCardView
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the ItemActionListener given to the swipe callback, so row swipes end up in onItemAction
 * and onItemDetail.
 */
class PinnedLeadsView : BaseCardView, ItemActionListener {

    private val context: Context
    private val listener: ViewCallbacks
    private var selectedTab: Boolean = false
    private val leadsContainer: RecyclerViewCustomView
    private val refreshLayout: SwipeRefreshLayout
    private val progressView: ProgressBar
    private val emptyView: AppCompatTextView
    /**
     * Null until the constructor's first setupItemTouch, and replaced on each later call.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    private val refreshListener: SwipeRefreshLayout.OnRefreshListener

    constructor(
        context: Context,
        lListener: ViewCallbacks,
        selectedTab: Boolean
    ) : super(context, null) {
        this.context = context
        listener = lListener
        this.selectedTab = selectedTab

        // Registering here, and not only on attach, lets events posted before the view reaches a
        // window still reload it; the guard avoids EventBus rejecting a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.leads_pinned_list_view, this, true
        )
        leadsContainer =
            this.findViewById<RecyclerViewCustomView>(ResourceIds.leadspinnedRecyclerViewContainer) as RecyclerViewCustomView
        leadsContainer.recyclerView.layoutManager = LinearLayoutManager(context)
        leadsContainer.setBackGroundColorOfRecyclerView(ColorResolver.getInstance().getColor(R.color.gray4))
        // The adapter starts empty in WATCHED_LEADS mode; every later step casts it back to
        // LeadsListAdapter, so it must stay that type.
        leadsContainer.recyclerView.adapter = LeadsListAdapter(null, lListener, null, true, LeadsViewMode.WATCHED_LEADS, 0)

        leadsContainer.recyclerView.addItemDecoration(SpacingItemDecoration(0, true, 0))

        refreshLayout =
            this.findViewById<SwipeRefreshLayout>(ResourceIds.leads_pinned_refresh_layout) as SwipeRefreshLayout
        refreshLayout.setEnabled(true)
        progressView =
            this.findViewById<ProgressBar>(ResourceIds.leads_list_progress_view) as ProgressBar
        emptyView =
            this.findViewById<AppCompatTextView>(ResourceIds.leads_pinned_empty_list) as AppCompatTextView

        setupItemTouch()

        // Sends the first page request at once; its rows arrive asynchronously in onResponse.
        getLeadsData()

        refreshListener = SwipeRefreshLayout.OnRefreshListener { onSwipeRefresh(this) }
        refreshLayout.setOnRefreshListener(refreshListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers after a detach; on the first attach the constructor has already registered,
        // so the guard skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Events posted while the view is detached do not reach it.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Refresh leads
     */
    @Subscribe
    fun onEvent(pievent: PinnedEvent) {
        // Drops the scroll listener and resets the adapter, then releases its leads, so the reload
        // starts from an empty list.
        clearList()

        (leadsContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()

        // setupItemTouch detaches the old helper first, so swipe handlers do not pile up across
        // reloads.
        setupItemTouch()

        getLeadsData()

        // Runs right after the request is sent, so it redraws the emptied list; rows from the
        // answer come later.
        leadsContainer.recyclerView.adapter!!.notifyDataSetChanged()

        // Removing it clears any sticky copy EventBus holds, so a subscriber registering later is
        // not handed this same refresh.
        EventBus.getDefault().removeStickyEvent(pievent)
    }
    /**
     * Refresh leads
     */
    @Subscribe
    fun onEvent(response: EmptyEvent) {
        Logger.getInstance().logDebug(
            TAG,
            TAG + "onEvent(PinnedLeadsPinDownJsonObjectResponseEvent response) success **************** "
        )
        // Same reload as the PinnedEvent handler, but nothing is removed from EventBus and row 0
        // is also marked changed.
        clearList()

        (leadsContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()

        setupItemTouch()

        getLeadsData()

        leadsContainer.recyclerView.adapter!!.notifyDataSetChanged()
        leadsContainer.recyclerView.adapter!!.notifyItemChanged(0)
    }

    private fun getLeadsData() {
        // Each load removes earlier listeners first, so at most one PaginationListener, with a
        // fresh page count, watches the list.
        leadsContainer.recyclerView.clearOnScrollListeners()

        // The !! makes a null features object throw here instead of loading.
        val features = CommonUtils.getFeatures()!!


        // With discovery off, no request is made and the empty message is shown.
        if(!features.isDiscoveryActive)
        {
            showNoResults()
        }
        else
        {

            val paginationListener = PaginationListener(leadsContainer.recyclerView.layoutManager)
            leadsContainer.recyclerView.addOnScrollListener(paginationListener)



            // Pages are numbered from 1, so this call asks for skip 0.
            paginationListener.onLoadMore(1)
        }
    }

    /**
     * Without clearing listeners, an old PaginationListener could fetch another page into the
     * reset adapter.
     */
    private fun clearList() {
        leadsContainer.recyclerView.clearOnScrollListeners()
        clearAdapter()
    }

    private fun clearAdapter() {
        (leadsContainer.recyclerView.adapter as LeadsListAdapter).resetLeads()
    }

    private fun showEmpty() {
        // The whole refresh layout, list included, is hidden; showList makes it visible again when
        // a later response arrives.
        refreshLayout.setVisibility(View.GONE)
        emptyView.setVisibility(View.VISIBLE)
    }

    companion object {
        private val TAG = PinnedLeadsView::class.java.name
        /** The leads page of the pinned pager, the position its watch-list events carry. */
        private const val PINNED_LEADS_PAGE = 2

        /**
         * Receives the view explicitly; the pull spinner stops at once because progressView shows
         * the loading state instead.
         */
        private fun onSwipeRefresh(pinnedLeads: PinnedLeadsView) {
            pinnedLeads.clearList()
            pinnedLeads.getLeadsData()
            pinnedLeads.refreshLayout.setRefreshing(false)
            Logger.getInstance().logDebug(TAG, "swipeRefreshListner - onRefresh() **************** ")
        }
    }

    /**
     * Builds each page's query for the watched-leads endpoint and passes the answer to the
     * adapter.
     */
    inner class PaginationListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessRecyclerScrollListener(layoutManager as LinearLayoutManager) {

        override fun onLoadMore(i: Int) {

            val map = HashMap<String, String>()
            // skip is (i - 1) times the page size from R.integer.paginationInt; with a size of 20,
            // for example, page 3 gives skip 40 and top 20.
            map.put(
                "skip",
                ((i - 1) * resources.getInteger(R.integer.paginationInt)).toString()
            )
            map.put("top", resources.getInteger(R.integer.paginationInt).toString())
            map.put("sortMode", "MOST_RECENT")
            map.put("pinned", "true")

            progressView.setVisibility(View.VISIBLE)
            Logger.getInstance().storeSessionId(PageType.Pinned)

            NetworkingService.getInstance().anNewStackAPIsGET(
                "discovery/rfx/events/leads?viewMode=WATCHED_LEADS",
                map,
                object : JSONObjectRequestListener {
                    override fun onResponse(anLeadsResponse: JSONObject) {
                        // optJSONArray gives null instead of throwing when rfxDTOList is absent.
                        val list = CommonUtils.toJsonObjectList(
                            anLeadsResponse.optJSONArray("rfxDTOList")
                        )
                        showList()
                        // A first page replaces the rows, so a reload that overtakes an earlier one lists each lead once.
                        if (i == 1) (leadsContainer.recyclerView.adapter as LeadsListAdapter).releaseLeads()
                        setLineItems(list as MutableList<JSONObject>)
                        // Only an empty first page shows the no-results message; an empty later
                        // page leaves the rows already shown.
                        if (list.isEmpty() && i == 1) {
                            this@PinnedLeadsView.showNoResults()
                        }
                        progressView.setVisibility(View.GONE)
                    }

                    // A failure only hides the progress bar; shown rows stay and nothing is
                    // retried.
                    override fun onError(error: ANError) {
                        progressView.setVisibility(View.GONE)
                    }
                })
        }
    }

    private fun setupItemTouch() {
        // Drag directions 0 with left or right swipes: rows can be swiped either way but not
        // reordered, and this view receives the resulting actions.
        val swipeCallback = OrderInvoiceSwipeCallback(
            0,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            leadsContainer.recyclerView,
            this,
            context
        )
        // Detaching the previous helper stops two helpers from handling the same swipe.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(swipeCallback)
            .also { it.attachToRecyclerView(leadsContainer.recyclerView) }
    }

    override fun onItemAction(docId: String, sourcingOrg: String, watch: Boolean) {
        // An unpin answers with an EmptyEvent, which reloads this list.
        WatchListController(context, PINNED_LEADS_PAGE).pinAndUnpinOnServer(docId, sourcingOrg, watch, true)
    }

    override fun onItemDetail(
        docId: String,
        sourcingOrg: String,
        reason: String,
        reasonType: String
    ) {
        // No reload is started here; the list is reloaded when an
        // InterestedOnJSONObjectResponseEvent arrives.
        NotInterestedController(context).notInterested(docId, sourcingOrg, reason, reasonType)
    }

    /**
     * A lead marked not interested leaves the watch list: reload it.
     */
    @Subscribe
    fun onEvent(response: InterestedOnJSONObjectResponseEvent) {
        // Unlike the other handlers, this one resets the adapter without releasing its leads and
        // keeps the current item touch helper.
        clearList()
        getLeadsData()
    }

    fun showNoResults() {
        showEmpty()
        // The application-wide context supplies the string, with the API version formatted into
        // it.
        val context = ApplicationState.instance!!
        emptyView.text = context.getString(R.string.NO_RESULTS_FROM, AppConfig.getInstance().apiVersion)
    }

    fun showList() {
        refreshLayout.setVisibility(View.VISIBLE)
        emptyView.setVisibility(View.GONE)
        // Also hides the progress bar, so the later hide in onResponse changes nothing.
        progressView.setVisibility(View.GONE)
    }

    fun setLineItems(anMobileLeadsCollectionResults: List<JSONObject>) {
        (leadsContainer.recyclerView.adapter as LeadsListAdapter).updateDateRange(false, true)
        (leadsContainer.recyclerView.adapter as LeadsListAdapter).updateLeads(
            anMobileLeadsCollectionResults,
            true
        )
    }

}

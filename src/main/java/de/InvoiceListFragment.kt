/*
 * Loads invoices page by page from the "invoices" endpoint and reacts to EventBus events for
 * filtering, searching, pinning, the pop-up and the message bar. Every full reload goes through
 * setupInvoicePaging, which installs a fresh adapter and a new InvoicePagingListener and requests
 * page 1 at once. A search, or a single invoice opened from a notification, detaches paging and
 * fills a fresh adapter from one request instead. lastFilterEvent, searchQuery, isSearchMode and
 * savedPosition outlive the view, so onViewCreated and pull to refresh can replay the last state.
 */
package de

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.AppConfig
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import app.logging.Logger
import app.notify.listeners.StatusListener
import app.pagination.EndlessRecyclerScrollListener
import app.swipe.ItemSwipeCallback
import app.ui.BaseSupplierFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceAndOrderListPopUpCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceAndOrderListSettingCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListMessageBarCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import crm.state.InvoiceOrderListFilterEvent
import crm.state.OrderInvoiceListPinEvent
import crm.state.PinFlag
import crm.state.PopEnumEvent
import crm.state.SearchQueryEvent
import crm.state.ValueHolder
import leads.InvoiceListAdapter
import navigation.JsonContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import types.FilterAction
import types.InvoiceOrderListViewType

/**
 * The invoice list: pages of invoices for the chosen customer, status and date range, with search
 * by document number, pull to refresh and swipe to pin. It shares its layout and list widgets with
 * the order list.
 */
class InvoiceListFragment : BaseSupplierFragment(), StatusListener {

    /**
     * The scroll listener of the current paging session. setupInvoicePaging replaces it and
     * removes the old one from the list, so only one session appends pages at a time.
     */
    private var pagingListener: EndlessRecyclerScrollListener? = null
    /**
     * The filter to replay on pull to refresh and when the view is recreated; null means the
     * unfiltered list. Every reset path sets it back to null: pop-up Update, message-bar cancel,
     * an empty filter event and any search.
     */
    private var lastFilterEvent: InvoiceOrderListFilterEvent? = null
    /**
     * Set from outside through saveScrollPosition and read only in onViewCreated; 0 counts as no
     * saved position.
     */
    private var savedPosition: Int = 0
    /**
     * These view references are set in onViewCreated and read with !!, so no method that uses them
     * may run before the view exists.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyView: AppCompatTextView? = null
    private var searchBar: InvoiceListSearchBarCustomView? = null
    private var messageBar: InvoiceListMessageBarCustomView? = null
    private var popUp: InvoiceAndOrderListPopUpCustomView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var settingView: InvoiceAndOrderListSettingCustomView? = null
    private var progressBar: ProgressBar? = null
    /**
     * True from the first onDismiss until a search event with a null query arrives. It makes
     * onDismiss show the pop-up instead of the search bar, and it makes onViewCreated reopen the
     * search.
     */
    private var isSearchMode: Boolean = false
    /**
     * The last search text; onViewCreated replays it only while isSearchMode is true.
     */
    private var searchQuery: String? = null

    /**
     * The pop-up is hidden for every action; any action other than Update leaves the current list
     * as it is.
     */
    @Subscribe
    fun onEvent(invoiceAndOrderListPopUpEvent: PopEnumEvent) {
        popUp!!.visibility = View.GONE
        // Only Update reloads; it leaves any filter and fetches the unfiltered list.
        if (invoiceAndOrderListPopUpEvent.popEnum === FilterAction.Update) {
            messageBar!!.visibility = View.GONE
            lastFilterEvent = null
            searchQuery = null
            setupInvoicePaging(null, -1, false, false)
        }
    }

    /**
     * An event without data clears the filter. An event with data is stored, summarised in the
     * message bar and loaded with the apiCode date range, because refreshDate is true.
     */
    @Subscribe
    fun onEvent(invoiceOrderListFilterEvent: InvoiceOrderListFilterEvent) {
        Logger.getInstance().storeSessionFromFragment(this)
        listener!!.showToolbar()
        settingView!!.visibility = View.GONE
        if (invoiceOrderListFilterEvent.isWithData) {
            val customer = invoiceOrderListFilterEvent.getCustomerId()
            if (customer != null && customer.optString("name").equals(getString(R.string.ALL_CUSTOMERS), ignoreCase = true)) {
                try {
                    // "All customers" is stored as id -1, so no customer is sent.
                    customer.put("id", "-1")
                } catch (e: JSONException) {
                    Logger.getInstance().logDebug<String>(TAG, e.message)
                }
            }
            // The "-1" was written into the event's own customer object, which is kept here, so
            // refresh and updateFilterMessage also read -1 from it.
            lastFilterEvent = invoiceOrderListFilterEvent
            updateFilterMessage(invoiceOrderListFilterEvent)
            // A missing customer object also gives -1, so no customer parameter is sent. optInt
            // reads the stored string "-1" as the number -1.
            setupInvoicePaging(invoiceOrderListFilterEvent.key, customer?.optInt("id") ?: -1, invoiceOrderListFilterEvent.isPinned, true)
            return
        }
        lastFilterEvent = null
        messageBar!!.visibility = View.GONE
        setupInvoicePaging(null, -1, false, false)
    }

    /**
     * Any search event drops the filter. isSearchMode is not set here; it was set when onDismiss
     * opened the search bar.
     */
    @Subscribe
    fun onEvent(invoiceAndOrderListSearchEvent: SearchQueryEvent) {
        Logger.getInstance().storeSessionFromFragment(this)
        lastFilterEvent = null
        searchQuery = invoiceAndOrderListSearchEvent.query
        if (invoiceAndOrderListSearchEvent.query == null) {
            listener!!.showToolbar()
            searchBar!!.visibility = View.GONE
            isSearchMode = false
            setupInvoicePaging(null, -1, false, false)
            return
        }
        searchByDocumentNumber(invoiceAndOrderListSearchEvent.query!!)
    }

    /**
     * The value compared is the one given to messageBar.setCollectionType in onViewCreated.
     */
    @Subscribe
    fun onEvent(messageBarCancelEvent: ValueHolder) {
        // Only cancel events for the invoice collection are handled here.
        if (messageBarCancelEvent.value.equals("invoice", ignoreCase = true)) {
            messageBar!!.visibility = View.GONE
            lastFilterEvent = null
            setupInvoicePaging(null, -1, false, false)
        }
    }

    /**
     * Applies the flag to whatever adapter is current; every adapter this class installs is an
     * InvoiceListAdapter.
     */
    @Subscribe
    fun onEvent(event: PinFlag) {
        (recyclerView!!.adapter as InvoiceListAdapter).setPinned(event.isShouldPin)
    }

    /**
     * Sticky delivery hands over an event posted while the fragment was unregistered (after
     * onPause) as soon as it registers again. Removing the event at the end stops a later
     * registration from applying the same pin again. Events of other view types are removed
     * without being used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(pinEvent: OrderInvoiceListPinEvent) {
        if (pinEvent.orderInvoiceListViewTypes === InvoiceOrderListViewType.PINNED_INVOICE_FROM_DETAIL_VIEW) {
            // The list is rebuilt when returning from detail, so the pin is applied a moment later.
            Handler().postDelayed({
                (recyclerView?.adapter as? InvoiceListAdapter)?.setPinnedAt(pinEvent.isShouldPin, pinEvent.pinnedSelectedPosition)
            }, 1000)
        }
        EventBus.getDefault().removeStickyEvent(pinEvent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_list, container, false)
    }

    /**
     * Wires the toolbar and the views, then starts one initial load in this order of priority: an
     * open search with text, the stored filter, the fragment arguments, and otherwise the
     * unfiltered list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.getInstance().storeSessionFromFragment(this)
        // onResume registers as well. The check stops EventBus from being asked to register the
        // same subscriber twice, which it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        listener!!.setFragmentCallback(this)
        listener!!.setToolbarTitle(getString(R.string.INVOICES), FragmentType.InvoiceList)
        listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
        listener!!.showSecondRightIcon(R.drawable.ic_sap_icon_search, "Search")

        settingView = view.findViewById(R.id.invoice_list_setting)
        settingView!!.setOrder(false)
        recyclerView = view.findViewById(R.id.recycler_view_container)
        recyclerView!!.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(baseActivity!!.resources.getDimensionPixelSize(R.dimen._1sdp), true, baseActivity!!.resources.getDimensionPixelSize(R.dimen._7sdp)))
        // A placeholder adapter with no data; every load replaces it through freshAdapter.
        recyclerView!!.adapter = InvoiceListAdapter(null, listener!!, this, InvoiceOrderListViewType.LIST_VIEW)
        ItemTouchHelper(ItemSwipeCallback(0, 4, recyclerView!!, this, baseActivity!!)).attachToRecyclerView(recyclerView)
        emptyView = view.findViewById(R.id.empty_order_invoice_list)
        messageBar = view.findViewById(R.id.message_display_msg)
        messageBar!!.setCollectionType("invoice")
        searchBar = view.findViewById(R.id.invoice_list_search_bar)
        // The search bar stays hidden until onDismiss enters search mode.
        searchBar!!.visibility = View.GONE
        searchBar!!.searchView.queryHint = getString(R.string.SEARCH_INVOICE)
        searchBar!!.showCancelButton()
        progressBar = view.findViewById(R.id.order_invoice_list_progress_view)
        popUp = view.findViewById(R.id.invoice_list_dialog_pop_up)
        popUp!!.action.text = String.format(getString(R.string.VIEW_ALL), getString(R.string.INVOICES))
        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout!!.setOnRefreshListener {
            // The swipe spinner is stopped at once; progressBar shows loading instead.
            refreshLayout!!.isRefreshing = false
            // Pull to refresh replays the last filter, or loads the unfiltered list.
            val filter = lastFilterEvent
            if (filter != null) {
                setupInvoicePaging(filter.key, filter.getCustomerId()?.optInt("id") ?: -1, filter.isPinned, true)
            } else {
                setupInvoicePaging(null, -1, false, false)
            }
        }

        val payload = fragmentArgs?.getParcelable()
        val filter = lastFilterEvent
        val query = searchQuery
        // Back from a detail, the search or the filter is shown as it was.
        if (isSearchMode) searchBar!!.visibility = View.VISIBLE
        // With search mode on but no query, only the empty search bar is shown, and loading falls
        // through to the filter or argument branches.
        if (isSearchMode && query != null) {
            searchBar!!.searchView.setQuery(query, false)
            searchByDocumentNumber(query)
        } else if (filter != null) {
            updateFilterMessage(filter)
            setupInvoicePaging(filter.key, filter.getCustomerId()?.optInt("id") ?: -1, filter.isPinned, true)
        } else if (payload is JsonContainer) {
            val item = payload.json
            // Opening from a notification loads a single invoice by itemId, with no paging.
            when (fragmentArgs!!.action) {
                "ANMobileNotificationResponseResult" -> loadInvoiceById(item!!.optString("itemId"))
                "Customer" -> {
                    messageBar!!.visibility = View.VISIBLE
                    messageBar!!.message.text = item!!.optString("customerName")
                    // Choosing a customer this way does not set lastFilterEvent, so a later pull
                    // to refresh loads the unfiltered list. An empty or non-numeric customerId
                    // makes toInt throw.
                    setupInvoicePaging(null, item.optString("customerId").toInt(), false, false)
                }
                "Tile_New", "Status" -> {
                    // Example: {"status":{"value":"K","text":"T"}} gives key K and label T.
                    // Without a status object, the top-level key and text are used. The event is
                    // stored so refresh replays it, with no customer (-1) and the apiCode date
                    // range.
                    val status = item!!.optJSONObject("status")
                    val key = status?.optString("value") ?: item.optString("key")
                    val filter = InvoiceOrderListFilterEvent()
                    filter.key = key
                    filter.value = status?.optString("text") ?: item.optString("text")
                    lastFilterEvent = filter
                    updateFilterMessage(filter)
                    setupInvoicePaging(key, -1, false, true)
                }
                else -> setupInvoicePaging(null, -1, false, false)
            }
        } else {
            setupInvoicePaging(null, -1, false, false)
        }
        // The saved position is applied right after the first page is requested, not after that
        // page arrives.
        if (savedPosition > 0) {
            recyclerView!!.scrollToPosition(savedPosition)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering again here delivers a pending sticky OrderInvoiceListPinEvent when the user
        // returns from a detail screen.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        listener!!.hideBackIcon()
    }

    override fun onPause() {
        super.onPause()
        // While paused, the fragment does not receive non-sticky events such as filter or search
        // events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Shows the list settings; the filter event handler hides them again.
        settingView!!.visibility = View.VISIBLE
    }

    /**
     * Shows the search bar, or the pop-up while the search is already open.
     */
    override fun onDismiss() {
        super.onDismiss()
        // isSearchMode is not reset here. Once the bar is open, each later call shows the pop-up,
        // whose Update action reloads the unfiltered list.
        if (isSearchMode) {
            popUp!!.visibility = View.VISIBLE
        } else {
            isSearchMode = true
            searchBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the pin state for one invoice; the response is not read here.
     */
    override fun onStatusChanged(itemId: String, isSelected: Boolean) {
        // The body is built by the helper from the id and the selected state and posted to
        // "docAction". The list itself is not changed here.
        val body = NetworkingServiceHelper.setPinUnPinJSONObject(itemId, isSelected)
        NetworkingService.getInstance().anNewStackAPIsPost("docAction", body, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {}

            override fun onError(error: ANError) {}
        })
    }

    fun saveScrollPosition(position: Int) {
        // The position takes effect only the next time onViewCreated runs.
        savedPosition = position
    }

    /**
     * The message quotes AppConfig's invoiceDays, and hiding refreshLayout hides the list area.
     * hideEmptyState brings the list back at the start of each paging load, but a search or a
     * single-invoice load does not call it.
     */
    fun showEmptyState() {
        emptyView!!.visibility = View.VISIBLE
        emptyView!!.text = getString(R.string.NO_RESULTS_FROM, AppConfig.getInstance().helper.invoiceDays.toString())
        refreshLayout!!.visibility = View.GONE
    }

    fun hideEmptyState() {
        emptyView!!.visibility = View.GONE
        refreshLayout!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.VISIBLE
    }

    /**
     * Several requests can be in flight at once. Each callback hides the bar on its own, so the
     * first request to finish hides it.
     */
    private fun showProgressBar() {
        progressBar!!.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        progressBar!!.visibility = View.GONE
    }

    /**
     * Requests already in flight keep the adapter they captured. A late response from an earlier
     * load therefore fills that detached adapter, not the list on screen.
     */
    private fun freshAdapter(viewType: InvoiceOrderListViewType): InvoiceListAdapter {
        val adapter = InvoiceListAdapter(null, listener!!, this, viewType)
        recyclerView!!.adapter = adapter
        return adapter
    }

    /**
     * customerId -1 sends no customer, 0 asks for my customers, and a positive id filters by that
     * customer. refreshDate chooses apiCode over invoiceDays for the date range. Old scroll
     * listeners are cleared before the new one is added, and page 1 is requested directly because
     * the listener only fires on scroll.
     */
    private fun setupInvoicePaging(statusKey: String?, customerId: Int, pinnedOnly: Boolean, refreshDate: Boolean) {
        hideEmptyState()
        freshAdapter(InvoiceOrderListViewType.LIST_VIEW)
        recyclerView!!.clearOnScrollListeners()
        pagingListener = InvoicePagingListener(customerId, refreshDate, statusKey, pinnedOnly, recyclerView!!.layoutManager)
        recyclerView!!.addOnScrollListener(pagingListener!!)
        pagingListener!!.onLoadMore(1)
    }

    /**
     * The single invoice object is wrapped in a one-element list for the adapter. Scroll listeners
     * are removed, so no further pages are requested.
     */
    private fun loadInvoiceById(invoiceId: String) {
        recyclerView!!.clearOnScrollListeners()
        val adapter = freshAdapter(InvoiceOrderListViewType.LIST_VIEW)
        showProgressBar()
        NetworkingService.getInstance().anNewStackAPIsGET("invoices/$invoiceId", null, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                hideProgressBar()
                adapter.appendInvoices(CommonUtils.singletonJsonList(response).toMutableList())
            }

            override fun onError(error: ANError) {
                hideProgressBar()
            }
        })
    }

    /**
     * Searches across all customers with the apiCode date range. Only this response's resultList
     * is shown, with no further pages and no change to the empty state.
     */
    private fun searchByDocumentNumber(query: String) {
        recyclerView!!.clearOnScrollListeners()
        val adapter = freshAdapter(InvoiceOrderListViewType.SEARCH_VIEW)
        val map = HashMap<String, String>()
        map["documentNumber"] = query
        map["dateRange"] = AppConfig.getInstance().apiCode
        map["allCustomers"] = "true"
        showProgressBar()
        NetworkingService.getInstance().anNewStackAPIsGET("invoices/search", map, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                hideProgressBar()
                adapter.appendInvoices(CommonUtils.toJsonObjectList(response.optJSONArray("resultList")).toMutableList())
            }

            override fun onError(error: ANError) {
                hideProgressBar()
            }
        })
    }

    /**
     * Example: customer {"id":5,"name":"N"}, a key with value "Open", and pinned give the FILTERS
     * format filled with "N, Open" followed by the localized PINNED string. With nothing to show,
     * the bar is hidden, though its text is still set.
     */
    private fun updateFilterMessage(g: InvoiceOrderListFilterEvent) {
        val customerObject = g.getCustomerId()
        val parts = ArrayList<String>()
        // The customer name is left out for the all-customers id -1.
        if (customerObject != null && customerObject.optInt("id") != -1) parts.add(customerObject.optString("name"))
        if (g.key != null && g.value != null) parts.add(g.value!!)
        if (g.isPinned) parts.add(getString(R.string.PINNED))
        messageBar!!.visibility = if (parts.isEmpty()) View.GONE else View.VISIBLE
        messageBar!!.message.text = String.format(getString(R.string.FILTERS), parts.joinToString(", "))
    }

    /**
     * There is one instance per paging session, and its fields are the filter that every page
     * request repeats. The layout manager must be a LinearLayoutManager or the cast in the
     * superclass call throws; onViewCreated installs one.
     */
    inner class InvoicePagingListener(private val filterCustomerId: Int, private val refreshDate: Boolean, private val statusKey: String?,
                                      private val pinnedOnly: Boolean, layoutManager: RecyclerView.LayoutManager?) :
        EndlessRecyclerScrollListener(layoutManager as LinearLayoutManager) {

        override fun onLoadMore(page: Int) {
            showProgressBar()
            // If this base map already holds a customerId, that value is kept, as the check below
            // shows.
            val map = CommonUtils.buildCustomerFilterParams(false)
            map["dateRange"] = if (refreshDate) AppConfig.getInstance().apiCode else AppConfig.getInstance().helper.invoiceDays.toString()
            if (statusKey != null) map["statusGroupKey"] = statusKey
            if (filterCustomerId > 0 && !map.containsKey("customerId")) map["customerId"] = filterCustomerId.toString()
            // "My customers" keeps id 0 from the list settings.
            if (filterCustomerId == 0) map["myCustomers"] = "true"
            // Pages count from 1 here but from 0 on the server.
            map["page"] = (page - 1).toString()
            // Page size comes from R.integer.paginationInt, so each request asks for that many
            // invoices.
            map["size"] = resources.getInteger(R.integer.paginationInt).toString()
            if (pinnedOnly) map["pinnedByUser"] = "true"
            // The adapter is read when the request starts, so a page goes to the session that
            // asked for it even if the adapter is swapped before the page arrives.
            val adapter = recyclerView!!.adapter as InvoiceListAdapter
            NetworkingService.getInstance().anNewStackAPIsGET("invoices", map, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    hideProgressBar()
                    adapter.appendInvoices(CommonUtils.toJsonObjectList(response.optJSONArray("resultList")).toMutableList())
                }

                override fun onError(error: ANError) {
                    hideProgressBar()
                }
            })
        }
    }

    companion object {
        /**
         * Tag for the debug log written when the customer id cannot be set.
         */
        private val TAG = InvoiceListFragment::class.java.name
        val savedFilterKey = "INVOICE_LIST_SEARCH_KEY"
    }
}

/*
 * Shows a paged list of orders in a RecyclerView and reloads it in response to event-bus events,
 * fragment arguments and pull-to-refresh. Most loads go through setupOrderPaging, which requests
 * GET "orders" with filter parameters, or setupSearchPaging, which POSTs to "po-list-search" and
 * reshapes the header/data reply with parseOrders; searchByDocumentNumber and loadOrderById make
 * single requests instead. Each path swaps the scroll listeners and feeds an OrderListAdapter.
 * Fields such as currentQuery, customerId, isPinned, refreshDateRange, category and currentPage
 * remember the last load, so refresh and a return from a detail view can repeat it.
 * saveStateBeforeDetail must run before a detail view opens, because onViewCreated reads
 * isReturning, savedPage and savedOrders to rebuild the list rather than start from page 1.
 */
package de

import leads.OrderListAdapter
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
import navigation.JsonContainer
import navigation.LocalizedTitle
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceAndOrderListPopUpCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceAndOrderListSettingCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListMessageBarCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import app.common.AppConfig
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import dashboard.WorkQueue
import crm.state.InvoiceOrderListFilterEvent
import crm.state.OrderConfirmationCompletedEvent
import crm.state.OrderInvoiceListPinEvent
import crm.state.OrderToInvoiceGatewayEvent
import crm.state.PinFlag
import crm.state.PopEnumEvent
import crm.state.SearchQueryEvent
import crm.state.ValueHolder
import app.notify.listeners.StatusListener
import app.logging.Logger
import screens.FragmentType
import app.order.OrderListQuery
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.pagination.EndlessRecyclerScrollListener
import crypto.keys.PreferenceStore
import app.swipe.ItemSwipeCallback
import types.FilterAction
import types.InvoiceOrderListViewType
import app.ui.BaseSupplierFragment

/**
 * The fragment passes itself to OrderListAdapter and ItemSwipeCallback; as a StatusListener, its
 * onStatusChanged posts pin changes to the server.
 */
class OrderListFragment : BaseSupplierFragment(), StatusListener {

    /**
     * Adapter position recorded by saveStateBeforeDetail. The restore methods use it to choose the
     * title state and the scroll target, then set it back to 0.
     */
    private var savedPage: Int = 0
    /**
     * The endless-scroll listener for the current load, replaced by each setupOrderPaging or
     * setupSearchPaging call. setupAdapter scrolls through its layout manager.
     */
    private var pagingListener: EndlessRecyclerScrollListener? = null
    /**
     * Rows copied from the adapter by saveStateBeforeDetail. setupAdapter hands them to the new
     * adapter so the list reappears without reloading its earlier pages.
     */
    private var savedOrders: MutableList<JSONObject>? = null
    /**
     * Set by saveStateBeforeDetail and cleared by the restore methods. onViewCreated restores the
     * saved list only while it is true. OrderConfirmationCompletedEvent clears it to force a fresh
     * load.
     */
    private var isReturning: Boolean = false
    /**
     * The last filter that carried data. Pull-to-refresh replays it; a search, a message-bar
     * cancel and a Tile_New start clear it.
     */
    private var lastFilterEvent: InvoiceOrderListFilterEvent? = null
    /**
     * One-based page requested last, plus one after each reply. After pages 1 and 2 have loaded it
     * holds 3. Restores pass it as startFrom, so paging resumes at page 3 (server page index 2).
     */
    private var currentPage: Int = 0
    /**
     * Status-group key of the last setupOrderPaging call; null sends no statusGroupKey.
     */
    private var currentQuery: String? = null
    /**
     * Customer filter of the last load. -1 sends no customer, 0 sends allCustomers=false, and any
     * other value becomes the customerId parameter.
     */
    private var customerId: Int = 0
    private var isPinned: Boolean = false
    /**
     * When true, the order request's dateRange is AppConfig's apiCode instead of the helper's
     * orderDays.
     */
    private var refreshDateRange: Boolean = false
    /**
     * True in category mode, where the list comes from setupSearchPaging. Refresh then repeats
     * that search, and onResume hides the title container.
     */
    private var isCustomFilter: Boolean = false
    /**
     * Search key for category mode, sent through SearchPagingListener and copied into every row
     * that parseOrders builds.
     */
    private var category: String? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: AppCompatTextView? = null
    private var searchBar: InvoiceListSearchBarCustomView? = null
    private var messageBar: InvoiceListMessageBarCustomView? = null
    private var popUp: InvoiceAndOrderListPopUpCustomView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var settingView: InvoiceAndOrderListSettingCustomView? = null
    private var progressBar: ProgressBar? = null
    /**
     * In OrderPagingListener, true builds the customer parameters with true and uses apiCode as
     * dateRange; false builds them with false and uses orderDays. onDismiss also branches on it.
     */
    private var isSearchMode: Boolean = false
    /**
     * Set for the Tile_New action; after that, pull-to-refresh only stops the spinner.
     */
    private var isTileCollection: Boolean = false
    /**
     * The ItemTouchHelper currently attached. attachSwipeHelper detaches it before making a new
     * one, so repeated calls leave one helper on the list.
     */
    private var swipeHelper: ItemTouchHelper? = null

    @Subscribe(sticky = true)
    fun onEvent(iEvent: OrderListQuery) {
        // Reloads with the event's key but keeps the current customer, pin and date settings,
        // resuming at currentPage. Removed so that it is handled once.
        EventBus.getDefault().removeStickyEvent(iEvent)
        // currentPage becomes startFrom, so setupOrderPaging requests that page directly instead
        // of page 1.
        setupOrderPaging(iEvent.key, customerId, isPinned, refreshDateRange, currentPage.toString())
    }

    /**
     * Every popup event restores the gray toolbar and hides the popup. Only FilterAction.Update
     * also enters search mode, so the reload below uses the apiCode date range.
     */
    @Subscribe
    fun onEvent(invoiceAndOrderListPopUpEvent: PopEnumEvent) {
        listener!!.setToolbarGrayBackground(true)
        popUp!!.visibility = View.GONE
        if (invoiceAndOrderListPopUpEvent.popEnum === FilterAction.Update) {
            isSearchMode = true
            messageBar!!.visibility = View.GONE
            listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
            listener!!.showSecondRightIcon(R.drawable.ic_sap_icon_search, "Search")
            resetAdapter()
            setupOrderPaging(null, -1, false, false, null)
            return
        }
    }

    /**
     * Drops the current rows and scroll listeners, then reloads. An event with data becomes the
     * filter that refresh replays; an event without data loads the unfiltered list.
     */
    @Subscribe
    fun onEvent(invoiceOrderListFilterEvent: InvoiceOrderListFilterEvent) {
        Logger.getInstance().storeSessionFromFragment(this)
        resetList()
        listener!!.showToolbar()
        settingView!!.visibility = View.GONE
        if (invoiceOrderListFilterEvent.isWithData) {
            // The "all customers" choice is recognised by its localized name, not by an id.
            if (invoiceOrderListFilterEvent.getCustomerId()!!.optString("name").equals(getString(R.string.ALL_CUSTOMERS), ignoreCase = true)) {
                try {
                    // optInt turns the string "-1" into -1, which OrderPagingListener treats as no
                    // customer filter.
                    invoiceOrderListFilterEvent.getCustomerId()!!.put("id", "-1")
                } catch (e: JSONException) {
                    Logger.getInstance().logDebug<String>(TAG, e.message)
                }

            }
            lastFilterEvent = invoiceOrderListFilterEvent
            updateFilterMessage(invoiceOrderListFilterEvent)
            // refreshDate is true, so this load uses apiCode as its dateRange.
            setupOrderPaging(invoiceOrderListFilterEvent.key, invoiceOrderListFilterEvent.getCustomerId()!!.optInt("id"), invoiceOrderListFilterEvent.isPinned, true, null)
            return
        }
        setupOrderPaging(null, -1, false, false, null)
    }

    /**
     * The filter is dropped, so a later refresh does not reapply it to search results.
     */
    @Subscribe
    fun onEvent(invoiceAndOrderListSearchEvent: SearchQueryEvent) {
        Logger.getInstance().storeSessionFromFragment(this)
        resetAdapter()
        lastFilterEvent = null
        // A null query means the search was closed. Removing the stored query keeps the next
        // return from detail from rerunning it.
        if (invoiceAndOrderListSearchEvent.query == null) {
            listener!!.showToolbar()
            searchBar!!.visibility = View.GONE
            listener!!.showTitleContainer()
            PreferenceStore.getInstance().remove(SEARCH_STATE_KEY)
            setupOrderPaging(null, -1, false, false, null)
            return
        }
        searchByDocumentNumber(invoiceAndOrderListSearchEvent.query!!)
    }

    /**
     * Reacts only to the value "order", the collection type onViewCreated sets on the message bar.
     * It clears search and filter and reloads with the apiCode date range.
     */
    @Subscribe
    fun onEvent(messageBarCancelEvent: ValueHolder) {
        Logger.getInstance().storeSessionFromFragment(this)
        if (messageBarCancelEvent.value!!.equals("order", ignoreCase = true)) {
            messageBar!!.visibility = View.GONE
            resetAdapter()
            if (searchBar!!.visibility == View.VISIBLE) {
                searchBar!!.closeButton.performClick()
                searchBar!!.visibility = View.GONE
            }
            lastFilterEvent = null
            setupOrderPaging(null, -1, false, true, null)
        }
    }

    /**
     * Passes the pin flag straight to the adapter; the list is not reloaded.
     */
    @Subscribe
    fun onEvent(event: PinFlag) {
        (recyclerView!!.adapter as OrderListAdapter).updatePinned(event.isShouldPin)
    }

    /**
     * Only removes the sticky event, so it is not delivered to this fragment again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(oiEvent: OrderToInvoiceGatewayEvent) {
        Logger.getInstance().logDebug<String>(TAG, "OrderToInvoiceGatewayStickyEvent - stickyEvent in Order List Fragment - cancel the event on backflow  ************************ " + oiEvent)
        EventBus.getDefault().removeStickyEvent(oiEvent)
    }

    @Subscribe(sticky = true)
    fun onEvent(event: OrderConfirmationCompletedEvent) {
        Logger.getInstance().logDebug<Class<OrderListFragment>>(OrderListFragment::class.java, "onEvent(OrderConfrimationCompletedEvent event)  **************** ")
        // A confirmed order changed its status: the list loads again instead of showing its saved rows.
        EventBus.getDefault().removeStickyEvent(event)
        isReturning = false
    }

    /**
     * A pin change from the detail view is applied 1000 ms later to whatever adapter the
     * RecyclerView holds then, at pinnedSelectedPosition. Events of other view types are only
     * removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(pSyncOrderListEvent: OrderInvoiceListPinEvent) {
        if (pSyncOrderListEvent.orderInvoiceListViewTypes === InvoiceOrderListViewType.PINNED_ORDER_FROM_DETAIL_VIEW) {
            val j = recyclerView!!.adapter!!.itemCount
            Logger.getInstance().logDebug(OrderListFragment::class.java, "onEvent(PinnedSyncListEvent pSyncOrderListEvent) **************** " + j)
            Handler().postDelayed({
                Logger.getInstance().logDebug(this@OrderListFragment.javaClass, "onEvent(PinnedSyncListEvent pSyncOrderListEvent) in Handler - Pin Value **************** " + pSyncOrderListEvent.isShouldPin)
                Logger.getInstance().logDebug(OrderListFragment::class.java, "onEvent(PinnedSyncListEvent pSyncOrderListEvent) in Handler - Pin Selected Position **************** " + pSyncOrderListEvent.pinnedSelectedPosition)
                (recyclerView!!.adapter as OrderListAdapter).updatePinnedAt(pSyncOrderListEvent.isShouldPin, pSyncOrderListEvent.pinnedSelectedPosition)
            }, 1000)
        }
        EventBus.getDefault().removeStickyEvent(pSyncOrderListEvent)
    }

    /**
     * Columns requested from "po-list-search". parseOrders looks up these same keys in the reply's
     * headers, so a key dropped here makes getAttributeIndex fall back to column 0.
     */
    private fun buildColumnsJson(): JSONArray {
        val array = JSONArray()
        val keys = arrayOf("payloadId", "orderNumber", "customer", "date", "amount", "orderStatus")
        for (k in keys) {
            val `object` = JSONObject()
            `object`.put("key", k)
            array.put(`object`)
        }
        return array
    }

    /**
     * The search runs before any filter paging, and no paging listener is attached, so the list
     * shows only the matches for the stored query.
     */
    private fun callSearchAfterComingBackFromDetail(earlierStateOrderListSearchQuery: String) {
        setupAdapter()
        isReturning = false
        searchBar!!.visibility = View.VISIBLE
        // The bar holds the query again, so onDestroyView keeps it for the next return from detail.
        searchBar!!.setSearchQueryWithEarlierState(earlierStateOrderListSearchQuery)
        searchByDocumentNumber(earlierStateOrderListSearchQuery)
    }

    /**
     * Removing the scroll listeners first keeps an old paging listener from loading rows into the
     * emptied adapter.
     */
    private fun resetList() {
        recyclerView!!.clearOnScrollListeners()
        resetAdapter()
    }

    private fun resetAdapter() {
        (recyclerView!!.adapter as OrderListAdapter).reset()
    }

    /**
     * Rebuilds the adapter from savedOrders and resumes order paging at currentPage, so later
     * pages append after the saved rows. savedPage 10 hides the title at once, and the delayed
     * restore then scrolls to position 10; savedPage 2 shows the title unless search is open, and
     * the restore scrolls to the top.
     */
    private fun restoreAfterDetail() {
        setupAdapter()
        if (savedPage > 4) {
            listener!!.hideTitleContainer()
        } else if (searchBar!!.visibility != View.VISIBLE) {
            listener!!.showTitleContainer()
        }
        scheduleScrollRestore(savedPage)
        // Cleared before the reload, so a later onViewCreated does not restore the same state
        // twice.
        isReturning = false
        // Reset after scheduleScrollRestore has taken the value, so the next setupAdapter scrolls
        // to the top.
        savedPage = 0
        Logger.getInstance().logDebug(OrderListFragment::class.java, "comingBackFromOrderDetail() - current_page  **************** " + currentPage)
        // Repeats the last order query with its stored customer, pin and date settings.
        setupOrderPaging(currentQuery, customerId, isPinned, refreshDateRange, currentPage.toString())
        refreshToolbar()
    }

    /**
     * Like restoreAfterDetail, but for category mode. It always hides the title container, sets
     * isCustomFilter and resumes setupSearchPaging with the stored category at currentPage.
     */
    private fun restoreAfterDetailSelect() {
        setupAdapter()
        if (savedPage > 4) {
            listener!!.hideTitleContainer()
        } else if (searchBar!!.visibility != View.VISIBLE) {
            listener!!.showTitleContainer()
        }
        scheduleScrollRestore(savedPage)
        isReturning = false
        savedPage = 0
        Logger.getInstance().logDebug(OrderListFragment::class.java, "comingBackFromOrderDetail() - current_page  **************** " + currentPage)
        listener!!.hideTitleContainer()
        listener!!.setToolbarTitle(getString(R.string.SELECT_ORDER), FragmentType.OrderList)
        isCustomFilter = true
        setupSearchPaging(category, currentPage.toString())
        listener!!.hideFirstAndSecondRightIcons()
        refreshToolbar()
    }

    /**
     * barVisibility is applied only when showMessageBar is true. loadCategory passes false, so its
     * View.VISIBLE leaves the message bar as it was.
     */
    private fun setToolbarState(searchMode: Boolean, barVisibility: Int, icon: Int, showMessageBar: Boolean, menuName: String) {
        isSearchMode = searchMode
        listener!!.showSecondRightIcon(icon, menuName)
        if (showMessageBar) {
            messageBar!!.visibility = barVisibility
        }
    }

    /**
     * Hides the back icon and asks the host to reload its own data through loadData.
     */
    private fun refreshToolbar() {
        listener!!.hideBackIcon()
        listener!!.loadData()
    }

    private fun hideProgressBar() {
        progressBar!!.visibility = View.GONE
    }

    /**
     * A null startFrom loads page 1. A number is passed to setCurrentPage and that page loads at
     * once. Unlike setupOrderPaging, this does not attach the title/refresh scroll listener and
     * does not store category.
     */
    private fun setupSearchPaging(category: String?, startFrom: String?) {
        var startFrom = startFrom
        emptyView!!.visibility = View.GONE
        refreshLayout!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.clearOnScrollListeners()
        pagingListener = SearchPagingListener(category, recyclerView!!.layoutManager)
        recyclerView!!.addOnScrollListener(pagingListener!!)
        if (startFrom == null) {
            startFrom = "1"
        } else {
            pagingListener!!.setCurrentPage(Integer.parseInt(startFrom))
        }
        pagingListener!!.onLoadMore(Integer.parseInt(startFrom))
    }

    /**
     * Stores the query in fields before building the listener, so refresh and restoreAfterDetail
     * can repeat it. The new listener keeps its own copies of these values, so a later change to
     * the fields does not alter the load in progress. The title/refresh listener is added after
     * the first page is requested.
     */
    private fun setupOrderPaging(statusKey: String?, customerId: Int, pinnedOnly: Boolean, refreshDate: Boolean, startFrom: String?) {
        var startFrom = startFrom
        (emptyView ?: AppCompatTextView(context!!)).visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        currentQuery = statusKey
        this.customerId = customerId
        isPinned = pinnedOnly
        refreshDateRange = refreshDate
        recyclerView?.clearOnScrollListeners()
        pagingListener = OrderPagingListener(customerId, refreshDate, statusKey, pinnedOnly, recyclerView?.layoutManager)
        recyclerView?.addOnScrollListener(pagingListener!!)
        if (startFrom == null) {
            startFrom = "1"
        } else {
            // For example, startFrom "3" sets the listener to page 3 and requests server page 2.
            pagingListener?.setCurrentPage(Integer.parseInt(startFrom))
        }
        pagingListener?.onLoadMore(Integer.parseInt(startFrom))
        attachScrollListener()
    }

    /**
     * Fetches one order from "orders/<documentNumber>" and shows it as the only row. No paging
     * listener remains, so scrolling loads nothing more. An error only hides the progress bar.
     */
    private fun loadOrderById(documentNumber: String) {
        recyclerView!!.clearOnScrollListeners()
        showProgressBar()
        NetworkingService.getInstance().anNewStackAPIsGET("orders/" + documentNumber, null, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                hideProgressBar()
                // The reply is treated as a single order object and wrapped in a one-item list.
                val orders = CommonUtils.singletonJsonList(response)
                (recyclerView!!.adapter as OrderListAdapter).replaceItems(orders)
            }

            override fun onError(error: ANError) {
                hideProgressBar()
            }
        })
        // The request runs asynchronously, so this listener is attached before the reply arrives.
        attachScrollListener()
    }

    /**
     * Retrieves the index of a given attribute name from the provided header list.
     *
     * @param headerArrayList The list of headers to search within.
     * @param attributeName   The attribute name to find.
     * @return The index of the attribute if found; otherwise, 0.
     */
    private fun getAttributeIndex(headerArrayList: ArrayList<String>, attributeName: String): Int {
        val size = headerArrayList.size
        // A linear scan where the first match wins. With headers ["payloadId", "orderNumber"],
        // "orderNumber" gives 1 and "amount" gives 0.
        for (i in 0 until size) {
            if (headerArrayList[i] == attributeName) {
                return i
            }
        }
        Logger.getInstance().logDebug<String>(TAG, "getPositionOfAttribute() - Header not found - returning 0 **************** ")
        return 0  // Default index if attribute is not found
    }

    /**
     * The old helper is detached first because onViewCreated may call this several times on one
     * path.
     */
    private fun attachSwipeHelper() {
        swipeHelper?.attachToRecyclerView(null)
        swipeHelper = ItemTouchHelper(ItemSwipeCallback(0, 4, recyclerView!!, this@OrderListFragment, baseActivity!!))
        swipeHelper!!.attachToRecyclerView(recyclerView)
    }

    /**
     * Builds the adapter from savedOrders, so it must run before anything resets savedPage. The
     * scroll to savedPage goes through the paging listener's layout manager.
     */
    private fun setupAdapter(isEmpty: Boolean = false) {
        if (!isEmpty) attachSwipeHelper()
        recyclerView!!.addItemDecoration(SpacingItemDecoration(baseActivity!!.resources.getDimensionPixelSize(R.dimen._1sdp), true, baseActivity!!.resources.getDimensionPixelSize(R.dimen._7sdp)))
        recyclerView!!.adapter = OrderListAdapter(savedOrders, listener!!, this@OrderListFragment, InvoiceOrderListViewType.LIST_VIEW, isEmpty)
        pagingListener!!.layoutManager.scrollToPosition(savedPage)
    }

    /**
     * Installs an adapter with no rows. Page replies read recyclerView.adapter only when they
     * arrive, so a request started just before this call adds its rows to this adapter. Collection
     * mode passes true to the adapter, skips the swipe helper and leaves the title container
     * alone.
     */
    private fun setupEmptyAdapter(isCollection: Boolean = false) {
        val adapter: OrderListAdapter
        if (!isCollection) {
            attachSwipeHelper()
            adapter = OrderListAdapter(null, listener!!, this, InvoiceOrderListViewType.LIST_VIEW, false)
        } else adapter = OrderListAdapter(null, listener!!, this, InvoiceOrderListViewType.LIST_VIEW, true)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(baseActivity!!.resources.getDimensionPixelSize(R.dimen._1sdp), true, baseActivity!!.resources.getDimensionPixelSize(R.dimen._7sdp)))
        recyclerView!!.adapter = adapter
        refreshToolbar()
        if (searchBar!!.visibility != View.VISIBLE && !isCollection) listener!!.showTitleContainer()
    }

    /**
     * Runs 100 ms later on a new Handler. A page above 3 scrolls to that position and hides the
     * title; otherwise the list returns to the top. For example, 5 scrolls to row 5 and 3 scrolls
     * to row 0.
     */
    private fun scheduleScrollRestore(page: Int) {
        val delayInMillis: Long = 100        // Define delay duration in milliseconds
        Handler().postDelayed({
            if (page > 3) {
                recyclerView!!.scrollToPosition(page)
                listener!!.hideTitleContainer()
            } else {
                recyclerView!!.scrollToPosition(0)
            }
        },
            delayInMillis // Delay in milliseconds
        )
    }

    /**
     * Removes the paging listeners, so only matches are shown and scrolling loads nothing more.
     * The adapter is switched to SEARCH_VIEW before the request. The search spans all customers
     * and the apiCode date range, and the reply replaces all rows. An empty result shows the empty
     * state; an error only hides the progress bar.
     */
    private fun searchByDocumentNumber(query: String) {
        recyclerView!!.clearOnScrollListeners()
        val map: HashMap<String, String> = HashMap()
        map["documentNumber"] = query
        map["dateRange"] = AppConfig.getInstance().apiCode
        map["allCustomers"] = "true"
        showProgressBar()
        (recyclerView!!.adapter as OrderListAdapter).setViewType(InvoiceOrderListViewType.SEARCH_VIEW)
        NetworkingService.getInstance().anNewStackAPIsGET("orders/search", map, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                hideProgressBar()
                val orders = CommonUtils.toJsonObjectList(response.optJSONArray("resultList"))
                (recyclerView!!.adapter as OrderListAdapter).replaceItems(orders)
                if (orders.isEmpty()) {
                    showEmptyState()
                }
            }

            override fun onError(error: ANError) {
                hideProgressBar()
            }
        })
        attachScrollListener()
    }

    /**
     * The search request starts before setupEmptyAdapter(true) installs the adapter; its reply
     * appends to the adapter present when it arrives. Storing category lets refresh and
     * parseOrders reuse it.
     */
    private fun loadCategory(category: String?, isCustom: Boolean) {
        this.category = category
        isCustomFilter = isCustom
        listener!!.setToolbarTitle(getString(R.string.SELECT_ORDER), FragmentType.OrderList)
        listener!!.hideTitleContainer()
        setupSearchPaging(category, null)
        setupEmptyAdapter(true)
        setToolbarState(true, View.VISIBLE, R.drawable.ic_sap_icon_search, false, "Search")
        listener!!.hideFirstAndSecondRightIcons()
    }

    /**
     * Joins the active filters with commas: the customer name unless its id is -1, the event's
     * value when its key is set, and the pinned label. Customer "A" with id 5, value "Open" and
     * pinned gives "A, Open, Pinned". With no filters the bar is hidden, though its text is still
     * set.
     */
    private fun updateFilterMessage(g: InvoiceOrderListFilterEvent) {
        messageBar!!.visibility = View.VISIBLE
        messageBar!!.cancel.visibility = View.VISIBLE
        val customerObject = g.getCustomerId()
        var _first = false
        val builder = StringBuilder()
        if (customerObject != null && customerObject.optInt("id") != -1) {
            builder.append(customerObject.optString("name"))
            _first = true
        }
        if (g.key != null) {
            // The comma is written only when something came before it. A status filter alone gives
            // "Open", not ", Open".
            if (_first) {
                builder.append(", ")
            }
            builder.append(g.value)
            _first = true
        }
        if (g.isPinned) {
            if (_first) {
                builder.append(", ")
            }
            builder.append(getString(R.string.PINNED))
        }
        if (builder.toString().isEmpty()) {
            messageBar!!.visibility = View.GONE
        }
        messageBar!!.message.text = String.format(getString(R.string.FILTERS), builder.toString())
    }

    /**
     * Each call adds another listener. Any scroll or touch stops the refresh spinner. The title
     * container shows only when idle at the top with no open search bar; any other scroll state
     * calls hideTitleContainer.
     */
    private fun attachScrollListener() {
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                refreshLayout!!.isRefreshing = false

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                refreshLayout!!.isRefreshing = false

                // canScrollVertically(-1) is false only when the list is at its top.
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (searchBar!!.visibility != View.VISIBLE) {
                        listener!!.showTitleContainer()
                    }
                } else {
                    listener!!.hideTitleContainer()
                }
            }
        })

        refreshLayout!!.setOnTouchListener { _, _ ->
            refreshLayout!!.isRefreshing = false
            false
        }
        // With this set, the layout drops touches that arrive while another visible window covers
        // it.
        refreshLayout!!.filterTouchesWhenObscured = true
    }

    private fun showProgressBar() {
        progressBar!!.visibility = View.VISIBLE
    }

    /**
     * In search mode, reopens the search bar and presses its close button. Otherwise it shows the
     * popup on a transparent toolbar; a PopEnumEvent hides the popup again.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (isSearchMode) {
            listener!!.hideTitleContainer()
            searchBar!!.visibility = View.VISIBLE
            searchBar!!.closeButton.performClick()
        } else {
            listener!!.setToolbarTransparentBackground(true)
            popUp!!.visibility = View.VISIBLE
        }
    }

    /**
     * Turns a reply with a "headers" array of column names and a "data" array of row arrays into
     * order objects. Each cell is found by its header's index. A missing "headers" or "data"
     * throws at the !!. docId repeats payloadId, and every row is marked unpinned, custom and
     * tagged with category.
     */
    fun parseOrders(anMobileInvoiceAndOrderCollectionResponse: JSONObject): ArrayList<JSONObject> {
        val headers = anMobileInvoiceAndOrderCollectionResponse.optJSONArray("headers")
        val headerArrayList = CommonUtils.toStringList(headers!!) // get headers in array list

        val newJsonArray = anMobileInvoiceAndOrderCollectionResponse.optJSONArray("data") // get data in json array
        val orderList = CommonUtils.toJsonArrayList(newJsonArray!!) // get data in json array list

        var obj: JSONObject
        var arr: JSONArray
        val poList = ArrayList<JSONObject>()
        for (it in orderList.listIterator()) {
            obj = JSONObject()
            arr = it
            obj.put("payloadId", arr[getAttributeIndex(headerArrayList as ArrayList<String>, "payloadId")])
            obj.put("docId", arr[getAttributeIndex(headerArrayList, "payloadId")])
            obj.put("documentNumber", arr[getAttributeIndex(headerArrayList, "orderNumber")])
            obj.put("created", arr[getAttributeIndex(headerArrayList, "date")])
            obj.put("amount", arr[getAttributeIndex(headerArrayList, "amount")])
            obj.put("buyerName", arr[getAttributeIndex(headerArrayList, "customer")])

            val statusJson = JSONObject()
            // The orderStatus cell must be a JSON object, or the cast throws. A status {"text":
            // "Open", "key": "OPEN"} becomes {"text": "Open", "value": "OPEN"}.
            val statusObject = (arr[getAttributeIndex(headerArrayList, "orderStatus")]) as JSONObject
            statusJson.put("text", statusObject.optString("text"))
            statusJson.put("value", statusObject.optString("key"))

            obj.put("dashboardStatus", statusJson)
            obj.put("hideAmount", false)
            obj.put("isPinned", false)
            obj.put("isCustom", true)
            obj.put("category", category)
            poList.add(obj)
        }
        Logger.getInstance().logDebug(OrderListFragment::class.java, "poList  **************** $poList")
        return poList
    }

    /**
     * Hides the refresh layout together with the list, so pull-to-refresh is unavailable until a
     * setup method or hideEmptyState shows them again. The message includes AppConfig's apiCode.
     */
    fun showEmptyState() {
        emptyView!!.visibility = View.VISIBLE
        emptyView!!.text = (getString(R.string.NO_RESULTS_FROM, AppConfig.getInstance().apiCode))
        refreshLayout!!.visibility = View.GONE
        recyclerView!!.visibility = View.GONE
    }

    fun hideEmptyState() {
        emptyView!!.visibility = View.GONE
        refreshLayout!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.VISIBLE
    }

    /**
     * Posts a pin or unpin action for the given id to "docAction". Both callbacks are empty, so
     * the list's rows are not changed here.
     */
    override fun onStatusChanged(pId: String, pinned: Boolean) {
        val body = NetworkingServiceHelper.setPinUnPinJSONObject(pId, pinned)
        NetworkingService.getInstance().anNewStackAPIsPost("docAction", body, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {}

            override fun onError(error: ANError) {}
        })
    }

    /**
     * Hides the bottom navigation and title, shows the settings view and clears the list without
     * loading anything.
     */
    override fun onRefresh() {
        super.onRefresh()
        listener!!.hideBottomNavigation()
        listener!!.hideTitleContainer()
        settingView!!.visibility = View.VISIBLE
        resetList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_list, container, false)
    }

    /**
     * A visible search bar stores its query under SEARCH_STATE_KEY; the LocalizedTitle return path
     * in onViewCreated reads it back. Any exception here is only logged.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.getInstance().logDebug<String>(TAG, "onDestroyView() - OrderListFragment **************** ")
        CommonUtils.hideKeyboardIfShown(baseActivity!!)
        try {
            if (searchBar!!.visibility == View.VISIBLE) {
                searchBar!!.setStateQueryToPreferences(SEARCH_STATE_KEY)
            }
        } catch (e: Exception) {
            Logger.getInstance().logDebug(OrderListFragment::class.java, "Adding ORDER_LIST_SEARCH_KEY Exception - Order List Fragment onDestroyView() ************")
        }

    }

    override fun onPause() {
        super.onPause()
        // Events posted while paused are missed, except sticky ones, which arrive when onResume
        // registers again.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (searchBar!!.visibility == View.VISIBLE) {
            listener!!.showCustomToolbar()
        } else {
            listener!!.showDefaultToolbar()
        }
        listener!!.hideBackIcon()
        listener!!.showDefaultToolbar()
        listener!!.setToolbarGrayBackground(true)
        // Category mode keeps the title container hidden whenever the screen resumes.
        if (isCustomFilter) listener!!.hideTitleContainer()
        listener!!.enableEditing()
    }

    /**
     * Binds the views, sets up pull-to-refresh and registers for events, then picks a load from
     * the fragment arguments. A JsonContainer is dispatched by its action string; a LocalizedTitle
     * is dispatched by whether its text contains a category key and by isReturning. With no
     * arguments, only isPinned is reset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.getInstance().storeSessionFromFragment(this)
        handler = Handler()
        listener!!.setFragmentCallback(this)

        settingView = view.findViewById(R.id.invoice_list_setting)
        settingView!!.setOrder(true)
        recyclerView = view.findViewById(R.id.recycler_view_container)
        recyclerView!!.layoutManager = LinearLayoutManager(baseActivity)
        emptyView = view.findViewById(R.id.empty_order_invoice_list)
        messageBar = view.findViewById(R.id.message_display_msg)
        messageBar!!.setCollectionType("order")
        searchBar = view.findViewById(R.id.invoice_list_search_bar)
        // Pressing close first resets any query the bar holds before it is hidden.
        searchBar!!.closeButton.performClick()
        searchBar!!.visibility = View.GONE
        searchBar!!.searchView.queryHint = getString(R.string.SEARCH_ORDER)
        searchBar!!.showCancelButton()
        CommonUtils.hideKeyboardDelayed(searchBar, baseActivity!!)
        progressBar = view.findViewById(R.id.order_invoice_list_progress_view)
        popUp = view.findViewById(R.id.invoice_list_dialog_pop_up)
        popUp!!.action.text = String.format(getString(R.string.VIEW_ALL), getString(R.string.ORDERS))
        refreshLayout = view.findViewById(R.id.refresh_layout)
        // Refresh closes an open search, enters search mode and hides the message bar. It then
        // replays, in this order of preference, the last filter, the category search, or the
        // unfiltered list. Because isSearchMode is now true, order pages use the apiCode date
        // range.
        refreshLayout!!.setOnRefreshListener {
            refreshLayout!!.isRefreshing = false
            if (isTileCollection) return@setOnRefreshListener
            if (searchBar!!.visibility == View.VISIBLE) {
                searchBar!!.closeButton.performClick()
                searchBar!!.visibility = View.GONE
                listener!!.showTitleContainer()
            }
            listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
            setToolbarState(true, View.GONE, R.drawable.ic_sap_icon_search, true, "Search")
            resetList()
            if (lastFilterEvent != null) {
                updateFilterMessage(lastFilterEvent!!)
                setupOrderPaging(lastFilterEvent!!.key, lastFilterEvent!!.getCustomerId()!!.optInt("id"), lastFilterEvent!!.isPinned, true, null)
            } else if (isCustomFilter) {
                Logger.getInstance().logDebug<String>(TAG, "isCustom true - Refresh **************** $isCustomFilter")
                listener!!.hideFirstAndSecondRightIcons()
                listener!!.setToolbarTitle(getString(R.string.SELECT_ORDER), FragmentType.OrderList)
                setupSearchPaging(category, null)
            } else setupOrderPaging(null, -1, false, false, null)
            refreshLayout!!.isRefreshing = false
        }
        // Sticky events such as OrderListQuery are delivered during register(), so it is called
        // only once the views above are bound.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Reset before the arguments are read; loadCategory and restoreAfterDetailSelect set it
        // again for category mode.
        isCustomFilter = false
        val arguments = this.fragmentArgs
        if (arguments != null) {
            val parcelable = arguments.getParcelable()
            if (parcelable != null) {
                listener!!.setToolbarTitle(getString(R.string.ORDERS), FragmentType.OrderList)
                if (parcelable is JsonContainer) {
                    val item = parcelable.json

                    // The single-order reply reads the adapter when it arrives, so its row lands
                    // in the empty adapter installed just after the request.
                    if (this.fragmentArgs!!.action == "ANMobileNotificationResponseResult") {
                        setToolbarState(false, View.GONE, R.drawable.ico_more, true, "More")
                        loadOrderById(item!!.optString("itemId"))
                        setupEmptyAdapter()
                    } else if (this.fragmentArgs!!.action == "Customer") {
                        setToolbarState(false, View.VISIBLE, R.drawable.ico_more, true, "More")
                        messageBar!!.cancel.visibility = View.INVISIBLE
                        messageBar!!.message.text = item!!.optString("customerName")
                        if (!isReturning) {
                            // toInt throws if the customerId string is not a number.
                            setupOrderPaging(null, item.optString("customerId").toInt(), false, false, null)
                            setupEmptyAdapter()
                        } else restoreAfterDetail()
                    } else if (this.fragmentArgs!!.action == "Tile_New") {
                        isTileCollection = true
                        setToolbarState(false, View.VISIBLE, R.drawable.ico_more, true, "More")
                        messageBar!!.cancel.visibility = View.INVISIBLE
                        val s2 = String.format(AppConfig.getInstance().helper.orderDays.toString())
                        messageBar!!.message.text = String.format(getString(R.string.TILE_COLLECTION_DESCRIPTION),
                            item!!.optInt("docCount"),
                            item.optJSONObject("status")!!.optString("text"),
                            s2,
                            CommonUtils.getCustomerFilterLabel(view.context)
                        )
                        lastFilterEvent = null

                        if (!isReturning) {
                            val workQueueName = item.optJSONObject("status")!!.optString("value")
                            // valueOf throws unless the status value names a WorkQueue constant
                            // exactly; name then returns that same string as the status key.
                            setupOrderPaging(WorkQueue.valueOf(workQueueName).name, -1, false, false, null)
                            setupEmptyAdapter()
                        } else restoreAfterDetail()
                    } else if (this.fragmentArgs!!.action == "ANMobileInvoiceCollectionResult") {
                        setToolbarState(false, View.GONE, R.drawable.ico_more, true, "More")
                        val key = item!!.optString("documentNumber")
                        setupEmptyAdapter()
                        if (key != null) searchByDocumentNumber(key)

                    } else if (this.fragmentArgs!!.action == "Status") {
                        setToolbarState(true, View.VISIBLE, R.drawable.ic_sap_icon_search, true, "Search")
                        listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
                        messageBar!!.cancel.visibility = View.INVISIBLE
                        val g = InvoiceOrderListFilterEvent()
                        g.key = item!!.optString("key")
                        g.value = item.optString("text")
                        updateFilterMessage(g)
                        if (!isReturning) {
                            setupOrderPaging(g.key, -1, false, true, null)
                            setupEmptyAdapter()
                        } else restoreAfterDetail()
                    }
                    // Runs after every JsonContainer action and replaces any helper attached in
                    // the branches above.
                    attachSwipeHelper()
                } else if (parcelable is LocalizedTitle) {
                    val query: String
                    setToolbarState(true, View.VISIBLE, R.drawable.ic_sap_icon_search, false, "Search")
                    listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
                    if (!isReturning) {
                        query = parcelable.msg
                        if (query.contains(AppConfig.getORDERS_TO_INVOICE_KEY())) {
                            loadCategory(AppConfig.getORDERS_TO_INVOICE_KEY(), true)
                        } else if (query.contains(AppConfig.getORDERS_TO_SES_KEY())) {
                            loadCategory(AppConfig.getORDERS_TO_SES_KEY(), true)
                        } else if (query.contains(AppConfig.getORDERS_TO_ASN_KEY())) {
                            loadCategory(AppConfig.getORDERS_TO_ASN_KEY(), true)
                        } else if (query.contains(AppConfig.getORDERS_TO_CM_KEY())) {
                            loadCategory(AppConfig.getORDERS_TO_CM_KEY(), true)
                        } else {
                            setupOrderPaging(null, -1, false, false, null)
                            attachSwipeHelper()
                            setupEmptyAdapter()
                        }
                        messageBar!!.visibility = View.GONE
                    } else {
                        if (lastFilterEvent != null) updateFilterMessage(lastFilterEvent!!)
                        val earlierStateOrderListSearchQuery = PreferenceStore.getInstance().getString(SEARCH_STATE_KEY)
                        if (earlierStateOrderListSearchQuery != null) {
                            callSearchAfterComingBackFromDetail(earlierStateOrderListSearchQuery)
                            Logger.getInstance().logDebug<String>(TAG, "calling callSearchAfterComingbackFromDetail() - earlierStateOrderListSearchQuery **************** $earlierStateOrderListSearchQuery")
                        } else {
                            query = parcelable.msg
                            if (query.contains(AppConfig.getORDERS_TO_INVOICE_KEY())
                                || query.contains(AppConfig.getORDERS_TO_CM_KEY())
                                || query.contains(AppConfig.getORDERS_TO_ASN_KEY())
                                || query.contains(AppConfig.getORDERS_TO_SES_KEY())
                            )
                                restoreAfterDetailSelect()
                            else restoreAfterDetail()
                        }
                        attachSwipeHelper()
                    }
                }
            }
        } else this.isPinned = false
    }

    /**
     * The cast requires getItems to return a mutable list. The snapshot, the position and
     * isReturning together make the next onViewCreated restore the list instead of loading it
     * again.
     */
    fun saveStateBeforeDetail(selectedPosition: Int) {
        isReturning = true
        savedPage = selectedPosition
        savedOrders = (recyclerView!!.adapter as OrderListAdapter).getItems() as MutableList<JSONObject>
    }

    /**
     * Loads one page from GET "orders". It builds the customer parameters and the dateRange, where
     * a true refreshDate replaces dateRange with apiCode. It adds allCustomers=false for customer
     * 0, the status key, the customer id unless it is -1 or 0 or already present, a zero-based
     * page, the page size resource and the pinned flag. For example, page 3 for customer 42
     * outside search mode sends page=2, customerId=42 and the orderDays range.
     */
    inner class OrderPagingListener(private val filterCustomerId: Int, private val refreshDate: Boolean, private val statusKey: String?, private val pinnedOnly: Boolean,
                                             layoutManagerNull: RecyclerView.LayoutManager?) : EndlessRecyclerScrollListener(layoutManagerNull as LinearLayoutManager) {

        override fun onLoadMore(page: Int) {
            showProgressBar()
            this@OrderListFragment.currentPage = page
            val map: HashMap<String, String>
            if (isSearchMode) {
                map = CommonUtils.buildCustomerFilterParams(true)
                map["dateRange"] = AppConfig.getInstance().apiCode
            } else {
                map = CommonUtils.buildCustomerFilterParams(false)
                map["dateRange"] = AppConfig.getInstance().helper.orderDays.toString()
            }
            if (filterCustomerId == 0) map["allCustomers"] = "false"
            if (refreshDate) {
                map.remove("dateRange")
                map["dateRange"] = AppConfig.getInstance().apiCode
            }
            if (statusKey != null) map["statusGroupKey"] = statusKey
            if (filterCustomerId != -1 && filterCustomerId != 0 && !map.containsKey("customerId")) map["customerId"] = filterCustomerId.toString()
            map["page"] = (page - 1).toString()
            map["size"] = resources.getInteger(R.integer.paginationInt).toString()
            if (pinnedOnly) map["pinnedByUser"] = "true"
            Logger.getInstance().storeSessionFromFragment(this@OrderListFragment)
            NetworkingService.getInstance().anNewStackAPIsGET("orders", map, object : JSONObjectRequestListener {

                override fun onResponse(response: JSONObject) {
                    Logger.getInstance().logDebug(javaClass, "onResponse() current_page  **************** " + page)
                    Logger.getInstance().logDebug(javaClass, "onResponse() currentPageFromDetail  **************** " + this@OrderListFragment.currentPage)
                    hideProgressBar()
                    val orders = CommonUtils.toJsonObjectList(response.optJSONArray("resultList"))
                    // An empty page adds nothing. Only an empty first page switches to the empty
                    // state.
                    if (orders.size > 0) (recyclerView?.adapter as OrderListAdapter).appendItems(orders as MutableList<JSONObject>)
                    if (orders.isEmpty() && page == 1) showEmptyState()
                    // Incremented even for an empty page.
                    this@OrderListFragment.currentPage++
                    Logger.getInstance().logDebug(javaClass, "onResponse() currentPageFromDetail  **************** " + this@OrderListFragment.currentPage)
                }

                override fun onError(error: ANError) {
                    hideProgressBar()
                }
            })
        }
    }

    /**
     * Loads one page from POST "po-list-search". The body holds the columns, then category
     * ORDERS_TO_INVOICE or subTypeOption onlyService, chosen by which key searchKey contains;
     * other keys add neither. It also sends a fixed page size of 20 and a zero-based pageNumber,
     * so page 1 sends "0". The reply goes through parseOrders.
     */
    inner class SearchPagingListener(private val searchKey: String?, layoutManagerNull: RecyclerView.LayoutManager?) : EndlessRecyclerScrollListener(layoutManagerNull as LinearLayoutManager) {

        override fun onLoadMore(page: Int) {
            this@OrderListFragment.currentPage = page
            val json = JSONObject()
            json.put("selectedColumns", buildColumnsJson())
            try {
                if (searchKey?.contains(AppConfig.getORDERS_TO_INVOICE_KEY()) == true) json.put("category", "ORDERS_TO_INVOICE")
                else if (searchKey?.contains(AppConfig.getORDERS_TO_SES_KEY()) == true) {
                    json.put("subTypeOption", "onlyService")
                    Logger.getInstance().logDebug(SearchPagingListener::class.java, "subTypeOption - added  ****************")
                }
                json.put("pageSize", 20)
                json.put("pageNumber", (page - 1).toString())
            } catch (e: JSONException) {
                Logger.getInstance().logDebug(this@SearchPagingListener::class.java, e.message)
            }
            showProgressBar()
            Logger.getInstance().storeSessionFromFragment(this@OrderListFragment)
            NetworkingService.getInstance().portalNewStackAPIsPOST("po-list-search", json, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Logger.getInstance().logDebug(javaClass, "onResponse() current_page  **************** " + page)
                    val list = parseOrders(response)
                    // A reply with rows but without headers or data throws inside parseOrders, and
                    // the progress bar stays visible.
                    if (list.size > 0) (recyclerView!!.adapter as OrderListAdapter).appendItems(list as MutableList<JSONObject>)
                    if (list.isEmpty() && page == 1) showEmptyState()
                    this@OrderListFragment.currentPage++
                    hideProgressBar()
                }

                override fun onError(error: ANError) {
                    hideProgressBar()
                }
            })
        }
    }

    companion object {
        /**
         * Tag passed to the logger from this fragment.
         */
        private val TAG = OrderListFragment::class.java.name
        /**
         * Preference key for the open search query. onDestroyView writes it when the search bar is
         * visible, onViewCreated reads it on return from detail, and a closed search removes it.
         */
        val SEARCH_STATE_KEY = "ORDER_LIST_SEARCH_KEY"
        /** The saved state the menu drops before it opens the list: the search query above. */
        val savedFilterKey = SEARCH_STATE_KEY
    }
}

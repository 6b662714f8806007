/*
 * Runs the supplier home screen. onViewCreated binds the views and gives both charts this fragment
 * as their listener. Each onResume registers on the EventBus and reloads the customers, the charts
 * and the leads, and onPause undoes the registration. Customer loading chains two GETs, and
 * CustomerListResponseCallback then calls back into the public setters here. showTiles combines
 * the relationship flags those setters store with the customer choice kept in PreferenceStore.
 * Pop-ups are driven by the shownPopup Compose state, which EventName events start and
 * dismissEventPopup moves forward.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ApiServiceFactory
import app.common.CommonUtils
import app.common.OrderDaysStore
import app.dashboard.DashboardTilesAdapter
import app.dashboard.DropdownAdapter
import app.dashboard.LeadsWidgetAdapter
import app.eventpopup.remote.EventPopupApi
import app.eventpopup.remote.EventPopupRepository
import app.logging.Logger
import app.network.model.DateRangeChangedEvent
import app.network.model.EventName
import app.network.model.EventUrl
import app.notify.presenter.NotificationPresenter
import app.sso.SsoLauncher
import app.workflow.WorkflowItem
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.BarChartCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.LineChartCustomView
import com.sap.ariba.mint.aribasupplier.Dashboard.CustomView.PurchaseOrderDateRangeCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import communication.OnFragmentToDashboardActivityCommunication
import crypto.keys.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import dashboard.WorkQueue
import java.net.URL
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import ui.eventpopup.EventPopupViewModel

/**
 * The home screen: the customer selector, the work-queue tiles, the purchase order and invoice
 * aging charts, the matched leads and the in-app pop-ups. CustomerListResponseCallback fills the
 * selector and decides which tiles show.
 */
@AndroidEntryPoint
class DashboardFragment : Hilt_DashboardFragment(), NotificationPresenter {

    // Customer selector; customerNames and customerObjects are filled in the same order.
    var customerNames: ArrayList<String> = ArrayList()
    var customerObjects: ArrayList<JSONObject> = ArrayList()
    var customerAdapter: DropdownAdapter? = null
    /**
     * Index into customerNames for the label. updateSelectedCustomer resolves it against
     * customerObjects, so the two lists must stay aligned index for index, and it falls back to 0
     * when the stored choice is not found.
     */
    var selectedIndex = 0
    var customerLabel: AppCompatTextView? = null
    var ivArrowDrop: AppCompatImageView? = null
    /**
     * Replaced each time setupCustomerDropdown runs and dismissed in onPause, so at most one
     * window stays open.
     */
    var popUpDrop: ListPopupWindow? = null
    var progressView: ProgressBar? = null
    var emptyView: View? = null
    var errorView: View? = null

    /**
     * showTiles reads the first pair when the stored choice is "allCustomers" and the second pair
     * when it is "myCustomers". For a single customer it allows both kinds of tile whatever these
     * flags hold.
     */
    private var sourcingTilesVisible = false
    private var tradingTilesVisible = false
    private var myCustomersSourcing = false
    private var myCustomersTrading = false

    /** Tiles show for "All Customers" when the customers have any relationship. */
    val isSourcingEnabled: Boolean
        get() = sourcingTilesVisible || tradingTilesVisible

    /** Tiles show for "My Customers" when those customers have any relationship. */
    val isMyCustomersEnabled: Boolean
        get() = myCustomersSourcing || myCustomersTrading

    private var tilesRecycler: RecyclerView? = null
    /**
     * Replaced on every tiles response; refreshTiles calls dismissBalloon on the current instance
     * before the reload.
     */
    private var tilesAdapter: DashboardTilesAdapter? = null
    private var lineChart: LineChartCustomView? = null
    private var barChart: BarChartCustomView? = null
    private var dateRangeView: PurchaseOrderDateRangeCustomView? = null
    private var leadsRecycler: RecyclerView? = null

    /** Index of the in-app pop-up on screen; null when none is shown. */
    private val shownPopup = mutableStateOf<Int?>(null)

    /**
     * Built on first access and scoped to this fragment, so the repository and API service are
     * created only then.
     */
    val eventPopupViewModel: EventPopupViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(EventPopupRepository(ApiServiceFactory.create(EventPopupApi::class.java))))[EventPopupViewModel::class.java]
    }

    /**
     * Null when the fragment is detached or the activity doesn't implement the interface; the safe
     * calls in onResume then do nothing.
     */
    private val host: OnFragmentToDashboardActivityCommunication?
        get() = activity as? OnFragmentToDashboardActivityCommunication

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customerLabel = view.findViewById(R.id.dashboard_customer_label)
        ivArrowDrop = view.findViewById(R.id.dashboard_customer_arrow)
        progressView = view.findViewById(R.id.dashboard_progress_view)
        emptyView = view.findViewById(R.id.dashboard_empty_view)
        errorView = view.findViewById(R.id.dashboard_error_view)
        tilesRecycler = view.findViewById(R.id.dashboard_tiles_recycler)
        lineChart = view.findViewById(R.id.dashboard_line_chart)
        barChart = view.findViewById(R.id.dashboard_bar_chart)
        dateRangeView = view.findViewById(R.id.dashboard_date_range)
        leadsRecycler = view.findViewById(R.id.dashboard_leads_recycler)

        (activity as? DashboardActivity)?.let {
            // The hamburger is wired only when the host is a DashboardActivity.
            view.findViewById<View>(R.id.dashboard_hamburger).setOnClickListener(it.hamburgerClick)
        }
        tilesRecycler!!.layoutManager = DashboardTilesLayoutManager(baseActivity, 3)
        leadsRecycler!!.layoutManager = LinearLayoutManager(view.context)
        // Both charts report back through navigate and detach below, which this fragment overrides
        // as a NotificationPresenter.
        lineChart!!.setDashBoardFragmentListener(this)
        barChart!!.setDashBoardFragmentListener(this)

        view.findViewById<ComposeView>(R.id.dashboard_event_popup).setContent {
            // Recomposes whenever shownPopup changes. A null value draws nothing, and
            // inAppPopComposable returns a composable that is invoked at once.
            shownPopup.value?.let { inAppPopComposable(it, this)() }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, and greenrobot EventBus throws when an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        host?.enterFullScreenMode()
        host?.showBottomNavigation()
        loadCustomers()
        // run only gives the two calls lifecycleScope as their receiver; it starts nothing by
        // itself.
        lifecycleScope.run { customerListLaunchCoroutine(); customerListUpdateCoroutine() }
        loadCharts()
        loadLeads()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no events reach this fragment while it is
        // paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        popUpDrop?.dismiss()
    }

    /**
     * My customers first: their list decides whether "My Customers" can be picked, then the full
     * list fills the selector.
     */
    private fun loadCustomers() {
        progressView!!.visibility = View.VISIBLE
        // A failed my-customers call does not stop the chain: onError passes a null array and an
        // empty object, so all-customers still loads.
        NetworkingService.getInstance().anNewStackAPIsGET("customers/my-customers", null, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // optJSONArray yields null when "customers" is missing or is not an array.
                loadAllCustomers(response.optJSONArray("customers"), response)
            }

            override fun onError(anError: ANError) {
                loadAllCustomers(null, JSONObject())
            }
        })
    }

    private fun loadAllCustomers(myCustomers: JSONArray?, myCustomersResponse: JSONObject) {
        val params = HashMap<String, String>()
        params["includeSourcingCustomers"] = "true"
        NetworkingService.getInstance().anNewStackAPIsGET("customers/all-customers", params,
            CustomerListResponseCallback(this, myCustomers, myCustomersResponse))
    }

    fun setupCustomerDropdown(activity: BaseActivity?, names: List<String>) {
        popUpDrop?.dismiss()
        // The old window is dismissed first. activity!! throws when the caller passes null.
        popUpDrop = ListPopupWindow(activity!!).apply {
            anchorView = customerLabel
            isModal = true
        }
        // Falls back to an empty label when selectedIndex is out of range, for example when names
        // is empty.
        customerLabel!!.text = names.getOrNull(selectedIndex) ?: ""
    }

    /**
     * Points the selector at the stored choice: "All Customers", "My Customers" or the customer
     * with the stored anid.
     */
    fun updateSelectedCustomer(response: JSONObject, customerAnid: String) {
        // The stored value has the forms produced by formatCustomerName: "allCustomers",
        // "myCustomers" or a customer's name.
        val stored = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerNameKey)
        val index = when (stored) {
            "allCustomers" -> customerNames.indexOf(getString(R.string.ALL_CUSTOMERS))
            "myCustomers" -> customerNames.indexOf(getString(R.string.MY_CUSTOMERS))
            else -> customerObjects.indexOfFirst { it.optString("anid") == customerAnid && it.optString("name") == stored }
        }
        // Example: stored "myCustomers" when the names lack the MY_CUSTOMERS string gives indexOf
        // -1, which becomes 0, the first entry.
        selectedIndex = if (index < 0) 0 else index
        customerLabel!!.text = customerNames.getOrNull(selectedIndex) ?: ""
    }

    /** The stored form of a selector entry: the two pseudo entries by key, a customer by name. */
    fun formatCustomerName(name: String): String {
        // The inverse of the keys matched in updateSelectedCustomer and showTiles. It compares
        // against the localized strings, so the names must use the same resources.
        return when (name) {
            getString(R.string.ALL_CUSTOMERS) -> "allCustomers"
            getString(R.string.MY_CUSTOMERS) -> "myCustomers"
            else -> name
        }
    }

    /**
     * These four setters only store a flag; the tiles change on the next showTiles.
     */
    fun setSourcingTilesVisible(visible: Boolean) {
        sourcingTilesVisible = visible
    }

    fun setTradingTilesVisible(visible: Boolean) {
        tradingTilesVisible = visible
    }

    fun setMyCustomersSourcing(visible: Boolean) {
        myCustomersSourcing = visible
    }

    fun setMyCustomersTrading(visible: Boolean) {
        myCustomersTrading = visible
    }

    fun setDropdownVisible(visible: Boolean) {
        if (visible) {
            // Both branches do nothing until setupCustomerDropdown has created popUpDrop. Hiding
            // also resets the arrow's vertical flip, while showing leaves the arrow as it is.
            popUpDrop?.show()
        } else {
            popUpDrop?.dismiss()
            ivArrowDrop?.scaleY = 1f
        }
    }

    fun saveCustomerList(customers: ArrayList<JSONObject>) {
        // Overwrites the previous list with the whole list, stored as JSON array text.
        PreferenceStore.getInstance().put(CUSTOMER_LIST_PREFERENCES, JSONArray(customers).toString())
    }

    fun updateTilesLayout() {
        tilesRecycler?.visibility = View.VISIBLE
        tilesRecycler?.requestLayout()
    }

    /**
     * Runs after the selection handler has stored the new customer, so the requests carry it.
     */
    fun refreshTiles() {
        tilesAdapter?.dismissBalloon()
        // Posting defers the reload until after the current message. When the view is already
        // gone, nothing is reloaded.
        view?.post {
            showTiles()
            loadCharts()
            loadLeads()
        }
    }

    /**
     * Loads the work-queue tiles of the chosen customer. Sourcing tiles need a sourcing
     * relationship and order and invoice tiles a trading one.
     */
    fun showTiles() {
        // Both states are cleared before the request, so a previous error does not linger over new
        // results.
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
        val stored = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerNameKey)
        // Trace: "myCustomers" uses myCustomersSourcing; "allCustomers" uses sourcingTilesVisible;
        // any other stored value makes this true. The next line does the same for trading.
        val sourcing = if (stored == "myCustomers") myCustomersSourcing else stored != "allCustomers" || sourcingTilesVisible
        val trading = if (stored == "myCustomers") myCustomersTrading else stored != "allCustomers" || tradingTilesVisible
        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/tiles", CommonUtils.buildCustomerParamsNoDates(false), object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                val all = response.optJSONArray("tiles") ?: JSONArray()
                val tiles = JSONArray()
                for (i in 0 until all.length()) {
                    val tile = all.optJSONObject(i) ?: continue
                    // A tile without a status gets "", so it is neither kind and is always kept.
                    val value = tile.optJSONObject("status")?.optString("value") ?: ""
                    val isSourcingTile = value == WorkQueue.QUESTIONNAIRES_NEW.name
                    val isTradingTile = value.startsWith("PO_GROUP") || value.startsWith("INVOICE_GROUP")
                    // Example: with trading false, a tile whose value starts with "INVOICE_GROUP"
                    // is skipped, while a tile of neither kind passes.
                    if ((isSourcingTile && !sourcing) || (isTradingTile && !trading)) continue
                    // The questionnaire server is the host of the sourcing tile's gateway URL; the drawer's entry needs it too.
                    if (isSourcingTile && !tile.isNull("gatewayUrl")) NetworkingService.getInstance().setQuestionnaireServerFromTilesAPIResponse(URL(tile.optString("gatewayUrl")).host)
                    tiles.put(tile)
                }
                // When listener or context is null the callback returns here, leaving the previous
                // adapter and the empty view as they were.
                tilesAdapter = DashboardTilesAdapter(tiles, listener ?: return, context ?: return)
                tilesRecycler?.adapter = tilesAdapter
                // Empty covers both an empty reply and a reply whose tiles were all filtered out.
                emptyView?.visibility = if (tiles.length() == 0) View.VISIBLE else View.GONE
            }

            override fun onError(anError: ANError) {
                // Only the error view changes; the previous tiles remain in the recycler.
                errorView?.visibility = View.VISIBLE
            }
        })
    }

    private fun loadCharts() {
        val params = CommonUtils.buildCustomerParamsNoDates(false)
        // Only po-trend gets the line cap and the date range. invoice-aging is sent with fresh
        // customer parameters and neither of these.
        params["maxLinesInChart"] = "3"
        // Read on every load, so a reload after the date range picker closes picks up the current
        // OrderDaysStore value.
        params["dateRange"] = OrderDaysStore.getOrderDays().toString()
        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/po-trend", params, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                lineChart?.setUpdatedData(response)
            }

            override fun onError(anError: ANError) {
                // Failures are only logged, and the chart keeps whatever data it last had.
                Logger.getInstance().logDebug(TAG, "po-trend error ************* ${anError.errorCode}")
            }
        })
        NetworkingService.getInstance().anNewStackAPIsGET("dashboard/invoice-aging", CommonUtils.buildCustomerParamsNoDates(false), object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                barChart?.setUpdatedData(response)
            }

            override fun onError(anError: ANError) {
                Logger.getInstance().logDebug(TAG, "invoice-aging error ************* ${anError.errorCode}")
            }
        })
    }

    /** The first three matched leads. */
    private fun loadLeads() {
        NetworkingService.getInstance().anNewStackAPIsGET("discovery/rfx/events/leads?viewMode=MATCHED_LEADS", CommonUtils.buildCustomerParamsNoDates(false), object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // take(3) returns fewer items when the list is shorter.
                val leads = CommonUtils.toJsonObjectList(response.optJSONArray("rfxDTOList")).take(3)
                // Returns without replacing the adapter when the fragment has no listener or
                // context.
                leadsRecycler?.adapter = LeadsWidgetAdapter(leads, listener ?: return, context ?: return)
            }

            override fun onError(anError: ANError) {
                Logger.getInstance().logDebug(TAG, "leads error ************* ${anError.errorCode}")
            }
        })
    }

    /** Opens the chart's detail screen. */
    override fun navigate(request: NavigationRequest) {
        // listener!! throws when no listener is set.
        listener!!.openDesiredFragment(request)
    }

    /** Opens the date range picker of the purchase order chart. */
    override fun detach() {
        // The seek bar is synced before the picker is shown; onEvent(DateRangeChangedEvent) hides
        // it again.
        dateRangeView!!.syncSeekBarToSelection()
        dateRangeView!!.visibility = View.VISIBLE
    }

    @Subscribe
    fun onEvent(event: DateRangeChangedEvent) {
        dateRangeView!!.visibility = View.GONE
        // Reloads both charts, although only po-trend sends the date range.
        loadCharts()
    }

    /** Shows the enabled in-app pop-ups one after another, from the first. */
    @Subscribe
    fun onEvent(event: EventName) {
        // An event while a pop-up is shown does not restart the sequence.
        if (shownPopup.value == null) {
            // -1 makes nextPopup start its scan at index 0.
            shownPopup.value = nextPopup(-1)
        }
    }

    @Subscribe
    fun onEvent(event: EventUrl) {
        // EventBus delivers only between onResume and onPause, when the fragment is attached, so
        // requireContext has a context here.
        SsoLauncher().openSsoPage(requireContext(), WorkflowItem.EventPopup, WorkflowItem.Supplier, event.url, "")
    }

    fun dismissEventPopup(eventId: Int) {
        // eventId is taken as a list index. The next enabled pop-up after it is shown, or null
        // closes the sequence.
        shownPopup.value = nextPopup(eventId)
    }

    private fun nextPopup(after: Int): Int? {
        val popUps = CommonUtils.getFeatures()?.inAppPopUps ?: return null
        // Example: enabled flags [false, true, true]: after -1 gives 1, after 1 gives 2, and after
        // 2 the range is empty, giving null. Missing features also give null.
        return (after + 1 until popUps.size).firstOrNull { popUps[it].isEnabled }
    }

    companion object {
        val TAG: String = DashboardFragment::class.java.name
        /**
         * Preference key under which saveCustomerList writes the list.
         */
        private const val CUSTOMER_LIST_PREFERENCES = "CUSTOMER_LIST_PREFERENCES"
    }
}

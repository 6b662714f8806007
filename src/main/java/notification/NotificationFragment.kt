/*
 * Shows a notifications screen with two parts: a summary card listing a count line per
 * notification type, and a paged list of notifications grouped under today, last-week and older
 * sticky headers. onViewCreated finds the views and builds the list adapter with empty section
 * positions. onActivityCreated then creates the view model, requests the summary and the bell
 * badge count, registers observers and starts pagination. Each page requested through
 * fetchNotifications comes back from the view model's LiveData into showNotifications, which fixes
 * section positions from the first non-empty page and appends later pages. The three index fields,
 * firstLoad and the nullable view references are shared state that onViewCreated resets or refills
 * for every new view.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.ApiServiceFactory
import app.common.AppConfig
import app.common.ColorResolver
import app.common.SpacingItemDecoration
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import app.logging.Logger
import app.notifications.NotificationsViewModel
import app.notifications.ui.NotificationListAdapter
import app.notifications.ui.NotificationSummaryAdapter
import app.notify.repository.NotificationRepository
import app.pagination.EndlessRecyclerScrollListener
import app.ui.BaseSupplierFragment
import screens.FragmentType
import com.google.android.material.card.MaterialCardView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationBadgeCount
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationData
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationDataResults
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationSummaryData
import com.sap.ariba.mint.aribasupplier.base.EventBus
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import notification2.NotificationApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.ArrayList
import org.joda.time.LocalDate
import java.util.Date
import java.util.HashMap

/**
 * listener and baseActivity come from BaseSupplierFragment and are dereferenced with !! here, so
 * both must be set by the time onViewCreated and onResume run.
 */
class NotificationFragment : BaseSupplierFragment() {
    /**
     * The nullable view references are filled in onViewCreated and then used with !!, so
     * showSummary and showNotifications must only run while a view exists.
     */
    private var summaryCardView: MaterialCardView? = null
    private var dummyNotificationText: AppCompatTextView? = null
    /**
     * Assigned in initViewModel. fetchNotifications reads it, so a page request made before
     * onActivityCreated throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NotificationsViewModel
    /**
     * -1 means no header position has been found yet. Each of the three is set at most once per
     * view, from the first row that falls in its date range.
     */
    private var todayIndex = -1
    private var lastWeekStartIndex = -1
    private var olderIndex = -1
    /**
     * Stays true until a non-empty first page arrives. Only while it is true does an empty page
     * show the no-results text.
     */
    private var firstLoad = true
    private var adapter: NotificationListAdapter? = null
    private var rootView: View? = null
    private var recyclerViewCustomView: RecyclerViewCustomView? = null
    private var summaryListView: ListView? = null
    /**
     * These boundaries are fixed when the fragment object is built: weekStart is yesterday and
     * weekEnd is seven days ago. With today on the 10th, the 3rd to the 9th count as last week and
     * the 10th as today. Anything else, future days included, counts as older.
     */
    private val todayStart = LocalDate()
    private val weekStart = LocalDate(todayStart.minusDays(1))
    private val weekEnd = LocalDate(todayStart.minusWeeks(1))

    companion object {
        private val LOG_TAG = NotificationFragment::class.java.name
    }

    /**
     * Turns the summary into one localized line per known type, with type names matched ignoring
     * case. It then shows the card with those lines, or hides it when the response has no results.
     */
    private fun showSummary(response: RemoteResponse<NotificationSummaryData>) {
        val list = ArrayList<String>()
        when (response) {
            is RemoteResponse.Success -> {
                val results = response.value.results
                for (i in 0 until results.size) {
                    val summaryData = results[i]
                    val type = summaryData.type
                    // The count travels as text, both into isMultiple and as the format argument.
                    // A count of 3 picks the plural string, and a count of 1 picks the singular
                    // one.
                    val count = summaryData.count.toString()
                    val summaryString = when {
                        type.equals("PurchaseOrderDocumentNew", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.NEW_ORDERS, count)
                            else
                                getFormattedString(R.string.NEW_ORDER, count)
                        }

                        type.equals("PurchaseOrderDocumentCanceled", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.CANCELED_ORDERS, count)
                            else
                                getFormattedString(R.string.CANCELED_ORDER, count)

                        }
                        type.equals("PurchaseOrderDocumentUpdated", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.CHANGED_ORDERS, count)
                            else
                                getFormattedString(R.string.CHANGED_ORDER, count)
                        }
                        type.equals("PurchaseOrderDocumentFailed", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.FAILED_ORDERS, count)
                            else
                                getFormattedString(R.string.FAILED_ORDER, count)
                        }
                        type.equals("ConfirmationDocumentFailed", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.FAILED_CONFIRMED_ORDERS, count)
                            else
                                getFormattedString(R.string.FAILED_CONFIRMED_ORDER, count)
                        }
                        type.equals("InvoiceDetailRequestDocumentRejected", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.REJECTED_INVOICES, count)
                            else
                                getFormattedString(R.string.REJECTED_INVOICE, count)
                        }
                        type.equals("InvoiceDetailRequestDocumentApproved", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.APPROVED_INVOICES, count)
                            else
                                getFormattedString(R.string.APPROVED_INVOICE, count)
                        }
                        type.equals("InvoiceDetailRequestDocumentPaid", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.PAID_INVOICES, count)
                            else
                                getFormattedString(R.string.PAID_INVOICE, count)
                        }
                        type.equals("Questionnaire", true) -> {
                            if (isMultiple(count))
                                getFormattedString(R.string.QUESTIONNAIRES_NOTIFICATION, count)
                            else
                                getFormattedString(R.string.QUESTIONNAIRE_NOTIFICATION, count)
                        }
                        else -> {
                            null
                        }
                    }
                    // A type not matched above has no line in the summary.
                    summaryString?.let { list.add(it) }
                }

                // Visibility follows results.size, not list.size, so a response whose types all
                // reach the else branch still shows the card, with an empty list.
                if (results.size == 0) {
                    summaryCardView!!.visibility = View.GONE
                    dummyNotificationText!!.visibility = View.GONE
                } else {
                    try {
                        summaryCardView!!.visibility = View.VISIBLE
                        dummyNotificationText!!.visibility = View.VISIBLE
                        // If baseActivity is null, the !! throws inside the try. The catch logs
                        // the message and leaves the card and text visible without a new adapter.
                        val listAdapter = NotificationSummaryAdapter(baseActivity!!.applicationContext, R.layout.notification_summary_listview, list)
                        summaryListView!!.adapter = listAdapter
                    } catch (e: Exception) {
                        Logger.getInstance().logError(LOG_TAG, e.message)
                    }
                }
            }
            is RemoteResponse.Failure -> {
                // A failed summary is only logged, and the card keeps whatever visibility it had.
                Logger.getInstance().logError(LOG_TAG, response.errorString)
            }
        }
    }

    /**
     * getString on a fragment that is not attached throws, because it needs the host context. When
     * the fragment is detached, the string comes from the ApplicationState singleton instead,
     * which must then be non-null.
     */
    private fun getResourceString(resId: Int): String {
        return if (isAdded) {
            getString(resId)
        } else {
            ApplicationState.getInstance()!!.getString(resId)
        }
    }

    /**
     * Uses the same attached/detached split as getResourceString, with sValue filled into the
     * resource's format placeholder.
     */
    private fun getFormattedString(resId: Int, sValue: String): String {
        return if (isAdded) {
            getString(resId, sValue)
        } else {
            ApplicationState.getInstance()!!.getString(resId, sValue)
        }
    }


    /**
     * Must run after onViewCreated has set recyclerViewCustomView and after viewModel is assigned.
     * Each page the listener asks for becomes a fetch of notificationPaginationInt items.
     */
    private fun setupPagination() {
        val linearLayoutManager = recyclerViewCustomView!!.linearLayoutManager
        val scrollListener = object : EndlessRecyclerScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int) {
                fetchNotifications(page, resources.getInteger(R.integer.notificationPaginationInt))
            }
        }
        recyclerViewCustomView!!.recyclerView.addOnScrollListener(scrollListener)
        // The scroll listener only fires on scrolling, so the first page (0) is requested
        // directly; the listener counts on from it.
        scrollListener.setCurrentPage(0)
        scrollListener.onLoadMore(0)
    }


    /**
     * The view model is scoped to this fragment, so ViewModelProvider returns the same instance
     * across view rebuilds and configuration changes. The factory, with its repository over the
     * NotificationApi service, is used only when no instance exists yet.
     */
    private fun initViewModel(): NotificationsViewModel {
        val factory = ViewModelFactory(NotificationRepository(ApiServiceFactory.factory.create(NotificationApi::class.java)))
        viewModel = ViewModelProvider(this, factory).get(NotificationsViewModel::class.java)
        return viewModel
    }

    /**
     * nValue must be decimal integer text, or parseInt throws NumberFormatException. "2" gives
     * true, while "1" and "0" give false, so a zero count takes the singular string.
     */
    fun isMultiple(nValue: String): Boolean {
        return Integer.parseInt(nValue) > 1
    }

    /**
     * A successful page feeds the list adapter. The first non-empty page also fixes the
     * sticky-header positions and adds the header decoration. An empty page shows the no-results
     * text only on first load, and a failure is only logged.
     */
    fun showNotifications(response: RemoteResponse<NotificationData>) {
        when (response) {
            is RemoteResponse.Success -> {
                // Holds only this page's non-DailySummary rows, in response order, so list.size is
                // always the position the next kept row will take.
                val list: ArrayList<NotificationDataResults> = arrayListOf()
                val results = response.value.results

                if (results.size != 0) {
                    // Section positions are worked out once, from the first page: this block runs
                    // only while none of the three indices has been set, which onViewCreated
                    // resets to -1 whenever the view is rebuilt.
                    if (todayIndex == -1 && lastWeekStartIndex == -1 && olderIndex == -1) {
                        for (i in 0 until results.size) {
                            val result = results[i]
                            // DailySummary entries are left out of the list and never set a
                            // section index or count toward one.
                            if (result.notificationType != "DailySummary") {
                                result.let { data ->
                                    val notificationDate = data.createdDate?.let { Date(it) }
                                    val notificationCurrentDate = LocalDate(notificationDate)
                                    if (notificationCurrentDate.compareTo(todayStart) == 0) {
                                        if (todayIndex == -1) {
                                            // The today header uses the row's own position, not
                                            // the one before it. A first today row at position 2
                                            // gives 2, where a first last-week row at position 2
                                            // would give 1.
                                            todayIndex = list.size
                                            adapter!!.setTodayPosition(todayIndex)
                                        }
                                    } else if (notificationCurrentDate <= weekStart && notificationCurrentDate >= weekEnd) {
                                        if (lastWeekStartIndex == -1) {
                                            // The header position is one before the first result
                                            // in this range, clamped at 0; a first match at list
                                            // position 3 gives 2, at position 0 gives 0.
                                            lastWeekStartIndex = if (list.size == 0) 0 else list.size - 1
                                            adapter!!.setOneDayPosition(lastWeekStartIndex)
                                        }
                                    } else {
                                        if (olderIndex == -1) {
                                            // Older rows use the same one-before, clamped-at-0
                                            // rule as the last-week section.
                                            olderIndex = if (list.size == 0) 0 else list.size - 1
                                            adapter!!.setOneWeekPosition(olderIndex)
                                        }
                                    }
                                    list.add(data)
                                }
                            }
                        }
                        val headerDecoration = StickyHeaderDecoration(adapter)
                        // From here on, an empty page no longer replaces the list with the
                        // no-results text.
                        firstLoad = false
                        // Index 1 places the header decoration after the spacing decoration that
                        // onViewCreated adds at index 0. RecyclerView throws if the index exceeds
                        // the number of decorations already present.
                        recyclerViewCustomView!!.recyclerView.addItemDecoration(headerDecoration, 1)
                        // This is the adapter that onViewCreated set, which now holds the section
                        // positions just pushed through its setters.
                        val notificationListAdapter = recyclerViewCustomView!!.recyclerView.adapter as NotificationListAdapter
                        notificationListAdapter.addNotifications(list)
                    } else {
                        // Later pages add their rows under the sections the first page set.
                        (recyclerViewCustomView!!.recyclerView.adapter as NotificationListAdapter)
                            .addNotifications(results.filter { it.notificationType != "DailySummary" })
                    }
                } else {
                    // check if this is the first load
                    if (firstLoad) {
                        // When no rows have ever been shown, the list is hidden and the
                        // empty-state text is filled with NO_RESULTS_FROM, formatted with the
                        // app's version code.
                        val appNoResText = rootView!!.findViewById<AppCompatTextView>(R.id.notification_empty)
                        appNoResText.visibility = View.VISIBLE
                        val nString = getFormattedString(R.string.NO_RESULTS_FROM, AppConfig.getInstance().appVersionCode)
                        appNoResText.text = nString
                        recyclerViewCustomView!!.visibility = View.GONE
                    }
                }
            }
            is RemoteResponse.Failure -> {
                Logger.getInstance().logError(LOG_TAG, response.errorString)
            }
        }
    }

    /**
     * Runs after onViewCreated, so the views and adapter exist. viewModel is assigned first
     * because the final step, setupPagination, requests page 0 through fetchNotifications. An
     * exception at any step is logged, and the steps after it are skipped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            viewModel = initViewModel()
            viewModel.fetchNotificationSummary()
            // The bell's badge follows the notifications read since it was last shown.
            NetworkingService.getInstance().anNotificationCount(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // Gson maps the response JSON onto NotificationBadgeCount. The result is
                    // published from the main dispatcher, so EventBus subscribers get it on the
                    // main thread whichever thread delivered the callback.
                    val count = Gson().fromJson(response.toString(), NotificationBadgeCount::class.java)
                    GlobalScope.launch(Dispatchers.Main) { EventBus.publish(count) }
                }

                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(LOG_TAG, anError.errorBody)
                }
            })
            // Tied to the view's lifecycle, so this observer goes away with the view. The observer
            // of a new view is replayed the latest summary by LiveData as soon as it becomes
            // active.
            viewModel.summaryLiveData.observe(viewLifecycleOwner, Observer { showSummary(it) })
            // One observer for the fragment's life, not its view's: a rebuilt view gets the pages
            // it asks for, not the last page again.
            if (!viewModel.notificationLiveData.hasObservers()) {
                viewModel.notificationLiveData.observe(this, Observer { showNotifications(it) })
            }
            setupPagination()
        } catch (e: Exception) {
            // A fixed message is logged here, followed by the exception itself.
            Logger.getInstance().logError(LOG_TAG, "Notification Fragment - onActivityCreated Error " +
                    " getANNotificationSummary() or getNotificationAndSend() - ************** " + e)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    /**
     * On every resume the host listener is asked to show the toolbar title and the bottom
     * navigation, so listener must be non-null here.
     */
    override fun onResume() {
        super.onResume()

        listener!!.showToolbarTitle()
        listener!!.showBottomNavigation()
        listener!!.showToolbarTitle()
    }

    /**
     * Resets the section indices before the adapter is built, so a rebuilt view starts with no
     * header positions and the next first page computes them again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.getInstance().storeSessionFromFragment(this)
        todayIndex = -1
        lastWeekStartIndex = -1
        olderIndex = -1
        rootView = view
        listener!!.setToolbarTitle(getResourceString(R.string.NOTIFICATIONS), FragmentType.NotificationFragment)
        listener!!.hideSecondRightIcon()
        recyclerViewCustomView = view.findViewById(R.id.dashboard_notification)
        summaryCardView = view.findViewById(R.id.notification_materical_card_view)
        dummyNotificationText = view.findViewById(R.id.dummy_notification_text)
        // The adapter receives the three indices while they are still -1. The real positions reach
        // it later through its setters in showNotifications.
        adapter = NotificationListAdapter(todayIndex, lastWeekStartIndex, olderIndex, baseActivity!!)
        // Added first, so it sits at index 0, ahead of the sticky header decoration that
        // showNotifications inserts at index 1.
        recyclerViewCustomView!!.recyclerView.addItemDecoration(SpacingItemDecoration(30, true, 0))
        recyclerViewCustomView!!.recyclerView.adapter = adapter
        summaryListView = rootView!!.findViewById(R.id.an_notification_summary_list)
        recyclerViewCustomView!!.recyclerView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.gray4))
        listener!!.showToolbarTitle()
    }

    /**
     * Sends page and size as string query options, and the answer reaches showNotifications
     * through notificationLiveData. With the pagination integer at 20, page 2 becomes {page=2,
     * size=20}.
     */
    fun fetchNotifications(page: Int, size: Int) {
        val options: HashMap<String, String> = HashMap()
        options.put("page", page.toString())
        options.put("size", size.toString())
        viewModel.fetchAnNotification(options)
    }
}

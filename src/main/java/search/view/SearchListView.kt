/*
 * Inflates the search list layout, installs the subclass's adapter and runs a search at
 * construction and on each pull to refresh. Registered with EventBus while attached, it reruns the
 * search when a SearchTab event for its tab brings a different query, and asks the fragment to
 * rebuild the pager when a SearchRequest is submitted for its tab. Each search calls the GET
 * endpoint at path with customer filters, the document number and the configured date range, then
 * replaces the adapter's items and switches between the list and the empty text.
 */
package search.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.AppConfig
import app.common.CommonUtils
import app.logging.Logger
import app.questionnaire.callbacks.ViewCallbacks
import app.search.SearchFragment
import app.search2.SearchRequest
import app.search2.SearchTab
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import views.BaseCardView

/**
 * A page of the global search: lists the documents whose number matches the query for the chosen
 * customer (or all of them), from the search endpoint at path. A search submitted on this page's
 * tab rebuilds the pager, so every page reads the new query.
 */
abstract class SearchListView(
    private val ctx: Context,
    lListener: ViewCallbacks,
    private val selectedTab: Int,
    private var query: String?,
    private val searchFragment: SearchFragment,
    private val tab: Int,
    private val path: String
) : BaseCardView(ctx, null) {

    private val listView: RecyclerViewCustomView
    private val refreshLayout: SwipeRefreshLayout
    private val progressBar: ProgressBar
    /**
     * Shown in place of the refresh layout whenever there are no results or the request failed.
     */
    private val emptyListText: AppCompatTextView

    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.search_list_view, this, true)
        listView = findViewById(R.id.search_recycler_view_container)
        refreshLayout = findViewById(R.id.search_refresh_layout)
        progressBar = findViewById(R.id.search_progress_view)
        emptyListText = findViewById(R.id.search_empty_list)
        // The adapter must be in place before the first search, which reads it with !!.
        listView.recyclerView.adapter = newAdapter(lListener)
        // isRefreshing is cleared at once because the progress bar, not the swipe spinner, marks
        // the running request.
        refreshLayout.setOnRefreshListener {
            search()
            refreshLayout.isRefreshing = false
        }
        // Runs during construction, before the view is attached or registered for events, so the
        // first query is the one passed to the constructor.
        search()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // greenrobot EventBus refuses a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onEvent(event: SearchRequest) {
        // Only a submitted request for this page's tab rebuilds the pager; other pages ignore it.
        if (event.submit && event.cTabPos == tab) {
            searchFragment.refreshPager(event.cTabPos)
        }
    }

    @Subscribe
    fun onEvent(event: SearchTab) {
        // An unchanged query is ignored, so repeated SearchTab events for the same text do not
        // refetch.
        if (event.getTabPos() == tab && event.query != query) {
            query = event.query
            search()
        }
    }

    private fun search() {
        val adapter = listView.recyclerView.adapter!!
        val documentNumber = query
        // A null, empty or whitespace-only query makes no request: the list is cleared and the
        // empty text shown.
        if (documentNumber.isNullOrBlank()) {
            replaceItems(adapter, emptyList())
            showEmptyState()
            return
        }
        // The chosen customer (or all of them), over the default range.
        val map: HashMap<String, String> = CommonUtils.buildCustomerFilterParams(true)
        map["documentNumber"] = documentNumber
        map["dateRange"] = AppConfig.getInstance().apiCode
        progressBar.visibility = View.VISIBLE
        Logger.getInstance().logDebug(TAG, "search() tab $selectedTab, query $documentNumber")
        NetworkingService.getInstance().anNewStackAPIsGET(path, map, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                progressBar.visibility = View.GONE
                // optJSONArray gives null when resultList is absent or not an array; for example
                // three results show the list, zero show the empty text.
                val items = CommonUtils.toJsonObjectList(response.optJSONArray("resultList"))
                replaceItems(adapter, items)
                if (items.isEmpty()) showEmptyState() else showList()
            }

            override fun onError(anError: ANError) {
                progressBar.visibility = View.GONE
                Logger.getInstance().logDebug(TAG, "search() error " + anError.message)
                // An error clears earlier results rather than keeping them on screen.
                replaceItems(adapter, emptyList())
                showEmptyState()
            }
        })
    }

    protected abstract fun newAdapter(lListener: ViewCallbacks): RecyclerView.Adapter<*>

    protected abstract fun replaceItems(adapter: RecyclerView.Adapter<*>, items: List<JSONObject>)

    private fun showEmptyState() {
        // With the refresh layout gone, pull to refresh is unavailable until a search with results
        // calls showList.
        refreshLayout.visibility = View.GONE
        emptyListText.visibility = View.VISIBLE
        emptyListText.text = ctx.getString(R.string.NO_RESULTS)
    }

    private fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListText.visibility = View.GONE
    }

    companion object {
        private val TAG = SearchListView::class.java.name
    }
}

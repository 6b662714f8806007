/*
 * Shows a scrolling list of questionnaires for one tab and loads it page by page from the
 * "questionnaire/list" endpoint. Each load clears the adapter and installs a fresh pagination
 * scroll listener. That listener builds the request body from the host fragment's date filter,
 * status filter and sort keys, and it lets only one request per listener be in flight at a time.
 * Responses fill the adapter, or switch the view to an empty or error state. A loadGeneration
 * counter shared by every load drops responses that arrive after a newer reset. Filter events from
 * EventBus, pull-to-refresh and swipe-to-pin all re-enter this same load path or call the favorite
 * endpoint.
 */
package app.questionnaire7

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.apradanas.simplelinkabletext.LinkableTextView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.common.CommonUtils
import app.common.SpacingItemDecoration
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.pagination.QuestionnairePaginationListener
import app.pin.PinListener
import app.questionnaire.QuestionnaireAdapter
import app.questionnaire.callbacks.ViewCallbacks
import app.questionnaire4.QuestionnaireCustomerUtils
import app.questionnaire6.QuestionnaireListFragment
import app.status.OpenState
import app.swipe.QuestionnairePinSwipeCallback
import crypto.keys.PreferenceStore
import org.json.JSONArray
import org.json.JSONObject
import screens.FragmentType
import views.BaseCardView
import questionnaire.QuestionnaireFilterState
import questionnaire.TextSetter
import navigation.JsonContainer
import navigation.NavigationRequest

/**
 * The constructor values questionnaireType, questionnaireStatus, isPinned and tilesFlow are vars
 * because applyFilter overwrites them. fFlow only seeds isNewTile. questionnaireLFragment is
 * nullable in type, but init dereferences it with !!, so building this view with a null fragment
 * throws.
 */
open class QuestionnaireListView(
    ctx: Context,
    mListener: ViewCallbacks,
    sortOrder: String,
    private var questionnaireType: String?,
    private var questionnaireStatus: String?,
    private var isPinned: Boolean,
    private var tilesFlow: Boolean,
    private val questionnaireLFragment: QuestionnaireListFragment?,
    private var wListPosition: Int,
    private val fFlow: Boolean
) : BaseCardView(ctx, null), PinListener {

    private val context: Context = ctx
    private val sortOrder: String = sortOrder
    private val recyclerViewCustomView: RecyclerViewCustomView
    private var pageIndex: Int = 0
    /**
     * Each loadQuestionnaires call increments this, and each request captures the value current at
     * its start. Example: the first load sends its request as generation 1, and a refresh moves
     * the counter to 2. The first response then carries 1 and is ignored, so no old page is added
     * to the new list.
     */
    private var loadGeneration: Int = 0
    /**
     * It holds the same linkable text as noResultsTextView. It is made invisible while a page
     * request runs and visible again once a response or an error arrives.
     */
    private lateinit var staticTextView: LinkableTextView
    private lateinit var noResultsTextView: LinkableTextView

    private lateinit var emptyListTextView: AppCompatTextView
    private lateinit var emptyListDetailView: AppCompatTextView
    private lateinit var emptyListWrapper: RelativeLayout
    private val refreshLayout: SwipeRefreshLayout
    /**
     * It starts as fFlow and is replaced by filterFlow in applyFilter. Together with tilesFlow, it
     * decides which empty-state text showEmptyState uses.
     */
    private var isNewTile = fFlow
    private val progressBar: ProgressBar

    /** The tab's questionnaires: CLOSED (completed) here, OPEN in the Open tab's OpenQuestionnaireListView. */
    protected open val openState: OpenState get() = OpenState.CLOSED

    /**
     * It clears the listeners and the adapter, posts a TextSetter holding "questionnaire" to
     * EventBus subscribers, and starts again from page 0. The swipe spinner is turned off at once,
     * without waiting for the response, because progressBar shows the load instead.
     */
    private fun onRefreshRequested(){
        resetList()
        val filterObject = TextSetter()
        filterObject.setText("questionnaire")
        EventBus.getDefault().post(filterObject)
        loadQuestionnaires(sortOrder, questionnaireType, questionnaireStatus)
        refreshLayout.isRefreshing = false

    }

    companion object {
        private val TAG = QuestionnaireListView::class.java.name
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber is
     * registered twice. The attach listener below can also register this view.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val inflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's children become children of this view, and
        // findViewById on this finds them.
        val view = inflater.inflate(R.layout.questionnaire_list_view, this, true)
        recyclerViewCustomView =
            findViewById(R.id.questionnaire_recycler_view_container)
        staticTextView = findViewById(R.id.questionnaire_static_text)

        val linearLayoutManager = LinearLayoutManager(ctx)
        recyclerViewCustomView.recyclerView.layoutManager = linearLayoutManager
        recyclerViewCustomView.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                ctx.resources.getDimensionPixelSize(R.dimen._1sdp),
                true,
                0
            )
        )

        // The adapter starts empty, with the tab's state, matching the eventState sent with every
        // list request.
        recyclerViewCustomView.recyclerView.adapter =
            QuestionnaireAdapter(null, mListener, null, tilesFlow, openState, 1)
        pageIndex = 0

        noResultsTextView = findViewById(R.id.questionnaire_static_text_no_results)

        emptyListTextView = findViewById(R.id.questionnaire_empty_list_view)
        emptyListDetailView =
            findViewById(R.id.questionnaire_empty_list_view_detail)
        emptyListWrapper =
            findViewById(R.id.questionnaire_empty_list_view_wrapper)
        refreshLayout = findViewById(R.id.questionnaire_refresh_layout)

        progressBar = findViewById(R.id.default_progress_view_questionnaire)
        // The empty-state views begin hidden. Only showEmptyState and showList toggle them after
        // this.
        emptyListTextView.visibility = View.GONE
        emptyListDetailView.visibility = View.GONE
        emptyListWrapper.visibility = View.GONE

        // onLoadMore(0) runs during this call and touches progressBar and staticTextView, so both
        // must already be assigned above this line.
        loadQuestionnaires(sortOrder, questionnaireType, questionnaireStatus)

        refreshLayout.setOnRefreshListener { onRefreshRequested() }

        // Registration follows the window. Each attach registers the view if needed and each
        // detach unregisters it, so filter events reach it only while it is on screen.
        view.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!EventBus.getDefault().isRegistered(this@QuestionnaireListView)) EventBus.getDefault()
                    .register(this@QuestionnaireListView)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The list view, not this listener, was registered.
                if (EventBus.getDefault().isRegistered(this@QuestionnaireListView)) EventBus.getDefault()
                    .unregister(this@QuestionnaireListView)
            }
        })

        // The text is the ADDITIONAL_QUESTIONNAIRES string plus the VIEW_QUESTIONNAIRES_ON_WEB
        // string. setupLinkableText makes the second part a link handled by the fragment's
        // activity. The cast requires that activity to be a BaseActivity.
        staticTextView = findViewById(R.id.questionnaire_static_text)
        staticTextView.setText(
            ApplicationState.instance!!.getString(R.string.ADDITIONAL_QUESTIONNAIRES) +
                    " " + ApplicationState.instance!!
                .getString(R.string.VIEW_QUESTIONNAIRES_ON_WEB)
        )
        CommonUtils.setupLinkableText(
            staticTextView.getText().toString(),
            R.string.VIEW_QUESTIONNAIRES_ON_WEB,
            staticTextView,
            questionnaireLFragment!!.activity as BaseActivity
        )
        // This is the same text and link as staticTextView. showEmptyState shows it only in tile
        // flows.
        noResultsTextView = findViewById(R.id.questionnaire_static_text_no_results)
        noResultsTextView.setText(
            ApplicationState.instance!!.getString(R.string.ADDITIONAL_QUESTIONNAIRES) +
                    " " + ApplicationState.instance!!
                .getString(R.string.VIEW_QUESTIONNAIRES_ON_WEB)
        )
        CommonUtils.setupLinkableText(
            noResultsTextView.getText().toString(),
            R.string.VIEW_QUESTIONNAIRES_ON_WEB,
            noResultsTextView,
            questionnaireLFragment.activity as BaseActivity
        )
        val staticQuestionnaire :AppCompatTextView = findViewById(R.id.static_questionnaire)
        staticQuestionnaire.setOnClickListener(OnClickListener { v -> openStaticQuestionnaire(mListener,v) })
        attachSwipeHelper()
    }

    /**
     * This opens the questionnaire screen with an empty JSON payload. hideBottomNavigation is called before
     * openDesiredFragment receives the request.
     */
    private fun openStaticQuestionnaire(mListener: ViewCallbacks, view: View) {
        val jsonObject = JSONObject()
        val navigationRequest = NavigationRequest(
            FragmentType.QuestionnaireFragment,
            FragmentType.QuestionnaireListFragment,
            JsonContainer(jsonObject),
            false, null, "StaticQuestionnaireList", "questionnaire"
        )
        mListener.hideBottomNavigation()
        mListener.openDesiredFragment(navigationRequest)
    }

    /**
     * The cast holds because init installs a QuestionnaireAdapter and no shown code replaces it.
     */
    private fun clearAdapter() {
        val adapter = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapter.reset()
    }

    /**
     * The request body is built inside onLoadMore from the host fragment's current filters,
     * openState and tilesFlow. Any filter change must therefore reach the fragment before this is
     * called, as applyFilter does.
     */
    private fun loadQuestionnaires(
        sortOrder: String,
        questionnaireType: String?,
        questionnaireStatus: String?
    ) {

        // Removing the old listener first stops a listener from an earlier load, with its own gate
        // and generation, from firing onLoadMore into the new list.
        recyclerViewCustomView.recyclerView.clearOnScrollListeners()

        clearAdapter()
        val generation = ++loadGeneration
        // This local is captured by the listener below and works as a gate. It becomes false when
        // a request goes out and becomes true only if a response says so. A response without the
        // field, or an error, therefore stops further paging for this listener until the next
        // load.
        var moreDataAvailable = true
        val scrollListener: QuestionnairePaginationListener =
            object : QuestionnairePaginationListener(
                recyclerViewCustomView.recyclerView.layoutManager as LinearLayoutManager
            ) {
                // startpage comes from the pagination listener, or is 0 for the first call, and is
                // sent as startToken.
                override fun onLoadMore(startpage: Int) {
                    if (moreDataAvailable) {
                        moreDataAvailable = false
                        progressBar.visibility = View.VISIBLE
                        staticTextView.visibility = View.INVISIBLE
                        val jsonObjectBody = JSONObject()
                        // The checks run in order. "All" (any case) sends -1, tile flow sends 31,
                        // and anything else sends the filter text as it is. Example: filter "All"
                        // with tilesFlow true still sends -1.
                        if (questionnaireLFragment!!.getDateFilter().equals("All", ignoreCase = true)) {
                            jsonObjectBody.putOpt("dateSent", -1)
                        } else if (tilesFlow) {
                            jsonObjectBody.putOpt("dateSent", 31)
                        } else {
                            jsonObjectBody.putOpt(
                                "dateSent",
                                questionnaireLFragment.getDateFilter()
                            )
                        }

                        jsonObjectBody.putOpt("startToken", startpage)
                        // The tab's openState decides which events are asked for: OPEN sends
                        // "Open", and CLOSED, the default here, sends "Closed".
                        jsonObjectBody.putOpt("eventState", if (openState == OpenState.OPEN) "Open" else "Closed")

                        jsonObjectBody.putOpt(
                            "batchsize",
                            resources.getInteger(R.integer.questionnairePaginationInt)
                        )
                        val array = JSONArray()
                        // Only the filterMap keys are sent, in the map's iteration order. An empty
                        // map leaves orderBy out of the body entirely.
                        if (questionnaireLFragment.filterMap.size > 0) {
                            // the sort keys are sent, not their values
                            for ((key, _) in questionnaireLFragment.filterMap) {
                                array.put(key)
                            }
                            jsonObjectBody.putOpt("orderBy", array)
                        }
                        // Every request asks for a single questionnaireDetails entry whose type is
                        // "Registration".
                        val questionnaireObject = JSONObject()
                        questionnaireObject.putOpt(
                            "type",
                            "Registration"
                        )

                        val statusObject = JSONObject()

                        // "All" sends an empty statuses array. Any other value sends the same
                        // three fixed statuses. Example: the "New" filter that applyFilter sets
                        // for tile flows yields Invited, PendingResubmit and InRegistration.
                        if (questionnaireLFragment.getStatusFilter().equals(
                                "All", ignoreCase = true
                            )
                        ) {

                            questionnaireObject.putOpt(
                                "statuses",
                                JSONArray()
                            )

                            jsonObjectBody.putOpt(
                                "questionnaireDetails",
                                JSONArray().put(questionnaireObject)
                            )
                        } else {
                            val statusesArray = JSONArray()
                            statusesArray.put("Invited")
                            statusesArray.put("PendingResubmit")
                            statusesArray.put("InRegistration")
                            questionnaireObject.putOpt(
                                "statuses",
                                statusesArray
                            )

                            jsonObjectBody.putOpt(
                                "questionnaireDetails",
                                JSONArray().put(
                                    questionnaireObject
                                )
                            )
                        }

                        Logger.getInstance().logDebug(
                            QuestionnairePaginationListener.TAG,
                            " ******* $jsonObjectBody"
                        )

                        // If no value is stored, the fragment is asked to load it, and the store
                        // is read once more. The result falls back to an empty string if the value
                        // is still missing. The value is also published to
                        // QuestionnaireCustomerUtils for other code.
                        var anid =
                            PreferenceStore.getInstance()
                                .get(PreferenceStore.PreferenceKey.anidKey)

                        if (anid == null) {
                            questionnaireLFragment.loadCustomerAnid()
                            anid = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.anidKey).orEmpty()
                        }

                        QuestionnaireCustomerUtils.anid = anid

                        NetworkingService.getInstance().anQuestionnaireListAPIsPOST(
                            "questionnaire/list",
                            jsonObjectBody, anid, null,
                            object : JSONObjectRequestListener {
                                // This resets the loading indicators whatever the generation.
                                // moreDataAvailable stays false, so this listener requests no more
                                // pages.
                                override fun onError(anError: ANError) {
                                    progressBar.visibility = View.GONE
                                    staticTextView.visibility = View.VISIBLE
                                    Logger.getInstance()
                                        .logDebug(
                                            QuestionnairePaginationListener.TAG,
                                            "ANError ANError **************** " + anError.errorBody
                                        )
                                }

                                override fun onResponse(response: JSONObject) {
                                    if (generation != loadGeneration) return
                                    progressBar.visibility = View.GONE
                                    // A missing or null field leaves the gate false, so the last
                                    // page ends paging.
                                    if (!response.isNull("moreDataAvailable")) {
                                        moreDataAvailable =
                                            response.optBoolean("moreDataAvailable")
                                    }
                                    // A non-empty page switches to the list and is handed to the
                                    // adapter. An empty page shows the empty state only if the
                                    // adapter holds nothing yet, so rows from earlier pages stay
                                    // visible.
                                    if (!response.isNull("questionnaires")) {
                                        val jsonArray =
                                            response.optJSONArray("questionnaires")
                                        if (jsonArray.length() > 0) {
                                            showList()
                                            val anMobileLeadsCollectionResults =
                                                CommonUtils.toJsonObjectList(jsonArray) as MutableList<JSONObject>

                                            setLineItems(anMobileLeadsCollectionResults)
                                        } else {
                                            val adapter =
                                                recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
                                            if (adapter.getQuestionnaireCount() == 0) {
                                                showEmptyState()
                                            }
                                        }
                                    } else if (!response.isNull("status")
                                        && response.optString("status").equals(
                                            "ERROR",
                                            ignoreCase = true
                                        )
                                        && !response.isNull("statusCode")
                                        && response.optInt("statusCode") == 500
                                        && !response.isNull("errorMessages")
                                        && response.optJSONArray(
                                            "errorMessages"
                                        ).length() > 0
                                    ) {

                                        val errorMessageStr =
                                            response.optJSONArray(
                                                "errorMessages"
                                            ).get(0).toString()
                                        val errorMessageJson =
                                            CommonUtils.parseJsonObject(errorMessageStr)
                                        // Error code "SMR-1003" shows the ACCESS_DENIED dialog.
                                        // Its message is formatted with the stored
                                        // PreferenceKey.key value. After the dialog the empty
                                        // state is shown, and any other code falls through to the
                                        // generic error.
                                        if (!errorMessageJson.isNull("errorCode") &&
                                            errorMessageJson.optString("errorCode") == "SMR-1003"
                                        ) {
                                            val confirmationMessageString = ApplicationState.instance!!.getString(
                                                R.string.QUESTIONNAIRE_ACCESS_DENIED_MESSAGE,
                                                PreferenceStore.getInstance()
                                                    .get(PreferenceStore.PreferenceKey.key)
                                                    .toString()
                                            )
                                            val dialogHelper = UpdateDialogHelper.getInstance()
                                            dialogHelper.showMessageBox(
                                                ApplicationState.instance!!
                                                    .getString(
                                                        R.string.ACCESS_DENIED
                                                    ),
                                                confirmationMessageString,true,null
                                            )
                                            showEmptyState()
                                        } else {
                                            showErrorDialog()
                                        }
                                    } else {
                                        showErrorDialog()
                                    }
                                    // This runs after every non-stale response, restoring the text
                                    // that was hidden when the request started.
                                    staticTextView.visibility = View.VISIBLE
                                }
                            }
                        )
                    }
                }
            }

        recyclerViewCustomView.recyclerView
            .addOnScrollListener(scrollListener)

        // The first page is requested at once, without waiting for a scroll.
        scrollListener.onLoadMore(0)

    }

    /**
     * Dragging is disabled (0) and only left swipes are handled. This view is passed as the
     * PinListener that the callback reports to.
     */
    private fun attachSwipeHelper() {
        val swipePinCallback =
            QuestionnairePinSwipeCallback(0, ItemTouchHelper.LEFT, recyclerViewCustomView.recyclerView, this)
        val pinItemTouchHelper = ItemTouchHelper(swipePinCallback)
        pinItemTouchHelper.attachToRecyclerView(recyclerViewCustomView.recyclerView)
    }


    /**
     * The same ERROR string is used as both the title and the message. The empty state then
     * replaces the list.
     */
    private fun showErrorDialog() {
        UpdateDialogHelper.getInstance().showMessageBox(ApplicationState.instance!!.getString(R.string.ERROR),ApplicationState.instance!!.getString(R.string.ERROR),true,null)
        showEmptyState()
    }


    /**
     * It does not show a dialog. It posts an empty body to a path built from docId and pin, for
     * example "Q1" and true gives "questionnaire/Q1/favorite/true". Both outcomes are only logged,
     * and the adapter is changed separately through setPinVisible and setPinInVisible.
     */
    override fun showDialog(customerANID: String, docId: String, pin: Boolean) {
        val jsonObjectBody = JSONObject()
        var qUrl =
            "questionnaire/" + docId + "/favorite/" + pin
        NetworkingService.getInstance().anQuestionnaireListAPIsPOST(
            qUrl,
            jsonObjectBody, customerANID,
            null,
            object : JSONObjectRequestListener {


                override fun onError(anError: ANError) {
                    Logger.getInstance()
                        .logDebug(
                            QuestionnairePaginationListener.TAG,
                            "ANError ANError **************** " + anError.errorBody
                        )
                }

                override fun onResponse(response: JSONObject) {
                    Logger.getInstance()
                        .logDebug(
                            QuestionnairePaginationListener.TAG,
                            "Pin/Unpin successful **************** $response"
                        )
                }
            }
        )
    }


    /**
     * It stops paging and empties the adapter but starts no load, and it leaves loadGeneration
     * unchanged.
     */
    fun resetList() {
        recyclerViewCustomView.recyclerView.clearOnScrollListeners()
        clearAdapter()
    }

    /**
     * With the default posting thread mode, cancelEventDelivery is allowed here, and it keeps
     * later subscribers from receiving this event. Open-tab views return before cancelling, so the
     * event goes on past them. filterFlow must not be null, because !! throws on null.
     */
    @Subscribe
    fun onEvent(mEvent: QuestionnaireFilterState) {
        // The Completed tab's state; the Open tab's comes as a QuestionnaireFilterSnapshot.
        if (openState == OpenState.OPEN) return
        applyFilter(mEvent.isTileFlow, mEvent.lastDate, mEvent.qStatus, mEvent.filterType, mEvent.getFilterStatus(),
            mEvent.isFilterPinned, mEvent.filterFlow!!, mEvent.currentPagerTab)
        EventBus.getDefault().cancelEventDelivery(mEvent)
    }

    /**
     * It stores the new filters in the fragment before reloading, because onLoadMore reads them
     * from there. Tile flow overrides them with "31" and "New". It is protected so that a subclass
     * can feed in its own filter event.
     */
    protected fun applyFilter(isTileFlow: Boolean, lastDate: String, qStatus: String, filterType: String?, filterStatus: String?,
                              isFilterPinned: Boolean, filterFlow: Boolean, currentPagerTab: Int) {
        clearAdapter()
        tilesFlow = isTileFlow
        questionnaireLFragment!!.setDateFilter(lastDate)
        questionnaireLFragment.setStatusFilter(qStatus)
        if (tilesFlow) {
            questionnaireLFragment.setDateFilter("31")
            questionnaireLFragment.setStatusFilter("New")
        }

        val adapter = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapter.clearQuestionnaires()

        questionnaireType = filterType
        questionnaireStatus = filterStatus
        isPinned = isFilterPinned
        isNewTile = filterFlow

        val adapterNew = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapterNew.setCurrentPagerTab(currentPagerTab)

        loadQuestionnaires(sortOrder, questionnaireType, questionnaireStatus)
    }

    /**
     * Tile flows show NO_RESULTS with the linkable no-results text. Other flows show
     * NO_RESULTS_ACCOUNT with the detail line. In both cases the refresh layout, and with it the
     * list, is hidden.
     */
    fun showEmptyState() {
        refreshLayout.visibility = View.GONE
        if (isNewTile || tilesFlow) {
            emptyListTextView.text = ApplicationState.instance!!
                .getString(R.string.NO_RESULTS)
            emptyListDetailView.visibility = View.GONE
            noResultsTextView.visibility = View.VISIBLE
        } else {
            emptyListTextView.text =
                ApplicationState.instance!!.getString(R.string.NO_RESULTS_ACCOUNT)
            emptyListDetailView.visibility = View.VISIBLE
            noResultsTextView.visibility = View.GONE
        }
        emptyListTextView.visibility = View.VISIBLE
        emptyListWrapper.visibility = View.VISIBLE


    }


    /**
     * This undoes showEmptyState for the refresh layout and the empty-list views. It is called
     * before each non-empty page is added.
     */
    fun showList() {
        refreshLayout.visibility = View.VISIBLE
        emptyListTextView.visibility = View.GONE
        emptyListDetailView.visibility = View.GONE
        emptyListWrapper.visibility = View.GONE
    }

    /**
     * Null entries are dropped before the page is handed to the adapter.
     */
    fun setLineItems(anMobileLeadsCollectionResults: List<JSONObject?>) {

        val adapter = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapter.setQuestionnaires(anMobileLeadsCollectionResults.filterNotNull().toMutableList())
    }

    /**
     * The swipe callback reports the row index here, and this view clears that row's favorite mark
     * in the adapter.
     */
    override fun setPinInVisible(index: Int) {
        val adapter = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapter.markUnfavorite(index)
    }

    override fun setPinVisible(index: Int) {
        val adapter = recyclerViewCustomView.recyclerView.adapter as QuestionnaireAdapter
        adapter.markFavorite(index)
    }

    fun setQuestionnaireCurrentPagerTab(position: Int) {
        TODO("Not yet implemented")
    }
}

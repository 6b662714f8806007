/*
 * Shows the questionnaire list as a tabbed pager whose pages are rebuilt from the current sort and
 * filter state. State arrives mostly through EventBus: filter, sort and message-bar-cancel events
 * update the date, status, customer and sort fields, then call setupPager, which builds a fresh
 * LeadsPagerAdapter from those fields. Page changes are reported back as open or closed state
 * events. The chosen customer id is read from and written to PreferenceStore so the networking
 * service targets that customer's server. onViewCreated must run first, since it finds the views,
 * sets the default sort field and registers for events, and onPause and onResume unregister and
 * register again.
 */
package app.questionnaire6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView.QuestionnaireListMessageBarCustomView
import com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView.QuestionnaireListSettingView
import com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.PagerAdapter.LockableQuestionnaireViewPager
import com.wunderlist.slidinglayer.SlidingLayer
import app.leads.LeadsPagerAdapter
import app.questionnaire.callbacks.ViewCallbacks
import app.questionnaire4.QuestionnaireFilterUtils
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.logging.Logger
import app.ui.BaseSupplierFragment
import crypto.keys.PreferenceStore
import screens.FragmentType
import questionnaire.FilterOpenEvent
import questionnaire.FilterResetEvent
import questionnaire.QuestionnaireFilterSnapshot
import questionnaire.QuestionnaireFilterState
import questionnaire.QuestionnaireListFilterEvent
import questionnaire.TextHolder
import questionnaire.TypeHolder
import navigation.JsonContainer
import navigation.LocalizedTitle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QuestionnaireListFragment : BaseSupplierFragment() {

    /**
     * Used both as the pager's offscreen page limit and as a LeadsPagerAdapter constructor
     * argument, so changing it affects both.
     */
    private val pageLimit = 2
    private var customerAnid: String = ""
    private var filterFrom: String? = null
    private var filterTo: String? = null
    /**
     * Sort map. The TypeHolder handler replaces it with a single entry whose key and value are
     * both the chosen sort type, and onViewCreated seeds it with DateReceived.
     */
    var filterMap = HashMap<String, String>()
        private set
    private var customerNameView: AppCompatTextView? = null
    private var listPresenter: ViewCallbacks? = null
    private var settingView: QuestionnaireListSettingView? = null
    var tabLayout: TabLayout? = null
        private set
    private var viewPager: LockableQuestionnaireViewPager? = null
    private var pagerAdapter: LeadsPagerAdapter? = null
    private var pageStateListener: ViewPager.OnPageChangeListener? = null

    /**
     * Last page selected in the pager. The listener added in onViewCreated records it, and
     * scrollToPendingPage returns to it one second after a filter event.
     */
    private var pendingPagePosition = 0
    /**
     * Page last reported through publishPageState (0 or 1). setupPager returns the pager to it
     * after each rebuild, and onPageSelected compares against it so the same page is not reported
     * twice.
     */
    var selectedPage = 0
        private set
    private var isFiltered = false
    private var hasSortApplied = false

    /**
     * True in the Tile_New flow or when a filter event marks that flow. It switches the stored
     * status to New and is passed to the adapter and to the state events.
     */
    private var isNewTile: Boolean = false
    private var tabPosition: Int = 0
    private var sortField: String? = null

    private var messageBarView: QuestionnaireListMessageBarCustomView? = null
    private var dateFilter: String = "All"
    /**
     * Resolved when the fragment is constructed, so ApplicationState.instance must already be set
     * or the !! throws.
     */
    private var statusFilter: String = ApplicationState.instance!!.resources.getString(R.string.ALL)
    /**
     * Passed to every LeadsPagerAdapter; nothing here changes it from 0.
     */
    private var settingsMode: Int = 0

    /**
     * Sent to the adapter and to the state events. In onViewCreated it decides whether the filters
     * are reset and whether a saved filter is replayed.
     */
    private var isSortApplied: Boolean = false
    private var sortSlidingLayer: SlidingLayer? = null

    private var savedPosition = 0
    private var savedOffset: Int = 0

    private var lastCustomerAnid: String = ""

    /**
     * Handles the message bar's cancel. The shared filter is cleared for any text, but the rest
     * runs only when the text contains questionnaire, ignoring case. It hides the bar, resets the
     * setting view and filters, and drops a Tile_New action so later rebuilds do not start as new.
     * It then rebuilds the pager. resetFilters sets the date to All, which setDateFilter then
     * replaces with 31.
     */
    @Subscribe
    fun onEvent(messageBarCancelEvent: TextHolder) {
        Logger.instance.storeSessionFromFragment(this)

        QuestionnaireFilterUtils.helpers.updateFilter(null)

        if (messageBarCancelEvent.getText()!!.contains("questionnaire", true)) {
            messageBarView!!.visibility = View.GONE
            savedOffset = 0
            savedPosition = 0
            hasSortApplied = false
            settingView!!.resetSelections()
            resetFilters()
            isNewTile = false
            if (this.fragmentArgs!!.action == "Tile_New") fragmentArgs!!.action = ""

            isSortApplied = false
            setStatusFilter("All")
            setDateFilter("31")
            setupPager()
        }
    }

    /**
     * Applies a chosen sort type. The type becomes sortField and the only entry in a new
     * filterMap, the sort layer closes and the pager is rebuilt. A null type throws at the !!.
     */
    @Subscribe
    fun onEvent(event: TypeHolder) {
        Logger.instance.storeSessionFromFragment(this)
        sortField = event.type
        filterMap = HashMap<String, String>()
        filterMap[event.type!!] = event.type!!
        sortSlidingLayer!!.closeLayer(true)

        messageBarView!!.visibility = View.GONE
        setupPager()
    }

    /**
     * Reports page 1 (closed) and cancels delivery, so subscribers later in EventBus's delivery
     * order do not receive the event.
     */
    @Subscribe
    fun onEvent(event: FilterResetEvent) {
        publishPageState(1)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    /**
     * Reports page 0 (open), then cancels delivery. cancelEventDelivery works only from a
     * subscriber running on the posting thread, which is EventBus's default mode.
     */
    @Subscribe
    fun onEvent(event: FilterOpenEvent) {
        publishPageState(0)
        EventBus.getDefault().cancelEventDelivery(event)
    }

    /**
     * Applies a filter choice. A copy is stored in QuestionnaireFilterUtils before the cancel
     * check, so even a cancelled event replaces the shared filter. Cancelling only clears
     * isSortApplied and leaves the pager as it was.
     */
    @Subscribe
    fun onEvent(llfe: QuestionnaireListFilterEvent) {
        Logger.instance.storeSessionFromFragment(this)

        if (llfe.isFilterFlow) {
            if (this.fragmentArgs!!.action == "Tile_New") fragmentArgs!!.action = ""
        }

        listener!!.showToolbar()

        QuestionnaireFilterUtils.helpers.updateFilter(copyFilterEvent(llfe))
        settingView!!.visibility = View.GONE

        if (llfe.isCancelled) {
            isSortApplied = false
            return
        }

        // Null keys fall back to All. Example: dateKey 31 with a null statusKey gives dateFilter
        // 31 and statusFilter All.
        isSortApplied = llfe.isFilterFlow
        dateFilter = llfe.dateKey ?: "All"
        statusFilter = llfe.statusKey ?: "All"
        isNewTile = llfe.isTFlow

        // An explicit customer id is stored for later loads. Otherwise loadCustomerAnid takes the
        // id again from preferences and AppConfig.
        if (llfe.customerANID != null) {
            customerAnid = llfe.customerANID!!
            PreferenceStore.instance.put(PreferenceStore.PreferenceKey.customerAnidKey, customerAnid)
        }
        else loadCustomerAnid()

        updateFilterMessage(llfe)
        setupPager()

        EventBus.getDefault().cancelEventDelivery(llfe)
        // setupPager above already queued restoreSelectedPage with the same one-second delay. Both
        // run on the view's handler in the order they were posted, so the pager first returns to
        // selectedPage and then moves to pendingPagePosition.
        viewPager!!.postDelayed(Runnable { scrollToPendingPage() }, 1000L)

        if (llfe.customerName != null) showCustomerName(llfe.customerName!!)
    }

    private fun scrollToPendingPage() {
        Logger.instance.logDebug(TAG, "onEvent(QuestionnaireListFilterEvent llfe) - subItemContainer.postDelayed - pagePositionBeforeFilterSetting - **************** $pendingPagePosition")
        viewPager!!.setCurrentItem(pendingPagePosition, true)
    }

    /**
     * Queued by setupPager so the newly attached adapter shows the last reported page rather than
     * the page it starts on.
     */
    private fun restoreSelectedPage() {
        viewPager!!.setCurrentItem(selectedPage, true)
    }

    /**
     * Lowercases the FROM string in the default locale and appends the name. Example: a FROM
     * string of From and the name X give from X.
     */
    private fun showCustomerName(name: String) {
        customerNameView!!.text = "${getString(R.string.FROM).lowercase(java.util.Locale.getDefault())} $name"
    }

    /**
     * Builds the message bar text from the event's date label and status key, in that order. The
     * date label is read only when dateKey is set, so a dateKey without a dateValue throws. With
     * both missing the bar is hidden, though its text is still set.
     */
    private fun updateFilterMessage(filterEvent: QuestionnaireListFilterEvent) {

        messageBarView!!.visibility = View.VISIBLE
        messageBarView!!.cancel.visibility = View.VISIBLE
        messageBarView!!.container.setBackgroundColor(ColorResolver.instance.getColor(R.color.white))
        val list = ArrayList<String>()

        if (filterEvent.dateKey != null) list.add(filterEvent.dateValue!!)

        // In the new-tile flow without a filter flow, the stored status becomes New whatever
        // statusKey held. The message text still uses statusKey.
        if (!isSortApplied && isNewTile) statusFilter = "New"

        if (filterEvent.statusKey != null) list.add(filterEvent.statusKey!!)

        val listSize = list.size
        val msg = StringBuilder()

        // Join the filter labels with ", "
        if (list.size > 0) {
            when {
                listSize == 1 -> msg.append(list[0])
                listSize > 1 -> {
                    // Appends every label except the last with a trailing separator, then the last
                    // label. Example: [Last 31 days, New] gives advancedListSize 0, so the loop
                    // appends Last 31 days plus the separator once and then New, giving Last 31
                    // days, New.
                    val advancedListSize = list.size - 2
                    if (advancedListSize >= 0) {
                        for (i in 0..advancedListSize) {
                            msg.append(list[i])
                            msg.append(", ")

                            if (i == advancedListSize) break
                        }
                    }
                    msg.append(list[listSize - 1])
                }
            }
        }

        if (msg.toString().isBlank()) messageBarView!!.visibility = View.GONE

        // The joined labels are formatted into the FILTERS string resource and shown in gray.
        messageBarView!!.message.text = String.format(getString(R.string.FILTERS), msg.toString())
        messageBarView!!.message.setTextColor(ColorResolver.instance.getColor(R.color.gray8))
    }

    /**
     * Round-trips the event through Gson JSON, so the stored filter is a new object rather than
     * the event instance passed around the bus.
     */
    fun copyFilterEvent(fromEvent: QuestionnaireListFilterEvent): QuestionnaireListFilterEvent {
        val gson = Gson()
        val jsonString = gson.toJson(fromEvent)
        val type = object : TypeToken<QuestionnaireListFilterEvent>() {}.type
        return gson.fromJson(jsonString, type)
    }

    fun loadCustomerAnid() {
        // Interpolating a missing value yields the text null, so lastCustomerAnid is never null.
        lastCustomerAnid = "${PreferenceStore.instance.get(PreferenceStore.PreferenceKey.lastCustomerAnidKey)}"
        // With no stored sourcing customer (none, or "0" for all or my customers), one is chosen
        // only when settingsMap has exactly one entry. Otherwise customerAnid keeps its current value.
        val storedAnid = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.customerAnidKey)
        // A stored id counts only if AppConfig.filterMap has an entry for it. That entry is what
        // the networking service is pointed at.
        if (storedAnid.isNullOrBlank() || !AppConfig.instance.filterMap.containsKey(storedAnid)) {

            if (AppConfig.instance.settingsMap.size == 1) {
                // Example: a settingsMap whose single key is 123 makes 123 the customer, stores it
                // and configures the server from filterMap[123]. The !! throws if filterMap lacks
                // that key.
                customerAnid = ArrayList<String>(AppConfig.instance.settingsMap.keys)[0]
                PreferenceStore.instance.put(PreferenceStore.PreferenceKey.customerAnidKey, customerAnid)
                NetworkingService.instance.setQuestionnaireServerFromTilesAPIResponse(AppConfig.instance.filterMap[customerAnid]!!)
                Logger.instance.logDebug(TAG, "customerANID **************** for myCustomers ** $customerAnid")
            }

        } else {
            customerAnid = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.customerAnidKey)!!
            // The list pages send the customer's AN id stored under anidKey.
            PreferenceStore.instance.put(PreferenceStore.PreferenceKey.anidKey, customerAnid)
            NetworkingService.instance.setQuestionnaireServerFromTilesAPIResponse(AppConfig.instance.filterMap[customerAnid]!!)
        }
    }

    /**
     * Posts QuestionnaireFilterSnapshot with open for page 0 and QuestionnaireFilterState with
     * closed for page 1, both carrying the current filter fields, and records the page in
     * selectedPage. Any other position posts nothing and leaves selectedPage unchanged.
     */
    private fun publishPageState(position: Int) {
        Logger.instance.storeSessionFromFragment(this)
        when (position) {
            0 -> {
                Logger.instance.logDebug(TAG, "onPageSelected 0 **************** ")
                EventBus.getDefault().post(QuestionnaireFilterSnapshot("open", isNewTile, filterFrom, filterTo, isFiltered, position, isSortApplied, dateFilter, statusFilter))
                selectedPage = position
            }
            1 -> {
                Logger.instance.logDebug(TAG, "onPageSelected 1 **************** ")
                EventBus.getDefault().post(QuestionnaireFilterState("closed", isNewTile, filterFrom, filterTo, isFiltered, position, isSortApplied, dateFilter, statusFilter))
                selectedPage = position
            }
        }
    }

    /**
     * Clears the range and the flag, sets date and status to All, then reloads the customer id.
     * Because of that reload it also writes preferences and may repoint the networking server.
     */
    fun resetFilters() {
        filterFrom = null
        filterTo = null
        isFiltered = false
        dateFilter = "All"
        statusFilter = "All"
        loadCustomerAnid()
    }

    /**
     * Rebuilds the adapter from the current fields, so any change to sort or filters shows only
     * after this call. sortField must be non-null, which onViewCreated ensures before its first
     * call, and viewPager must already be found.
     */
    fun setupPager() {

        Logger.instance.storeSessionFromFragment(this)
        pagerAdapter = LeadsPagerAdapter(baseActivity!!, listener!!, sortField!!, pageLimit, filterFrom
                ?: "", filterTo ?: "", isFiltered, isNewTile, this, settingsMode, isSortApplied)

        viewPager!!.offscreenPageLimit = pageLimit
        viewPager!!.adapter = pagerAdapter
        viewPager!!.setSwipeLocked(true)

        viewPager!!.postDelayed(Runnable { restoreSelectedPage() }, 1000L)

        // Removes the previous page listener so repeated rebuilds leave only one listener
        // reporting page states.
        pageStateListener?.let { viewPager!!.removeOnPageChangeListener(it) }
        pageStateListener = object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Skips the post when the page is the one last reported, for example when
                // restoreSelectedPage lands on the same page.
                if (selectedPage != position)
                    publishPageState(position)

            }

            override fun onPageScrollStateChanged(state: Int) {}

        }
        viewPager!!.addOnPageChangeListener(pageStateListener!!)
    }

    /**
     * Toggles the sort layer: it opens if closed and closes otherwise.
     */
    override fun onDismiss() {
        super.onDismiss()

        if (sortSlidingLayer!!.isClosed()) sortSlidingLayer!!.openLayer(true)
        else sortSlidingLayer!!.closeLayer(true)
    }

    /**
     * Shows the setting view and hides the bottom navigation. The filter event handler hides the
     * setting view again.
     */
    override fun onRefresh() {
        super.onRefresh()
        listener!!.hideBottomNavigation()
        settingView!!.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.questionnaire_list, container, false)
    }

    /**
     * Unregisters so a destroyed view no longer receives events whose handlers would touch its
     * views. The saved scroll fields go back to zero.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.instance.logDebug(TAG, "onDestroyView() QuestionnaireListFragment **************** ")


        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        savedOffset = 0
        savedPosition = 0
        hasSortApplied = false
    }

    /**
     * Events posted while paused are not delivered until onResume registers again. An open sort
     * layer is closed on leaving.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (sortSlidingLayer!!.isOpened()) {
            sortSlidingLayer!!.closeLayer(true)
        }
    }

    override fun onResume() {
        super.onResume()

        // Prevent duplicate registering
        if (EventBus.getDefault().isRegistered(this)) {
        } else {
            EventBus.getDefault().register(this)
        }

        // Restores the toolbar state this screen expects each time it returns.
        listener!!.showToolbarTitle()
        listener!!.hideBackIcon()
        listener!!.showDefaultToolbar()

        CommonUtils.hideKeyboardIfShown(baseActivity!!)
    }

    /**
     * Registers for events before reading the arguments, so events it posts later in this method
     * reach its own handlers.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        Logger.instance.storeSessionFromFragment(this)

        super.onViewCreated(view, bundle)

        // Prevent duplicate registering
        if (EventBus.getDefault().isRegistered(this)) {
        } else {
            EventBus.getDefault().register(this)
        }

        listPresenter = listener

        isNewTile = false

        // A JsonContainer with the Tile_New action starts the new-tile flow and clears any saved
        // filter. A LocalizedTitle whose msg contains the QUESTIONNAIRE string clears the saved
        // filter, sets status All and date 31, and blanks msg so this runs only once.
        if (fragmentArgs != null){
            val parcell = fragmentArgs!!.parcelable
            if (parcell != null){
                when {
                    parcell is JsonContainer -> {
                        if (fragmentArgs!!.action == "Tile_New") {
                            isNewTile = true
                            isSortApplied = false
                            QuestionnaireFilterUtils.helpers.updateFilter(null)
                        }
                    }
                    parcell is LocalizedTitle -> {
                        if (parcell.msg.contains(resources.getString(R.string.QUESTIONNAIRE), ignoreCase = false)) {
                            QuestionnaireFilterUtils.helpers.updateFilter(null)
                            setStatusFilter("All")
                            setDateFilter("31")
                            parcell.msg = ""
                        }
                    }
                }
            }
        }

        // Resolves the customer before the views and adapters that depend on it are set up.
        loadCustomerAnid()

        tabLayout = view.findViewById(R.id.leads_subitem_title)
        listener!!.setFragmentCallback(this)
        listener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
        listener!!.showSecondRightIcon(R.drawable.ico_sort_new, "Sort")
        messageBarView = view.findViewById(R.id.message_display_msg)
        messageBarView!!.setCollectionType("questionnaire")

        settingView = view.findViewById(R.id.leads_list_setting)
        customerNameView = view.findViewById(R.id.questionnaire_customer_name)

        val cName = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.customerNameKey)
        val cid = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.customerIdKey)
        val anid = PreferenceStore.instance.get(PreferenceStore.PreferenceKey.customerAnidKey)

        // Hidden when any of the three preferences is missing, when either id contains the
        // character 0, or when the name contains the all customers or my customers text. Otherwise
        // the line shows the stored name.
        if (cName == null || cid == null || anid == null ||
                (anid.contains("0") || cid.contains("0")) ||
                (cName.contains(resources.getString(R.string.ALL_CUSTOMERS)) || cName.contains(resources.getString(R.string.MY_CUSTOMERS)))
        ) {
            customerNameView!!.visibility = View.GONE
        } else {
            customerNameView!!.visibility = View.VISIBLE
            showCustomerName(cName)
        }

        settingView!!.setupDateAdapter()
        settingView!!.setupStatusAdapter()
        settingView!!.loadCustomers()
        settingView!!.setupRegistrationAdapter()

        // Filters are kept only when the sort flag was already set before this view was created.
        if (!isSortApplied) resetFilters()

        // Default sort. It must be set before setupPager, which needs a non-null sortField.
        sortField = "DateReceived"
        filterMap["DateReceived"] = "DateReceived"

        viewPager = view.findViewById(R.id.leads_subitem_container)
        setupPager()

        val qfuHelpers = QuestionnaireFilterUtils.helpers

        // Chooses the start state. A new tile with no saved filter posts a default event for the
        // last 31 days and New, and a saved filter with the sort flag set is posted again.
        // Otherwise date and status become All. With EventBus's default mode, this fragment's own
        // handler receives the post before the when ends and rebuilds the pager and message bar.
        when {
            isNewTile && qfuHelpers.currentFilter == null -> {
                settingView!!.restoreSelection(1, 1, customerAnid)
                EventBus.getDefault().post(QuestionnaireListFilterEvent(resources.getInteger(R.integer.questionnaire_default_date).toString(), resources.getString(R.string.LAST_31_DAYS), resources.getString(R.string.NEW_TEXT), null, null, null, false, true, false))
            }
            isSortApplied && qfuHelpers.currentFilter != null -> {
                settingView!!.restoreSelection(1, 1, customerAnid)

                val currentFilter = qfuHelpers.currentFilter
                EventBus.getDefault().post(QuestionnaireListFilterEvent(currentFilter!!.dateKey, currentFilter.dateValue, currentFilter.statusKey, currentFilter.statusValue, null, null, false, false, true))
            }
            else -> {
                setDateFilter("All")
                setStatusFilter("All")

                settingView!!.restoreSelection(1, 0, customerAnid)
            }
        }

        // A second listener, never removed, that only records the selected page for
        // scrollToPendingPage. The listener set in setupPager does the reporting.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                pendingPagePosition = position
            }


            override fun onPageScrollStateChanged(state: Int) {}

        })

        // Tabs take their titles and count from the pager's adapter.
        tabLayout?.setupWithViewPager(viewPager)

        sortSlidingLayer = view.findViewById(R.id.sliding_layer_sort_list)
        // Starts closed. The listener below darkens the layer's background when it opens, and once
        // it has closed it restores the toolbar background and clears the layer's.
        sortSlidingLayer!!.closeLayer(true)
        sortSlidingLayer!!.setOnInteractListener(object : SlidingLayer.OnInteractListener {
            override fun onClose() {}

            override fun onClosed() {
                listener!!.setToolbarTransparentBackground(false)
                sortSlidingLayer!!.background = null
            }

            override fun onOpen() {
                listener!!.setToolbarGrayBackground(false)
                sortSlidingLayer!!.setBackgroundColor(ColorResolver.instance.getColor(R.color.dialog_background_lessalpha))
            }

            override fun onOpened() {

            }

            override fun onPreviewShowed() {

            }

            override fun onShowPreview() {

            }
        })

        listener!!.setToolbarTitle(getString(R.string.QUESTIONNAIRES), FragmentType.QuestionnaireListFragment)
        listener!!.hideBackIcon()
        listener!!.showHamburgerIconOnLeft()

        CommonUtils.setupTabDividers(tabLayout!!)

        // Tab 0 starts highlighted, and tabPosition tracks the highlighted tab so the next
        // selection can clear it.
        CommonUtils.setTabBackgroundBlue(tabLayout!!, 0)
        tabPosition = 0

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // setupPager locks swiping through setSwipeLocked(true), and tab selection moves the
            // pager. The old tab turns white, the pager moves, and the new tab turns blue.
            override fun onTabSelected(tab: TabLayout.Tab) {
                CommonUtils.setTabBackgroundWhite(tabLayout!!, tabPosition)
                viewPager!!.currentItem = tab.position
                CommonUtils.setTabBackgroundBlue(tabLayout!!, tab.position)
                tabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }

    /**
     * Setters and getters for the status and date labels carried in the page state events. The
     * date may be All or a day count such as 31.
     */
    fun setStatusFilter(stat: String) {
        statusFilter = stat
    }

    fun setDateFilter(lDate: String) {
        dateFilter = lDate
    }

    fun getDateFilter(): String {
        return dateFilter
    }

    fun getStatusFilter(): String {
        return statusFilter
    }

    companion object {

        private val TAG = QuestionnaireListFragment::class.java.name
    }
}

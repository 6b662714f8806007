/*
 * Shows a tab strip bound to a swipe-locked pager of lead pages. It also holds a sliding layer, a
 * filter setting view and a message bar that lists the active filters. Events from EventBus change
 * the sort order or the filter fields, and setupAdapter then rebuilds the pager adapter from those
 * fields. Page changes go through pageTracker into trackPageSelected, which posts a filter-state
 * event for the page and records lastSelectedPosition. The bus is registered in onViewCreated and
 * onResume and unregistered in onPause and onDestroyView, and onViewCreated must set sortOrder and
 * viewPager before setupAdapter dereferences them.
 */
package de

import adapter.LeadsPagerAdapter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.ui.BaseSupplierFragment
import app.questionnaire.callbacks.ViewCallbacks
import com.google.android.material.tabs.TabLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsListMessageBarCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsListSettingCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LockableViewPager
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.StringData
import com.wunderlist.slidinglayer.SlidingLayer
import crm.state.EmptyEvent
import crm.state.InvoiceFilterState
import crm.state.LeadsFilterState
import crm.state.LeadsListFilterEvent
import crm.state.LeadsWidgetFilterState
import crm.state.NewFlagEvent
import crm.state.NewItemEvent
import crm.state.OrderFilterState
import crm.state.PositionEvent
import crm.state.ResetEvent
import crm.state.TypeEvent
import crm.state.ValueHolder
import app.logging.Logger
import navigation.JsonContainer
import screens.FragmentType
import app.common.ColorResolver
import app.common.CommonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * LeadsListFragment displays list of leads.
 */

class LeadsListFragment : BaseSupplierFragment() {

    /**
     * Handles a new sort choice: it stores the order, closes the sliding layer and hides the
     * message bar. It then rebuilds the adapter with the new order and with the widget flag
     * cleared.
     */
    @Subscribe
    fun onEvent(event: TypeEvent) {
        Logger.getInstance().storeSessionFromFragment(this)

        //Set sort order
        sortOrder = event.type
        slidingLayer!!.closeLayer(true)
        messageBarView!!.visibility = View.GONE

        isFromWidget = false

        setupAdapter()
    }

    @Subscribe
    fun onEvent(event: ResetEvent) {
        Logger.getInstance().storeSessionFromFragment(this)

        throw NullPointerException()
    }

    /*
     * Dialog event after click on the done status for filter setting
     *
     * */
    @Subscribe
    fun onEvent(llfe: LeadsListFilterEvent) {
        Logger.getInstance().storeSessionFromFragment(this)

        // The toolbar is restored and the setting view hidden before the cancel check, so a
        // cancelled dialog still closes cleanly.
        mListener!!.showToolbar()
        listSettingView!!.visibility = View.GONE

        // A cancel returns here, so filterOne, filterTwo and pinnedOnly keep their previous
        // values.
        if (llfe.isCancelled) {
            return
        }
        // Both filters are cleared first so a key that is now null drops the old value; only a
        // non-null key copies its display value into the field.
        filterOne = null
        filterTwo = null

        if (llfe.typeKey != null) {
            filterOne = llfe.typeValue
        }

        if (llfe.statusKey != null) {
            filterTwo = llfe.statusValue
        }

        pinnedOnly = llfe.isPinned
        isFromWidget = false

        showFilterMessage(llfe)

        setupAdapter()

        // setupAdapter has already queued a one-second jump to lastSelectedPosition, and this
        // later one moves to pendingPosition. trackPageSelected is called directly because
        // pageTracker skips a page equal to lastSelectedPosition, so without this call the new
        // filter would not be posted for an unchanged page.
        viewPager!!.postDelayed({
            Logger.getInstance().logDebug(TAG, "onEvent(LeadsListFilterEvent llfe) - subItemContainer.postDelayed - pagePositionBeforeFilterSetting - **************** " + pendingPosition)
            viewPager!!.setCurrentItem(pendingPosition, true)

            trackPageSelected(pendingPosition)
        }, 1000)
    }

    /**
     * Returns null until onViewCreated has found the tab layout.
     */
    fun getTabLayout() = tabLayout

    /*
     * Broadcast when the message bar cross is clicked to clear the current filter setting
     * */
    @Subscribe
    fun onEvent(messageBarCancelEvent: ValueHolder) {
        Logger.getInstance().storeSessionFromFragment(this)

        // The value must be non-null or this throws. Only a case-insensitive "leads" matches, so
        // cancels meant for other collections are ignored.
        val collectionName = messageBarCancelEvent.value!!

        if (collectionName.equals("leads", true)) {
            messageBarView!!.visibility = View.GONE
            pageIndex = 0
            tabIndex = 0
            filterApplied = false
            resetFilters()
            listSettingView!!.resetSelection()
            resetFilters()
            // Marks the filter as the default again, so the rebuilt adapter and later posted
            // states carry the default flag.
            isDefaultFilter = true
            isFromWidget = false
            setupAdapter()
        }
    }

    @Subscribe
    fun onEvent(iEvent: NewItemEvent) {

        Logger.getInstance().logDebug(TAG, "onEvent(IsNewMatchedEvent iEvent) **************** ")

        // Relabels tab 0 with an icon, then removes the event from the sticky store once it is
        // handled.
        val tab = tabLayout?.getTabAt(0)
        tab!!.setText(CommonUtils.buildTextWithIcon(baseActivity!!.resources.getString(R.string.MATCHED)))

        EventBus.getDefault().removeStickyEvent(iEvent)
    }

    @Subscribe
    fun onEvent(iEvent: NewFlagEvent) {

        Logger.getInstance().logDebug(TAG, "onEvent(IsNewInvitedEvent iEvent) **************** ")

        // Same as the NewItemEvent handler, but for tab 1.
        val tab = tabLayout?.getTabAt(1)
        tab!!.setText(CommonUtils.buildTextWithIcon(baseActivity!!.resources.getString(R.string.INVITED)))

        EventBus.getDefault().removeStickyEvent(iEvent)
    }

    @Subscribe
    fun onEvent(iEvent: EmptyEvent) {
    }

    override fun onDismiss() {
        super.onDismiss()

        // Toggle the sliding layer holding the list setting view
        if (slidingLayer!!.isClosed) {
            slidingLayer!!.openLayer(true)
        } else {
            slidingLayer!!.closeLayer(true)
        }

    }

    override fun onRefresh() {
        super.onRefresh()

        // Hides the bottom navigation and shows the filter setting view; the LeadsListFilterEvent
        // handler hides it again.
        mListener!!.hideBottomNavigation()
        listSettingView!!.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.leads_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.getInstance().logDebug(TAG, "onDestroyView() LeadsListFragment **************** ")

        // Guarded because onPause may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        pageIndex = 0
        tabIndex = 0
        filterApplied = false
    }

    override fun onPause() {
        super.onPause()

        // Unregistering here means events posted while the fragment is paused are not handled by
        // it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        if (slidingLayer!!.isOpened) {
            slidingLayer!!.closeLayer(true)
        }
    }

    override fun onResume() {
        super.onResume()

        // Guarded because onViewCreated has already registered on the first resume after creation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mListener!!.showToolbarTitle()
        mListener!!.hideBackIcon()
        mListener!!.showDefaultToolbar()

        CommonUtils.hideKeyboardIfShown(baseActivity!!)
    }

    /*
    * Clear the LeadsListFragment filter setting info
    * */
    fun resetFilters() {
        // Clears only the type, status and pinned filters; sortOrder and the message bar are left
        // as they are.
        filterOne = null
        filterTwo = null

        pinnedOnly = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        Logger.getInstance().storeSessionFromFragment(this)

        super.onViewCreated(view, savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        Logger.getInstance().logDebug(TAG, "mListener - **************** " + mListener!!)
        savedListener = mListener

        isDefaultFilter = true

        isFromWidget = false
        // Reads the navigation payload. A JsonContainer with source tag "Tile_New" turns off the
        // default filter. A StringData message picks page 2 or 0, or marks widget origin with its
        // pos. msg must be non-null or the comparisons throw.
        if (fragmentArgs != null) {
            val data = fragmentArgs!!.payload

            if (data != null) {
                if (data is JsonContainer) {
                    if (fragmentArgs!!.sourceTag == "Tile_New") {
                        isDefaultFilter = false
                    }
                } else if (data is StringData) {

                    if (data.msg!!.equals("responded", true)) {
                        // viewPager is still null at this point, but selectPageDelayed posts to a
                        // Handler, so its work runs after onViewCreated has assigned the pager.
                        selectPageDelayed(2)
                    } else if (data.msg!!.equals("matched", true)) {
                        selectPageDelayed(0)
                    } else if (data.msg!!.equals("LeadsWidget", true)) {
                        isFromWidget = true
                        widgetPosition = data.pos
                    } else {
                        isFromWidget = false
                    }
                }
            }
        }

        tabLayout = view.findViewById(R.id.leads_subitem_title)

        mListener!!.setFragmentCallback(this)
        mListener!!.showFirstRightIcon(R.drawable.ic_sap_icon_filter, "Filter")
        mListener!!.showSecondRightIcon(R.drawable.ico_sort_new, "Sort")

        messageBarView = view.findViewById(R.id.message_display_msg)
        messageBarView!!.setCollectionType("leads")
        listSettingView = view.findViewById(R.id.leads_list_setting)
        listSettingView!!.bindTypeAdapter()
        listSettingView!!.bindStatusAdapter()

        // Filters and sort order must be set before setupAdapter, because it reads sortOrder with
        // !! and passes the filters to the adapter.
        resetFilters()

        //Default sort order
        sortOrder = "MOST_RECENT"

        viewPager = view.findViewById(R.id.leads_subitem_container)

        setupAdapter()

        // Records every selected page in pendingPosition, which the filter handler uses to return
        // to the page after rebuilding.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                pendingPosition = position
            }
        }
        )

        // Called after setupAdapter so the tabs are built from an adapter that already exists.
        tabLayout?.setupWithViewPager(viewPager)

        slidingLayer = view.findViewById(R.id.sliding_layer_sort_list)
        // The layer starts closed. Its listener swaps the toolbar background and tints the layer
        // only while it is open.
        slidingLayer!!.closeLayer(true)
        slidingLayer!!.setOnInteractListener(object : SlidingLayer.OnInteractListener {
            override fun onShowPreview() {}

            override fun onClose() {}

            override fun onClosed() {
                mListener!!.setToolbarGrayBackground(false)
                slidingLayer!!.background = null
            }

            override fun onOpen() {
                mListener!!.setToolbarTransparentBackground(false)
                slidingLayer!!.setBackgroundColor(ColorResolver.helper.instance.getColor(R.color.dialog_background_lessalpha))
            }

            override fun onOpened() {}

            override fun onPreviewShowed() {}
        })


        mListener!!.setToolbarTitle(getString(R.string.LEADS), FragmentType.LeadsListFragment)
        mListener!!.hideBackIcon()
        mListener!!.showHamburgerIconOnLeft()

        // Tab 0 starts highlighted. On each selection the previous tab turns white, the pager
        // moves and the new tab turns blue, so selectedTabPosition must always hold the
        // highlighted tab.
        CommonUtils.setupTabDividers(tabLayout!!)
        CommonUtils.setTabBackgroundBlue(tabLayout!!, 0)
        selectedTabPosition = 0

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                CommonUtils.setTabBackgroundWhite(tabLayout!!, selectedTabPosition)

                viewPager!!.currentItem = tab.position

                CommonUtils.setTabBackgroundBlue(tabLayout!!, tab.position)
                selectedTabPosition = tab.position
            }
        })
    }

    /**
     * Holds 0 until trackPageSelected has handled a page from 0 to 3.
     */
    fun getLastSelectedPosition() = lastSelectedPosition

    private fun showFilterMessage(q: LeadsListFilterEvent)
    {
        // The bar is shown first and hidden again below if no filter part was added.
        messageBarView!!.visibility = View.VISIBLE
        messageBarView!!.getCancel().visibility = View.VISIBLE
        messageBarView!!.container.setBackgroundColor(ColorResolver.helper.instance.getColor(R.color.white))

        // Joins the active parts with ", ". For example, type "A", no status and pinned gives "A,
        // " followed by the PINNED string, and all three give "A, B, " followed by PINNED.
        val builder = StringBuilder()

        var hasValue = false
        if (q.typeKey != null)
        {
            builder.append(q.typeValue)
            hasValue = true
        }

        if (q.statusKey != null)
        {
            if (hasValue)
            {
                builder.append(", ")
            }

            builder.append(q.statusValue)
            hasValue = true
        }

        if (q.isPinned)
        {
            if (hasValue)
            {
                builder.append(", ")
            }

            builder.append(getString(R.string.PINNED))
        }

        val result: CharSequence = builder.toString()
        if (result.isEmpty()) {
            messageBarView!!.visibility = View.GONE
        }

        // The text is still set when the bar was hidden above, so showing the bar later displays
        // the format string with an empty argument.
        val msgText = String.format(getString(R.string.FILTERS), builder.toString())
        messageBarView!!.getMessage().text = msgText

        messageBarView!!.getMessage().setTextColor(ColorResolver.helper.instance.getColor(R.color.gray8))
    }

    private fun trackPageSelected(position: Int)
    {
        Logger.getInstance().storeSessionFromFragment(this)

        // Each page posts its own state type, with page 0 adding the widget fields. A
        // PositionEvent follows, and lastSelectedPosition is updated. Any position outside 0 to 3
        // posts nothing and leaves lastSelectedPosition unchanged.
        when (position) {
            0 -> {
                Logger.getInstance().logDebug(TAG, "onPageSelected 0 **************** ")

                EventBus.getDefault().post(LeadsWidgetFilterState("matched", isDefaultFilter, filterOne, filterTwo, pinnedOnly, isFromWidget, widgetPosition, position))
                EventBus.getDefault().post(PositionEvent(position))
                lastSelectedPosition = position
            }

            1 -> {
                Logger.getInstance().logDebug(TAG, "onPageSelected 1 **************** ")

                EventBus.getDefault().post(InvoiceFilterState("invited", isDefaultFilter, filterOne, filterTwo, pinnedOnly, position))
                EventBus.getDefault().post(PositionEvent(position))
                lastSelectedPosition = position
            }

            2 -> {
                Logger.getInstance().logDebug(TAG, "onPageSelected 2 **************** ")

                EventBus.getDefault().post(LeadsFilterState("responded", isDefaultFilter, filterOne, filterTwo, pinnedOnly, position))
                EventBus.getDefault().post(PositionEvent(position))
                lastSelectedPosition = position
            }

            3 -> {
                Logger.getInstance().logDebug(TAG, "onPageSelected 3 **************** ")

                EventBus.getDefault().post(OrderFilterState("awarded", isDefaultFilter, filterOne, filterTwo, pinnedOnly, position))
                EventBus.getDefault().post(PositionEvent(position))
                lastSelectedPosition = position
            }

            else -> {
            }
        }
    }

    private fun selectPageDelayed(position: Int)
    {
        // Posting defers the work until the current message is done. trackPageSelected runs first
        // and sets lastSelectedPosition, so pageTracker sees an equal position on setCurrentItem
        // and does not post a second time.
        Handler().post{

            trackPageSelected(position)
            viewPager!!.setCurrentItem(position, true)
        }
    }

    fun setupAdapter() {

        Logger.getInstance().storeSessionFromFragment(this)

        // A new adapter is built on each call from the current fields. Null filters are passed as
        // "", while trackPageSelected posts them as null.
        pagerAdapter = LeadsPagerAdapter(baseActivity!!, mListener!!,
                sortOrder!!, offscreenPageLimit, filterOne ?: "", filterTwo ?: "", pinnedOnly, isDefaultFilter, this, isFromWidget , widgetPosition)

        // The same limit goes to both the adapter and the pager so they agree.
        viewPager!!.offscreenPageLimit = offscreenPageLimit
        viewPager!!.adapter = pagerAdapter

        // With swiping locked, pages change only through tab taps or code.
        viewPager!!.setSwipeLocked(true)

        viewPager!!.postDelayed({
            Logger.getInstance().logDebug(TAG, "subItemContainer.postDelayed **************** "+lastSelectedPosition)
            // Restores the last tracked page one second after the adapter is replaced.
            viewPager!!.setCurrentItem(lastSelectedPosition, true)
        }, 1000)

        // One tracking listener a pager, however often the adapter is rebuilt.
        viewPager!!.removeOnPageChangeListener(pageTracker)
        viewPager!!.addOnPageChangeListener(pageTracker)
    }

    /**
     * Posts only when the page differs from lastSelectedPosition. For example, with
     * lastSelectedPosition 2, tapping tab 2 posts nothing, while tapping tab 1 posts
     * InvoiceFilterState and sets it to 1.
     */
    private val pageTracker = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(selectedPosition: Int) {
            if(lastSelectedPosition != selectedPosition)
            {
                trackPageSelected(selectedPosition)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }
    }

    /**
     * Written only by trackPageSelected. setupAdapter and the filter handler use it to return to
     * the tracked page.
     */
    private var lastSelectedPosition: Int = 0
    private var pagerAdapter: LeadsPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    private var slidingLayer: SlidingLayer? = null
    /**
     * Display values of the type and status filters; null means the filter is not applied.
     */
    private var filterOne: String? = null
    private var filterTwo: String? = null
    private var pinnedOnly: Boolean = false
    private var listSettingView: LeadsListSettingCustomView? = null
    private var messageBarView: LeadsListMessageBarCustomView? = null

    private var sortOrder: String? = null
    /**
     * Updated by the listener added in onViewCreated on every page selection, even one pageTracker
     * ignores.
     */
    private var pendingPosition: Int = 0
    private var tabIndex: Int = 0
    private var pageIndex: Int = 0
    private var filterApplied: Boolean = false

    private var savedListener: ViewCallbacks? = null

    /**
     * Set only by a "LeadsWidget" payload. widgetPosition is never reset, but the state posts it
     * only together with isFromWidget.
     */
    private var isFromWidget = false
    private var widgetPosition = 0

    /**
     * The tab currently drawn with the blue background; it is turned white on the next selection.
     */
    private var selectedTabPosition:Int = 0

    private var viewPager: LockableViewPager? = null

    companion object {

        private val TAG = LeadsListFragment::class.java.name
    }
    private val offscreenPageLimit = 4

    /**
     * Cleared by a "Tile_New" payload and set again by onViewCreated and the message-bar cancel.
     * It is passed to the adapter and to every posted filter state.
     */
    private var isDefaultFilter = true
}

/*
 * Shows pinned orders, invoices and leads as three tabs over a ViewPager that cannot be swiped, so
 * pages change only through the TabLayout. The fragment registers on the default EventBus when its
 * view is created and on resume, and unregisters on pause. When a page is selected,
 * setTrafficToPinnedType posts one event for that page index. When a tab is selected, the pager
 * moves, the tab backgrounds are repainted, and currentPosition records which tab is shown in
 * blue. PinnedPagerAdapter builds each page view by matching its title against the same string
 * resources used to build the title list.
 */
package de

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import views.BaseCardView
import com.google.android.material.tabs.TabLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LockableViewPager
import app.common.CommonUtils
import crm.state.PIEvent
import crm.state.PLEvent
import crm.state.ListRefreshEvent
import crm.state.PinEvent
import crm.state.PinnedEvent
import app.logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.leads2.PinnedInvoiceView
import app.leads2.PinnedLeadsView
import app.leads2.PinnedOrdersView
import screens.FragmentType
import app.ui.BaseSupplierFragment

class PinnedFragment : BaseSupplierFragment() {

    private var tabLayout : TabLayout? = null
    private var pagerAdapter: PinnedPagerAdapter? = null
    private var viewPager: LockableViewPager? = null
    /**
     * This is the index of the tab painted blue. onTabSelected paints it white before painting the
     * new tab, so only one tab is highlighted at a time.
     */
    private var currentPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pinned_layout, container, false)
    }

    /**
     * These handlers receive PLEvent and PIEvent while the fragment is registered, and they ignore
     * them.
     */
    @Subscribe
    fun onEvent(pLEvent: PLEvent) {
    }

    @Subscribe
    fun onEvent(pIEvent: PIEvent) {
    }

    override fun onPause() {
        super.onPause()
        // The isRegistered checks matter because EventBus throws if the same subscriber is
        // registered twice. Without them, registering in both onViewCreated and onResume would
        // fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        listener!!.showToolbarTitle()
        listener!!.hideBackIcon()
        listener!!.showBottomNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val logger = Logger.getInstance()
        logger.storeSessionFromFragment(this)

        val title = getString(R.string.PINNED)
        listener!!.setToolbarTitle(title, FragmentType.PinnedFragment)
        listener!!.showHamburgerIconOnLeft()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        listener!!.hideSecondRightIcon()
        
        val types = ArrayList<String>()
        
        CommonUtils.permissions
        CommonUtils.features

        // Any exception while building the pager is logged and skipped, and setup continues after
        // the catch.
        try {
            types.add(getAttachedActivity()!!.resources.getString(R.string.ORDERS))
            types.add(getAttachedActivity()!!.resources.getString(R.string.INVOICES))
            types.add(getAttachedActivity()!!.resources.getString(R.string.LEADS))

            // This reads the current page from the previous pager before findViewById replaces it.
            // On the first creation viewPager is null, so the value is 0. If the view is recreated
            // while the Invoices tab is shown, the value is 1, and only PinnedInvoiceView gets a
            // true flag.
            var selectedItem = viewPager?.currentItem ?: 0;
            viewPager = view.findViewById(R.id.pinned_subitem_container)
            tabLayout = view.findViewById(R.id.pinned_subitem_title)
            // With three titles the limit is 3, so all three pages stay instantiated and are never
            // destroyed while paging.
            viewPager!!.offscreenPageLimit = types.size
            pagerAdapter = PinnedPagerAdapter(getAttachedActivity()!!, types, selectedItem)
            viewPager!!.adapter = pagerAdapter
            viewPager!!.setSwipeLocked(true)
            tabLayout!!.setupWithViewPager(viewPager)
            viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    setTrafficToPinnedType(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } catch (e: Exception) {
            logger.logDebug(TAG, e.message)
        }
        listener!!.hideBackIcon()
        listener!!.invalidateItems()
       

        // The first tab starts blue and currentPosition is set to 0 to match, so the first tab
        // change repaints tab 0 white.
        CommonUtils.setupTabDividers(tabLayout!!)
        CommonUtils.setTabBackgroundBlue(tabLayout!!, 0)
        currentPosition = 0
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                CommonUtils.setTabBackgroundWhite(tabLayout!!, currentPosition)
                viewPager!!.setCurrentItem(tab.position)
                CommonUtils.setTabBackgroundBlue(tabLayout!!, tab.position)
                currentPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    // Posts the event matching the newly selected page.
    private fun setTrafficToPinnedType(index: Int) {
        val logger = Logger.getInstance()
        logger.storeSessionFromFragment(this)

        // Index 0 posts ListRefreshEvent, 1 posts PinEvent and 2 posts PinnedEvent. Any other
        // index logs and posts nothing.
        when (index)
        {
            0 -> {
                logger.logDebug(TAG, "setTrafficeToPinnedType - onPageSelected 0 **************** ")
                EventBus.getDefault().post(ListRefreshEvent())
            }
            1 -> {
                logger.logDebug(TAG, "setTrafficeToPinnedType - onPageSelected 1 **************** ")
                EventBus.getDefault().post(PinEvent())
            }
            2 -> {
                logger.logDebug(TAG, "setTrafficeToPinnedType - onPageSelected 2 **************** ")
                EventBus.getDefault().post(PinnedEvent())
            }
        }
    }

    /**
     * cPosition is the page that was selected when the adapter was created. Each page view gets
     * true only when cPosition equals that page's fixed index: 0 for orders, 1 for invoices, 2 for
     * leads.
     */
    inner class PinnedPagerAdapter(private val context: Context, items: List<String>, private val cPosition: Int) : PagerAdapter()
    {
        private var items: ArrayList<String>? = null

        init
        {
            // The list is cast to ArrayList, so the caller must pass an ArrayList. Any other List
            // implementation throws ClassCastException.
            this.items = items as ArrayList<String>?
        }

        /**
         * instantiateItem returns the page view itself, so the object given here is that view and
         * can be removed directly.
         */
        override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return items!!.size
        }

        override fun getPageTitle(position: Int): CharSequence?
        {
            return items!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val objectString = items!![position]
            var obj: BaseCardView? = null
            // Pages are chosen by comparing the title text with localized resource strings, so a
            // title that matches none of the three strings gets no view.
            if (getAttachedActivity()!!.resources.getString(R.string.ORDERS) == objectString)
            {
                obj = PinnedOrdersView(context, listener!!, cPosition == 0)
            }
            else if (getAttachedActivity()!!.resources.getString(R.string.INVOICES) == objectString)
            {
                obj = PinnedInvoiceView(context, listener!!, cPosition == 1)
            }
            else if (getAttachedActivity()!!.resources.getString(R.string.LEADS) == objectString)
            {
                obj = PinnedLeadsView(context, listener!!, cPosition == 2)
            }
            container.addView(obj)
            return obj!!
        }

        /**
         * Identity comparison works because the key object returned by instantiateItem is the view
         * itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    companion object {
        private val TAG = PinnedFragment::class.java.name
    }
}

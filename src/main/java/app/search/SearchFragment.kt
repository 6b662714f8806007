/*
 * Shows a two-page search screen, orders then invoices, as a pager under a tab strip, with one
 * shared search bar above both pages. onViewCreated reads the last query saved under
 * SEARCH_STATE_KEY and builds the adapter, whose pages read the bar's query when created. It then
 * wires the tab and page listeners. onDestroyView writes the bar's query back under the same key,
 * so the next view creation restores it. Choosing a tab moves the pager and recolors the tabs. The
 * page listener then updates the hint and posts a SearchTab event carrying the query and page
 * index.
 */
package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import views.BaseCardView
import app.common.CommonUtils
import org.greenrobot.eventbus.EventBus
import screens.FragmentType
import app.logging.Logger
import app.search2.SearchTab
import app.ui.BaseSupplierFragment
import com.google.android.material.tabs.TabLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.InvoiceListSearchBarCustomView
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LockableViewPager
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import crypto.keys.PreferenceStore
import search.view.SearchInvoiceView
import search.view.SearchOrderView

class SearchFragment : BaseSupplierFragment() {

    private var viewPager: LockableViewPager? = null
    private var pagerAdapter: SearchPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    /**
     * Index of the tab currently colored blue; set by the tab listener, reset in onViewCreated and
     * set by refreshPager.
     */
    private var selectedTab = 0
    private var searchBar: InvoiceListSearchBarCustomView? = null
    /**
     * Query read from preferences; null means nothing was saved, which makes onViewCreated clear
     * the bar at the end.
     */
    private var savedQuery: String? = null

    companion object {
        private val TAG = SearchFragment::class.java.name
        /**
         * The same key is used to save the query in onDestroyView and to read it back in
         * onViewCreated.
         */
        private val SEARCH_STATE_KEY = "GLOBAL_SEARCH_KEY"
    }

    /**
     * Chooses each page's view type by matching its title against the localized ORDERS and
     * INVOICES strings.
     */
    inner class SearchPagerAdapter(
        private val context: Context,
        items: List<String>,
        private val currentSelectedTab: Int
    ) : PagerAdapter() {

        private var items: ArrayList<String> = ArrayList()

        init {
            this.items = items as ArrayList<String>
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return items[position]
        }

        /**
         * The object returned by instantiateItem is the page view itself, so identity comparison
         * matches them.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // On each data set change, force the adapter to reload the views
            return POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * A page's query is taken from the search bar only here, so refreshPager must recreate
         * pages for them to see a newer query.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // This gives you the string of the name of each tab
            val item = items[position]

            var view: BaseCardView? = null
            if (item == baseActivity!!.resources.getString(R.string.ORDERS)) {
                view = SearchOrderView(
                    context,
                    listener!!,
                    currentSelectedTab,
                    searchBar!!.getCurrentSearchQuery(),
                    this@SearchFragment
                )
            } else if (item == baseActivity!!.resources.getString(R.string.INVOICES)) {
                view = SearchInvoiceView(
                    context,
                    listener!!,
                    currentSelectedTab,
                    searchBar!!.getCurrentSearchQuery(),
                    this@SearchFragment
                )
            }
            // The added view is also the key object that isViewFromObject and destroyItem receive
            // back.
            container.addView(view)
            return view!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.search_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.getInstance().logDebug(TAG, "onDestroyView() SearchFragment **************** ")

        CommonUtils.hideKeyboardIfShown(baseActivity!!)

        // Exceptions while saving the query are logged and swallowed, so view teardown still
        // completes.
        try {
            searchBar!!.setStateQueryToPreferences(SEARCH_STATE_KEY)
        } catch (ex: Exception) {
            Logger.getInstance().logDebug(
                SearchFragment::class.java,
                "Adding GLOBAL_SEARCH_KEY Exception - Search Fragment onDestroyView() ************"
            )
        }
    }

    override fun onPause() {
        super.onPause()
        (baseActivity as DashboardActivity).showToolbarAndContainer()
    }

    override fun onResume() {
        super.onResume()
        listener!!.showDefaultToolbar()
        listener!!.hideTitleContainer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.getInstance().storeSessionFromFragment(this)

        listener!!.setToolbarTitle(getString(R.string.SEARCH), FragmentType.SearchFragment)
        listener!!.showHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.hideBackIcon()
        searchBar = view.findViewById<InvoiceListSearchBarCustomView>(R.id.invoice_list_search_bar)
        // Defaults to page 0 unless the check below finds an existing pager.
        var currentSelectedTab = 0

        listener!!.pause()
        listener!!.hideSecondRightIcon()
        savedQuery = PreferenceStore.instance
            .getValue(SEARCH_STATE_KEY)
        if (savedQuery != null) {
            Logger.getInstance().logDebug(
                TAG,
                "earlierStateQuery - from preferences **************** $savedQuery"
            )
            // The query goes both into the bar's stored earlier state and into the SearchView
            // text; false means no submit is triggered.
            searchBar!!.setSearchQueryWithEarlierState(savedQuery!!)
            searchBar!!.searchView.setQuery(savedQuery!!, false)
        }
        searchBar!!.setIsGlobalSearch(true)
        CommonUtils.hideKeyboardDelayed(searchBar, baseActivity!!)
        // Order matters: index 0 is orders and index 1 is invoices, which onPageSelected and
        // updateQueryHint rely on.
        var pages: ArrayList<String> = ArrayList<String>()

        try {
            pages.add(baseActivity!!.resources.getString(R.string.ORDERS))
            pages.add(baseActivity!!.resources.getString(R.string.INVOICES))

            // Must run before viewPager is reassigned below; fields outlive onDestroyView, so a
            // recreated view keeps the previous pager's page, while a first creation sees null and
            // uses 0.
            currentSelectedTab = if (viewPager != null)
                viewPager!!.currentItem
            else
                0

            viewPager = view.findViewById<LockableViewPager>(R.id.search_subitem_container)
            tabLayout = view.findViewById(R.id.search_subitem_title)

            // With the limit equal to the page count (2), both pages stay instantiated instead of
            // being destroyed off-screen.
            viewPager!!.offscreenPageLimit = pages.size
            pagerAdapter = SearchPagerAdapter(baseActivity!!,pages,currentSelectedTab)
            viewPager!!.adapter = pagerAdapter

            viewPager!!.setSwipeLocked(true)

            // Creates one tab per page title, in adapter order.
            tabLayout!!.setupWithViewPager(viewPager)
            updateQueryHint(currentSelectedTab)

            CommonUtils.setupTabDividers(tabLayout!!)
            // Tab 0 is colored blue and selectedTab is reset to 0 here, independent of
            // currentSelectedTab.
            CommonUtils.setTabBackgroundBlue(tabLayout!!, 0)
            selectedTab = 0
            tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Whitens the previously recorded tab, moves the pager, colors the new tab
                    // blue, then records it, so selectedTab always names the blue tab.
                    CommonUtils.setTabBackgroundWhite(tabLayout!!, selectedTab)
                    viewPager!!.setCurrentItem(tab.position)
                    CommonUtils.setTabBackgroundBlue(tabLayout!!, tab.position)
                    selectedTab = tab.position

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Whitens the tab whose index differs from selectedTab; with two tabs,
                    // selectedTab 1 whitens tab 0 and any other value whitens tab 1.
                    if (selectedTab == 1) {
                        CommonUtils.setTabBackgroundWhite(tabLayout!!,0)
                    }else{
                        CommonUtils.setTabBackgroundWhite(tabLayout!!,1)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })

            viewPager!!
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        i: Int,
                        v: Float,
                        i1: Int
                    ) {
                    }

                    override fun onPageScrollStateChanged(i: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Updates the hint and notifies listeners first, then has the bar restore
                        // its earlier query.
                        this@SearchFragment.onPageSelected(position)
                        searchBar!!.restoreEarlierSearchQuery()

                    }
                })
        } catch (ex: Exception) {
            Logger.getInstance().logDebug(TAG,ex.message)
        }
        Logger.getInstance().logDebug(
            TAG,
            "onViewCreated( SearchFragment - searchSubitemTitle.getSelectedTabPosition() **************** " + tabLayout!!.selectedTabPosition
        )

        // Reads the tab strip's selected position after setup, so the bar knows the active tab
        // even if the block above failed.
        searchBar!!.setCurrentSelectedTab(tabLayout!!.selectedTabPosition)

        if (savedQuery == null){
            searchBar!!.clearSearch()

        }
    }

    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        try {
            // Only a visible fragment switches the activity's soft input to adjust-pan; errors are
            // logged and ignored.
            if (visible){
                CommonUtils.setSoftInputAdjustPan(baseActivity!!)
            }
        } catch (ex: Exception) {
            Logger.getInstance().logDebug(TAG,"setUserVisibleHint Error  **************** ")
        }

    }

    /**
     * Positions 0 and 1 run the same steps with different hints and indices; any other position
     * does nothing.
     */
    private fun onPageSelected(position: Int) {

        when (position) {
            0 -> {

                Logger.getInstance().logDebug(TAG,"sendEventForQueryHint - onPageSelected 0 **************** ")

                searchBar!!.searchView.queryHint =
                    baseActivity!!.resources.getString(R.string.SEARCH_ORDER)

                searchBar!!.setCurrentSelectedTab(0)
                // The event is posted only for a non-null query; for example, "abc" on position 0
                // posts SearchTab("abc", 0).
                if (searchBar!!.getCurrentSearchQuery() != null)
                    EventBus.getDefault().post(
                        SearchTab(
                            searchBar!!.getCurrentSearchQuery()!!,
                            0
                        )
                    )
            }
            1 -> {

                Logger.getInstance().logDebug(TAG,"sendEventForQueryHint - onPageSelected 1 **************** ")
                searchBar!!.searchView.queryHint =
                    baseActivity!!.resources.getString(R.string.SEARCH_INVOICE)


                searchBar!!.setCurrentSelectedTab(1)
                if (searchBar!!.getCurrentSearchQuery() != null)
                    EventBus.getDefault().post(
                        SearchTab(
                            searchBar!!.getCurrentSearchQuery()!!,
                            1
                        )
                    )
            }
        }
    }

    private fun updateQueryHint(position: Int) {

        // Any position other than 1, such as 0, gets the order hint.
        if (position == 1) {

            searchBar!!.searchView.queryHint = baseActivity!!.resources.getString(R.string.SEARCH_INVOICE)

        } else {
            searchBar!!.searchView.queryHint = baseActivity!!.resources.getString(R.string.SEARCH_ORDER)
        }
    }

    fun refreshPager(index:Int){
        // Detaching and reattaching the same adapter makes the pager destroy and re-instantiate
        // its pages, which re-read the current query.
        viewPager!!.adapter = null
        viewPager!!.adapter = pagerAdapter!!
        selectedTab = index
        Logger.getInstance().logDebug(TAG,"currentSelectedTab - refreshPager()  **************** $selectedTab")
        // Index must be a valid tab position, 0 or 1. Selecting it fires the tab listeners, which
        // move the pager to that page.
        tabLayout!!.getTabAt(selectedTab)!!.select()

    }
}

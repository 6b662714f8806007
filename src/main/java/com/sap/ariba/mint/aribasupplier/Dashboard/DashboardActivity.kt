package com.sap.ariba.mint.aribasupplier.Dashboard

import android.util.Log
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsDetailsMoreCustomView
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationBadgeCount
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationDataResults
import app.notifications.ui.NotificationListAdapter
import com.google.gson.Gson
import com.sap.ariba.mint.aribasupplier.Settings.MyCustomersFragment
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import com.sap.ariba.mint.aribasupplier.base.EventBus
import com.sap.ariba.mint.aribasupplier.base.InactivityDetector
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.wunderlist.slidinglayer.SlidingLayer
import dagger.hilt.android.AndroidEntryPoint
import de.AttachmentListFragment
import de.CommentsFragment
import de.CommodityListFragment
import de.ConfirmOrderFragment
import de.InvoiceListFragment
import de.InvoiceRejectReasonFragment
import de.ItemProductInfoFragment
import de.LeadsBuyerAttachmentFragment
import de.LeadsDetailFragment
import de.LeadsListFragment
import de.LeadsResponseFragment
import de.LeadsTerritoryFragment
import de.MatchedDiscountFragment
import de.OcFailedReasonsFragment
import de.OrderListFragment
import de.PaymentTermsFragment
import de.PinnedFragment
import de.ProductShipAddressFragment
import de.RelatedDocsFragment
import de.RemindBuyerFragment
import de.RemittancesFragment
import de.ScheduledPaymentsFragment
import de.ShipDescriptionFragment
import de.StatusListFragment
import app.payment.AddPaymentFragment
import app.payment.CreditCardListFragment
import app.payment.RespondConfirmationFragment
import app.payment.ResponsePaymentFragment
import screens.FragmentType
import navigation.NavigationRequest
import navigation.LocalizedTitle
import navigation.JsonContainer
import communication.OnFragmentToDashboardActivityCommunication
import app.notify.presenter.NotificationViewCallbacks
import app.ui.BaseSupplierFragment
import app.sso.SsoLauncher
import app.workflow.WorkflowItem
import app.workflow.LocalizedWorkflowItem
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import utils.ContextHolder
import app.common.DateFormatter
import app.common.DrawableProvider
import app.common.LocaleManager
import app.common.MenuUtils
import app.common.OrderDaysStore
import app.common.TokenUtils
import utils.UtilService
import app.logging.Logger
import crypto.keys.PreferenceStore
import app.display.DisplayConfig
import app.support.SupportUrlBuilder
import app.dialog.UpdateDialogHelper
import app.notify.repository.NotificationRepository
import app.auth.ApiServiceFactory
import notification2.NotificationApi
import menuevents.BottomSliderEvent
import menuevents.MenuSelectionEvent
import menuevents.MiddleSliderEvent
import menuevents.OrderDetailsMoreEvent
import menuevents.RightSliderEvent
import menuevents.SecondRightSliderEvent
import app.network.model.EventName
import app.network.model.MenuUpdatedEvent
import app.network.model.InvoiceGatewayEventTitle
import events.LeadsNotificationEvent
import accountevents.SwitchAccountEvent
import customtab.ChromeTabClosedEvent
import app.push.CurrencyFragment
import app.push.PushNotificationsFragment
import app.push.RoleHolder
import app.push.SettingsFragment
import userprofile.UserProfileFragment
import invoicedetail.NewInvoiceDetailFragment
import app.ui.hilt.NewOrderDetailFragment
import app.otp.OneTimePasswordFragment
import app.customer.list.CustomerListFragment
import app.switchaccount.SwitchAccountFragment
import contactadmin.ContactAdministratorFragment
import notification.NotificationFragment
import app.search.SearchFragment
import app.document.WebPageFragment
import app.obbetra.ui.PendingRelationshipRequestFragment
import app.questionnaire6.QuestionnaireListFragment
import questionnaire2.QuestionnaireFragment
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.regex.Pattern
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import org.greenrobot.eventbus.EventBus as GreenRobotEventBus
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class DashboardActivity : Hilt_DashboardActivity(), ExpandableListView.OnGroupClickListener,
    ExpandableListView.OnChildClickListener, OnFragmentToDashboardActivityCommunication {

    private var leftSlider: SlidingLayer? = null
    private var rightSlider: SlidingLayer? = null
    private var bottomSlider: SlidingLayer? = null
    private var middleSlider: SlidingLayer? = null
    /**
     * Derived in populateUserProfile from UtilService permissions and features: each flag is true
     * when the matching access or feature is missing. All three fall back to false when either
     * source is null.
     */
    private var noInboxAccess = false
    private var noOutboxAccess = false
    private var discoveryNotActive = false
    private val fragmentHistory: LinkedList<NavigationRequest> = LinkedList()
    /**
     * Assigned at the end of onCreate. onUserInteraction forwards each interaction to it and
     * catches the UninitializedPropertyAccessException that an earlier interaction would raise.
     */
    private lateinit var inactivityDetector: InactivityDetector
    /**
     * Parallel record of the screens opened through openDashboardFragment and openDesiredFragment,
     * saved in onSaveInstanceState and replaced by the restored list in onCreate. openFragment and
     * maintainFragmentStack compare its last entry with the next request, so that entry decides
     * whether a repeated tap opens anything. The switch account, notification, pinned and search
     * openers cut it back to the current container before opening their screen.
     */
    private var fragmentStack: ArrayList<NavigationRequest>? = ArrayList()

    // Toolbar
    private var toolbar: Toolbar? = null
    private var actionbarTitle: AppCompatTextView? = null
    private var actionbarTitleCustom: AppCompatTextView? = null
    private var firstRightIcon: AppCompatImageView? = null
    private var secondRightIcon: AppCompatImageView? = null
    private var thirdRightIcon: AppCompatImageView? = null
    private var leftIcon: AppCompatImageView? = null
    /**
     * Selects how onChildClick reads the tapped child key: 0 for the HELP group, 1 for
     * CREATE_DOCUMENTS, 2 for PAYMENTS and 3 for FULFILLMENT. onGroupClick sets it just before
     * reopening the drawer, and onResume puts it back to 0.
     */
    private var pendingMenuAction = 0

    // Containers
    private var bodyContainer: LinearLayout? = null
    private var fragmentContainer: FrameLayout? = null
    private var iconsContainer: FrameLayout? = null
    private var iconsMainContainer: RelativeLayout? = null
    private var titleContainer: FrameLayout? = null
    /**
     * Made visible by populateUserProfile each time a profile has been filled in.
     */
    private var customerListSelector: ConstraintLayout? = null

    // Nav drawer
    private var drawerLayout: DrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var slidingMenuList: ExpandableListView? = null
    /**
     * Bound to slidingMenuList, so its child rows show the labels from
     * MenuUtils.menuListDataChild.
     */
    private var menuAdapter: NavExpandableListAdapter? = null
    /**
     * Never attached to a list. It is built over menuListDataChildKeys so that onChildClick can
     * read the key string, such as "HELP_CENTER", at the same group and child position as the
     * label the user tapped.
     */
    private var rightMenuAdapter: NavExpandableListAdapter? = null

    // Nav bar
    private var navHeaderContainer: LinearLayout? = null
    private var userNameView: AppCompatTextView? = null
    private var orgNameView: AppCompatTextView? = null
    private var orgTypeView: AppCompatTextView? = null
    private var accountTypeView: AppCompatTextView? = null
    private var anIdView: AppCompatTextView? = null
    /**
     * Shown only when UtilService.hasLinkedAccounts() is true; a tap opens SwitchAccountFragment
     * through renriLiaClick.
     */
    private var renriLiaView: AppCompatTextView? = null
    private var accountTypeLabel: AppCompatTextView? = null
    private var anIdLabel: AppCompatTextView? = null
    private var notificationSwitchLayout: RelativeLayout? = null
    private var dashboardContainer: LinearLayout? = null
    private var notificationLabel: AppCompatTextView? = null
    /**
     * Badge over the notification item. showBadgeCount sets its text and visibility, and a tap on
     * it opens notifications just as the switch does.
     */
    private var notificationBadge: AppCompatTextView? = null
    private var notificationSwitch: AppCompatTextView? = null
    private var homeLabel: AppCompatTextView? = null
    private var dashboardSwitch: AppCompatTextView? = null
    private var pinnedLabel: AppCompatTextView? = null
    private var pinnedSwitch: AppCompatTextView? = null
    private var searchLabel: AppCompatTextView? = null
    private var searchSwitch: AppCompatTextView? = null
    /**
     * Holds the uppercase initials that populateUserProfile builds from the user's first and last
     * name.
     */
    private var circularUsername: AppCompatTextView? = null

    // Fragments
    private var dashboardFragment: DashboardFragment? = null

    // Handlers
    private var handler: Handler? = null
    private var rightDrawerCallback: NotificationViewCallbacks? = null
    /**
     * The callbacks of whichever fragment last called setFragmentCallback. The Dashboard toolbar
     * title and the three right icons call into it, so a fragment that shows those icons has to
     * register itself first.
     */
    private var fragmentCallback: NotificationViewCallbacks? = null
    /**
     * Set only by onDrawerReady. While it is false, populateUserProfile builds the drawer as well.
     */
    private var drawerReady = false
    /**
     * The FragmentType last passed to setToolbarTitle or setToolbarTitleCustomized;
     * onToolbarTitleClick chooses its action from it.
     */
    private var currentScreen: FragmentType? = null

    // Current open fragment
    private var currentContainer: NavigationRequest? = null

    /**
     * Created lazily on first access through the Hilt-backed viewModels() delegate and kept across
     * configuration changes for this activity.
     */
    private val viewModel: DashboardViewModel by viewModels()

    // Click listeners
    private val notificationClick = View.OnClickListener { openNotifications(it) }
    /**
     * Each listener is a single instance, so the same handler can be set on several views;
     * notificationClick above serves both the notification switch and its badge.
     */
    private val renriLiaClick = View.OnClickListener { openSwitchAccount(it) }
    private val pinnedClick = View.OnClickListener { openPinned(it) }
    private val searchClick = View.OnClickListener { openSearch(it) }
    val hamburgerClick = View.OnClickListener { toggleDrawer(it) }
    private val toolbarTitleClick = View.OnClickListener { onToolbarTitleClick(it) }
    private val customTitleClick = View.OnClickListener { onCustomTitleBack(it) }
    private val homeClick = View.OnClickListener { openHome(it) }

    private val userProfileClick = View.OnClickListener { openUserProfile(it) }
    private val actionIcon1Click = View.OnClickListener { onActionIcon1Click(it) }
    private val actionIcon2Click = View.OnClickListener { onActionIcon2Click(it) }
    private val actionIcon3Click = View.OnClickListener { onActionIcon3Click(it) }

    // Lifecycle

    companion object {
        val TAG: String = DashboardActivity::class.java.name
        /**
         * Initial visibility for the three right icons in initViews. They stay gone until a
         * fragment calls showFirstRightIcon or its siblings.
         */
        const val HIDDEN_VISIBILITY = View.GONE
        val REQUEST_CODE = 42
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handler() without a Looper binds to the calling thread, here the main thread. Every
        // later post of toolbar and title work relies on that, and each method that uses handler!!
        // requires onCreate to have reached this line.
        handler = Handler()

        // Initialize menu data lists
        MenuUtils.init(this)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        val intentLogout = Intent(this, SupplierMobileActivity::class.java)
        // repeatOnLifecycle stops collecting below STARTED and starts again on return. A true
        // emission starts SupplierMobileActivity in a new task and finishes this activity, so Back
        // does not return to the signed-out dashboard.
        intentLogout.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    if (it.isSignOutSuccess) {
                        startActivity(intentLogout)
                        finish()
                    }
                }
            }
        }

        // GreenRobot throws when the same subscriber registers twice, so registration here and in
        // onResume is guarded by isRegistered. onPause unregisters.
        if (!GreenRobotEventBus.getDefault().isRegistered(this)) {
            GreenRobotEventBus.getDefault().register(this)
        }

        // Runs before setContentView because it only starts ViewModel requests and writes
        // preference defaults, touching no views.
        initializeData()

        ColorResolver.getInstance().setContext(applicationContext)
        // A failure to hand the context to UtilService is logged, and creation continues.
        try {
            UtilService.setContext(applicationContext)
        } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "UtilService.setContext() - Exception")
        }
        LocaleManager.getInstance().applyLocale(applicationContext)
        OrderDaysStore.setAppContext(applicationContext)
        DateFormatter.getInstance().init(applicationContext)
        // Every findViewById call in initViews depends on this layout being set first.
        setContentView(R.layout.activity_dashboard)

        initViews()

        // Pixel width and height of the current display, taken from the resources' display
        // metrics.
        DisplayConfig.getInstance().setDisplaySize(
            resources.displayMetrics.widthPixels,
            resources.displayMetrics.heightPixels
        )

        // The drawer header opens the user profile. navHeaderContainer exists only after
        // initViews.
        navHeaderContainer!!.setOnClickListener(userProfileClick)

        // On a fresh start the dashboard is opened and the launch extras are acted on. On
        // recreation the fragment manager restores its own fragments, so only fragmentStack is
        // read back.
        if (savedInstanceState == null) {
            try {
                openDashboardFragment()
                // Open commodities when the launch intent asks for it
                if (intent.getBooleanExtra("commoditiesFlow", false) && UtilService.shouldShowCommodityLocation()) {
                    // Removing the extra keeps a later read of this same intent from opening
                    // commodities a second time.
                    intent.removeExtra("commoditiesFlow")
                    SsoLauncher().openSsoPage(
                        this, WorkflowItem.Commodities, WorkflowItem.Supplier, null,
                        ApplicationState.instance!!.getString(R.string.COMMODITIES)
                    )
                }
                // A tapped push notification opens what its data names, as its row in the
                // notification list does.
                if (intent.hasExtra("notificationType")) {
                    // Every extra is read as a string. A non-string extra yields null, and
                    // JSONObject.put with a null value removes the key, so such extras drop out
                    // before Gson builds NotificationDataResults.
                    val data = JSONObject()
                    for (key in intent.extras!!.keySet()) data.put(key, intent.getStringExtra(key))
                    // A throwaway adapter is built only to reuse its row-click handling for the
                    // parsed notification.
                    NotificationListAdapter(-1, -1, -1, this)
                        .onNotificationClicked(Gson().fromJson(data.toString(), NotificationDataResults::class.java))
                }
            } catch (_: Exception) {
                // Any exception in this branch, including one from openDashboardFragment, is only
                // logged.
                Logger.getInstance().logDebug(DashboardActivity::class.java, "UtilService.noInboxAndOutboxAccess or UtilService.noBuyerRelationship Exception ************")
            }
        } else {
            // Uses the same key that onSaveInstanceState writes with.
            fragmentStack = savedInstanceState.getParcelableArrayList(AppConfig.getInstance().getFragmentMessageKey())
            Logger.getInstance().logDebug(DashboardActivity::class.java, "Total fragment Relieved:${fragmentStack!!.size}")
        }

        // Runs on both the fresh path and the restored path.
        hideBackIcon()
        setTransparentStatusBar()
        TokenUtils.scheduleTokenRefresh()
        // Starts an asynchronous profile refresh; populateUserProfile fills the drawer header only
        // when it succeeds.
        try { refreshUserProfile() } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "refreshANPersonAfterLocaleChange() Exception")
        }

        // collectLatest cancels an unfinished showBadgeCount when a newer badge event arrives, so
        // only the latest count is applied. Both collectors end when this activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            EventBus.events
                .filterIsInstance<NotificationBadgeCount>()
                .collectLatest { event ->
                    showBadgeCount(event)
                }
        }
        // The drawer is rebuilt each time MenuUtils publishes a new menu.
        lifecycleScope.launch(Dispatchers.Main) {
            EventBus.events.filterIsInstance<MenuUpdatedEvent>().collect { intitializeDrawerMenu() }
        }

        // The callback refers back to inactivityDetector, so the property must already be assigned
        // when it fires; onUserInteraction feeds the detector.
        inactivityDetector = InactivityDetector(300) {
            inactivityDetector.triggerRestart(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelableArrayList requires NavigationRequest to be Parcelable. The list is read
        // back with the same key in onCreate.
        outState.putParcelableArrayList(AppConfig.getInstance().getFragmentMessageKey(), fragmentStack)
        Logger.getInstance().logDebug(DashboardActivity::class.java, "Total fragment Sent:${fragmentStack!!.size}")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true without adding any items leaves the options menu empty.
        return true
    }

    // Init

    private fun initViews() {
        // Requires setContentView to have run. Each !! below throws if its id is missing from
        // activity_dashboard.
        navHeaderContainer = findViewById(R.id.nav_header_container)
        toolbar = findViewById(R.id.toolbar)
        // setSupportActionBar must come first, or supportActionBar is null and the next line
        // throws.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        bodyContainer = findViewById(R.id.container_body)
        fragmentContainer = findViewById(R.id.content_dashboard_framelayout_fragmentcontainer)
        iconsContainer = findViewById(R.id.actionbar_for_icons_container)
        actionbarTitle = findViewById(R.id.actionbar_layout_textview)
        iconsMainContainer = findViewById(R.id.actionbar_for_icons_main_container)
        actionbarTitleCustom = findViewById(R.id.actionbar_layout_textview_custom)
        titleContainer = findViewById(R.id.actionbar_for_icons_title_container)
        customerListSelector = findViewById(R.id.actionbar_customer_list_selector)

        // The icons are looked up inside the toolbar rather than in the whole layout.
        firstRightIcon = toolbar!!.findViewById(R.id.toolbar_1st_right_icon)
        secondRightIcon = toolbar!!.findViewById(R.id.toolbar_2nd_right_icon)
        thirdRightIcon = toolbar!!.findViewById(R.id.toolbar_3rd_right_icon)
        leftIcon = toolbar!!.findViewById(R.id.toolbar_1st_left_icon)

        // All right icons start hidden with their click handlers already attached. Showing one
        // later needs only its visibility, image and description.
        setIconClick(firstRightIcon!!, actionIcon1Click, HIDDEN_VISIBILITY)
        setIconClick(secondRightIcon!!, actionIcon2Click, HIDDEN_VISIBILITY)
        setIconClick(firstRightIcon!!, actionIcon1Click, HIDDEN_VISIBILITY)
        setIconClick(thirdRightIcon!!, actionIcon3Click, HIDDEN_VISIBILITY)

        userNameView = findViewById(R.id.user_name_navigation)
        orgNameView = findViewById(R.id.user_org_navigation)
        orgTypeView = findViewById(R.id.user_org_navigation_type)
        accountTypeView = findViewById(R.id.user_acctype_navigation)
        anIdView = findViewById(R.id.user_anid_navigation)
        renriLiaView = findViewById(R.id.user_switch_accounts)
        accountTypeLabel = findViewById(R.id.user_acctype_navigation_label)
        anIdLabel = findViewById(R.id.user_anid_navigation_label)

        notificationSwitchLayout = findViewById(R.id.to_notification_switch_image_layout)
        dashboardContainer = findViewById(R.id.to_dashboard_container)
        notificationBadge = findViewById(R.id.notification_badge)
        notificationSwitch = findViewById(R.id.to_notification_switch)
        dashboardSwitch = findViewById(R.id.to_dashboard_switch)
        pinnedSwitch = findViewById(R.id.to_pinned_switch)
        searchSwitch = findViewById(R.id.to_search_switch)
        circularUsername = findViewById(R.id.circular_username_dashboard)

        // Both the switch and the badge open notifications.
        notificationSwitch!!.setOnClickListener(notificationClick)
        notificationBadge!!.setOnClickListener(notificationClick)
        dashboardSwitch!!.setOnClickListener(homeClick)
        pinnedSwitch!!.setOnClickListener(pinnedClick)
        searchSwitch!!.setOnClickListener(searchClick)

        // The left icon stays hidden until showBackIcon or showCloseButton; its click behaves like
        // the Back key.
        leftIcon!!.visibility = View.GONE
        leftIcon!!.setOnClickListener { onToolbarBackClick(it) }

        // Needs notificationBadge from above, because the result is shown through showBadgeCount.
        try { showNotificationsInBadge() } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "getNotificationBadgeCount() Exception ********************* ")
        }
    }

    private fun initializeData() {
        // Both steps only start ViewModel requests; nothing here waits for their results.
        initializeKeys()
        viewModel.getMenu()
    }

    private fun sendInitParams(params: HashMap<String, String>) {
        viewModel.getAllCustomer(params)
    }

    private fun initializeKeys() {
        // The customer request asks to include sourcing customers.
        val params = HashMap<String, String>()
        params["includeSourcingCustomers"] = "true"
        sendInitParams(params)
        Logger.getInstance().logDebug(TAG, "initializeKeys() ********** ")
        // saveDefaultKey writes only when the key has no value yet, so a value already stored
        // survives every launch.
        saveDefaultKey(PreferenceStore.PreferenceKey.currencyKey(), UtilService.getDefaultCurrencyCode())
        val displayConfig = DisplayConfig.getInstance()
        saveDefaultKey(PreferenceStore.PreferenceKey.primaryKey(), displayConfig.primaryCode)
        saveDefaultKey(PreferenceStore.PreferenceKey.secondaryKey(), displayConfig.primaryCode)
        saveDefaultKey(PreferenceStore.PreferenceKey.tertiaryKey(), displayConfig.secondaryCode)
        saveDefaultKey(PreferenceStore.PreferenceKey.defaultKey(), displayConfig.tertiaryCode)
    }

    fun intitializeDrawerMenu() {
        // Called from the MenuUpdatedEvent collector in onCreate. Each call rebuilds the drawer
        // from the current MenuUtils lists.
        Logger.getInstance().logDebug(TAG, "intitializeDrawerMenu() ********** ")
        initDrawer()
    }

    private fun initDrawer() {
        try {
            // Runs again on each menu update and from populateUserProfile, each time creating new
            // adapters and a new ActionBarDrawerToggle.
            slidingMenuList = findViewById(R.id.list_slidermenu)
            menuAdapter = NavExpandableListAdapter(this, MenuUtils.menuListDataHeader, MenuUtils.menuListDataChild)
            rightMenuAdapter = NavExpandableListAdapter(this, MenuUtils.menuListDataHeader, MenuUtils.menuListDataChildKeys)
            slidingMenuList!!.setAdapter(menuAdapter)
            menuAdapter!!.notifyDataSetChanged()
            rightMenuAdapter!!.notifyDataSetChanged()
            slidingMenuList!!.setOnChildClickListener(this)
            slidingMenuList!!.setOnGroupClickListener(this)

            // The toggle links the drawer to the toolbar's navigation button. Opening or dragging
            // the drawer closes the soft keyboard.
            drawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                    UtilService.closeKeyboard(this@DashboardActivity)
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    super.onDrawerSlide(drawerView, slideOffset)
                    UtilService.closeKeyboard(this@DashboardActivity)
                }
            }
            drawerLayout!!.addDrawerListener(drawerToggle!!)
            // syncState matches the toggle's icon to the drawer's state; the next line then
            // replaces that icon with ico_menu.
            drawerToggle!!.syncState()
            toolbar!!.setNavigationIcon(R.drawable.ico_menu)

            // Keep only one menu group expanded at a time
            slidingMenuList!!.setOnGroupExpandListener { groupPosition ->
                val size = MenuUtils.menuListDataHeader.size
                // Example: with five groups, expanding group 2 collapses groups 0, 1, 3 and 4.
                for (i in 0 until size) {
                    if (i != groupPosition) slidingMenuList!!.collapseGroup(i)
                }
            }
        } catch (_: Exception) {
            // Any failure, for example missing views, is logged, and the drawer keeps its previous
            // state.
            Logger.getInstance().logError(TAG, "initDrawer() Exception ********************* ")
        }
    }

    // Drawer handling

    private fun toggleDrawer(v: View) {
        try {
            if (drawerLayout!!.isDrawerOpen(Gravity.START)) {
                drawerLayout!!.closeDrawer(Gravity.LEFT)
            } else {
                drawerLayout!!.openDrawer(Gravity.LEFT)
            }
            // The keyboard is closed after either direction.
            UtilService.closeKeyboard(this)
        } catch (ex: Exception) {
            Logger.getInstance().logError(TAG, " Exception ********************* ${Log.getStackTraceString(ex)}")
        }
    }

    /**
     * Same toggle for fragments through the interface, without closing the keyboard or catching
     * errors.
     */
    override fun toggleNavigationDrawer() {
        if (drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout!!.closeDrawer(Gravity.LEFT)
        } else {
            drawerLayout!!.openDrawer(Gravity.LEFT)
        }
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // The drawer closes and the group collapses whatever the action turns out to be.
        drawerLayout!!.closeDrawer(Gravity.START)
        slidingMenuList!!.collapseGroup(groupPosition)
        // Reads the key string from rightMenuAdapter, not the label shown in the list. Example:
        // after a PAYMENTS group tap, pendingMenuAction is 2, so a child key "REMITTANCES" opens
        // the remittances SSO page.
        val child = rightMenuAdapter!!.getChild(groupPosition, childPosition)
        Logger.getInstance().logDebug(DashboardActivity::class.java, "childTitle ********* $child")

        try {
            when (pendingMenuAction) {
                // For HELP_CENTER, fetchSupportInfo is given an OpenUrlCallback bound to the
                // tapped view and completes later.
                0 -> when (child) {
                    "HELP_CENTER" -> SupportUrlBuilder.getInstance().fetchSupportInfo(OpenUrlCallback(v))
                    "CONTACT_ADMIN" -> openFragment(FragmentType.ContactAdministratorFragment, NavigationRequest(FragmentType.ContactAdministratorFragment, FragmentType.Dashboard, null, false, null))
                    "SEND_APP_LOGS" -> {}
                }
                1 -> when (child) {
                    "CREATE_ADVANCED_SHIP_NOTICE" -> openFragment(FragmentType.OrderListAdvancedShippingNotice, NavigationRequest(FragmentType.OrderListAdvancedShippingNotice, FragmentType.Dashboard, LocalizedTitle(AppConfig.ordersToAsnKey), false, null))
                    "CREATE_SERVICE_ENTRY_SHEET" -> openFragment(FragmentType.OrderListServiceEntrySheet, NavigationRequest(FragmentType.OrderListServiceEntrySheet, FragmentType.Dashboard, LocalizedTitle(AppConfig.ordersToSesKey), false, null))
                    "CREATE_PO_INVOICE" -> {
                        // Removing the saved filter key from PreferenceStore means
                        // OrderListFragment does not find it when the list opens.
                        removeKey(OrderListFragment.savedFilterKey)
                        openFragment(FragmentType.OrderListCustomHamburger, NavigationRequest(FragmentType.OrderListCustomHamburger, FragmentType.Dashboard, LocalizedTitle(AppConfig.ordersToInvoiceKey), false, null))
                    }
                    "CREATE_NON_PO_INVOICE" -> {
                        resetToolbar()
                        // Handled by onEvent(InvoiceGatewayEventTitle) in this class, which opens
                        // the non-PO invoice SSO page.
                        GreenRobotEventBus.getDefault().post(InvoiceGatewayEventTitle("NonPOInvoice"))
                    }
                    "CREATE_CREDIT_MEMO" -> openFragment(FragmentType.OrderListCreateCreditMemo, NavigationRequest(FragmentType.OrderListCreateCreditMemo, FragmentType.Dashboard, LocalizedTitle(AppConfig.ordersToCmKey), false, null))
                }
                2 -> {
                    // The toolbar is reset before any SSO page in the payments group, whether or
                    // not the key matches.
                    resetToolbar()
                    when (child) {
                        "EARLY_PAYMENTS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerEarlyPayments, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.EARLY_PAYMENTS))
                        "SCHEDULED_PAYMENTS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerScheduledPayments, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SCHEDULED_PAYMENTS))
                        "REMITTANCES" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerRemittances, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.REMITTANCES))
                    }
                }
                3 -> {
                    resetToolbar()
                    when (child) {
                        "ORDER_CONFIRMATIONS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerOrderConfirmation, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SUPPLIER))
                        "SHIP_NOTICES" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerSN, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SUPPLIER))
                        "GOODS_RECEIPTS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerGoodReceipts, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SUPPLIER))
                        "SERVICE_ENTRY_SHEETS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerServiceSheets, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SUPPLIER))
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception from the chosen action is logged, and the tap is otherwise ignored.
            Logger.getInstance().logError(this, ex.message)
        }
        // Returning false leaves the click unconsumed for the list.
        return false
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Every group tap first closes the drawer; the submenu groups below open it again.
        drawerLayout!!.closeDrawer(Gravity.START)
        val evt = MenuSelectionEvent()
        // The header list holds keys such as "LEADS". The dashboard entry may be either the
        // localized DASHBOARD string or "HOME".
        val item = MenuUtils.menuListDataHeader[groupPosition]

        when {
            // The only call with a null request; openFragment's Dashboard branch never reads it.
            item == resources.getString(R.string.DASHBOARD) || item == "HOME" -> openFragment(FragmentType.Dashboard, null)
            item == "LEADS" -> {
                openFragment(FragmentType.LeadsListFragment, NavigationRequest(FragmentType.LeadsListFragment, FragmentType.Dashboard, LocalizedTitle(getString(R.string.LEADS)), false, null))
                // After the list opens, a MenuSelectionEvent carrying the section name is posted
                // on the GreenRobot bus.
                evt.setType("leads")
                GreenRobotEventBus.getDefault().post(evt)
            }
            item == "ORDERS" -> {
                removeKey(OrderListFragment.savedFilterKey)
                openFragment(FragmentType.OrderListFromHamburger, NavigationRequest(FragmentType.OrderListFromHamburger, FragmentType.Dashboard, LocalizedTitle(getString(R.string.ORDER)), false, null))
                evt.setType("order")
                GreenRobotEventBus.getDefault().post(evt)
            }
            item == "PENDING_RELATIONSHIPS" -> openFragment(FragmentType.ObbeTraShipFragment, NavigationRequest(FragmentType.ObbeTraShipFragment, FragmentType.Dashboard, LocalizedTitle(getString(R.string.PENDING_RELATIONSHIPS)), false, null))
            item == "ORDERS" -> {
                removeKey(OrderListFragment.savedFilterKey)
                openFragment(FragmentType.OrderListFromHamburger, NavigationRequest(FragmentType.OrderListFromHamburger, FragmentType.Dashboard, LocalizedTitle(getString(R.string.ORDER)), false, null))
                evt.setType("order")
                GreenRobotEventBus.getDefault().post(evt)
            }
            item == "INVOICES" -> {
                // Same pattern as ORDERS, clearing the invoice list's saved filter key instead.
                removeKey(InvoiceListFragment.savedFilterKey)
                openFragment(FragmentType.InvoiceListFromHamburger, NavigationRequest(FragmentType.InvoiceListFromHamburger, FragmentType.Dashboard, LocalizedTitle(getString(R.string.INVOICES)), false, null))
                evt.setType("invoice")
                GreenRobotEventBus.getDefault().post(evt)
            }
            item == "QUESTIONNAIRES" -> {
                // Traced cases: a blank server or an empty filter map shows the
                // no-sourcing-customer dialog. A map with more than one entry opens
                // CustomerListFragment, and exactly one entry opens QuestionnaireListFragment
                // directly. Both screens get the ALL_CUSTOMERS title and the "Menu" argument.
                val questionnaireServer = NetworkingService.getInstance().getQuestionnaireServer()
                if (!questionnaireServer.isNullOrBlank()) {
                    val filterMap = AppConfig.getInstance().getFilterMap()
                    if (!filterMap.isNullOrEmpty()) {
                        removeKey(InvoiceListFragment.savedFilterKey)
                        if (AppConfig.getInstance().getFilterMap() != null && AppConfig.getInstance().getFilterMap()!!.size > 1) {
                            openFragment(FragmentType.CustomerListFragment, NavigationRequest(FragmentType.CustomerListFragment, FragmentType.Dashboard, LocalizedTitle(resources.getString(R.string.ALL_CUSTOMERS)), false, null, "Menu"))
                        } else {
                            openFragment(FragmentType.QuestionnaireListFragment, NavigationRequest(FragmentType.QuestionnaireListFragment, FragmentType.Dashboard, LocalizedTitle(resources.getString(R.string.ALL_CUSTOMERS)), false, null, "Menu"))
                        }
                        evt.setType("questionnaire")
                        GreenRobotEventBus.getDefault().post(evt)
                        // Returning here skips the dialog below, which is reached only when one of
                        // the checks fails.
                        return false
                    }
                }
                UpdateDialogHelper.getInstance().showMessageBox(
                    getString(R.string.NO_SOURCING_CUSTOMER_TITLE),
                    getString(R.string.NO_SOURCING_CUSTOMER_DESCRIPTION), true, null
                )
            }
            // The three submenu groups set pendingMenuAction and reopen the drawer, so the next
            // child tap is read for that group.
            item == "CREATE_DOCUMENTS" -> { pendingMenuAction = 1; drawerLayout!!.openDrawer(Gravity.START) }
            item == "PAYMENTS" -> { pendingMenuAction = 2; drawerLayout!!.openDrawer(Gravity.START) }
            item == "FULFILLMENT" -> { pendingMenuAction = 3; drawerLayout!!.openDrawer(Gravity.START) }
            item == "WHATS_NEW" -> {
                // The title and URL travel inside a JsonContainer to a WebPageFragment. That
                // fragment is always recreated, since WebPageFragment is in openDesiredFragment's
                // list.
                val jsonObject = JSONObject()
                try {
                    jsonObject.putOpt("title", getString(R.string.WHATS_NEW))
                    jsonObject.putOpt("url", NetworkingService.getInstance().getMarketingURL())
                    openFragment(FragmentType.Marketing, NavigationRequest(FragmentType.Marketing, FragmentType.Dashboard, JsonContainer(jsonObject), false, null))
                } catch (ex: Exception) {
                    Logger.getInstance().logError(this, "${ex.message}What's new Exception ****************** ")
                }
            }
            item == "SETTINGS" -> openFragment(FragmentType.Settings, NavigationRequest(FragmentType.Settings, FragmentType.Dashboard, LocalizedTitle(getString(R.string.SETTINGS)), false, null))
            // Drafts and collaboration requests open their SSO pages directly, without the toolbar
            // reset that the submenu groups do.
            item == "DRAFTS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerDrafts, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.DRAFTS))
            item == "COLLABORATION_REQUESTS" -> SsoLauncher().openSsoPage(this, WorkflowItem.HamburgerCollaborationRequest, WorkflowItem.Supplier, null, ApplicationState.instance!!.getString(R.string.SUPPLIER))
            item == "HELP" -> { pendingMenuAction = 0; drawerLayout!!.openDrawer(Gravity.START) }
            item == "LEAVE_FEEDBACK" -> {
                val instance = NetworkingService.getInstance()
                val users = UtilService.getUsers()!!
                // The feedback URL is built from the current users record.
                val url = instance.getQualtricsFeedbackURL(users)
                Logger.getInstance().logInfo(this, "$url encoded URL with parameters appended ****************")
                val jsonObject = JSONObject()
                try {
                    jsonObject.putOpt("title", getString(R.string.LEAVE_FEEDBACK))
                    jsonObject.putOpt("url", url)
                    openFragment(FragmentType.LeaveFeedback, NavigationRequest(FragmentType.LeaveFeedback, FragmentType.Dashboard, JsonContainer(jsonObject), false, null))
                } catch (ex: Exception) {
                    Logger.getInstance().logError(this, "${ex.message}Leave Feedback Exception ****************** ")
                }
            }
            item == "SIGN_OUT" -> {
                // The result reaches the uiState collector in onCreate, which starts
                // SupplierMobileActivity on success.
                viewModel.signOut()
            }
        }
        // Returning false lets the list expand or collapse the tapped group as usual.
        return false
    }

    // Toolbar title

    override fun setToolbarTitle(s: String, comingFrom: FragmentType) {
        // Posted through handler, so the work runs later on the main thread. The click listener is
        // cleared first, so only the Dashboard case leaves the title clickable. Chart types update
        // currentScreen but keep the old text.
        handler!!.post {
            currentScreen = comingFrom
            actionbarTitle!!.setOnClickListener(null)
            actionbarTitle!!.isClickable = false
            when (comingFrom) {
                FragmentType.Dashboard -> {
                    actionbarTitle!!.text = s
                    actionbarTitleCustom!!.text = s
                    actionbarTitle!!.isClickable = true
                    actionbarTitle!!.setOnClickListener(toolbarTitleClick)
                }
                FragmentType.UserProfile, FragmentType.InvoiceDetail, FragmentType.OrderDetail,
                FragmentType.OrderList, FragmentType.InvoiceList, FragmentType.LeadsListFragment,
                FragmentType.LeadsDetailFragment, FragmentType.LeadsResponseFragment,
                FragmentType.LeadsRemindBuyer, FragmentType.CreditCardListFragment,
                FragmentType.AddCreditCardFragment, FragmentType.PayAndResponseConfirmationFragment,
                FragmentType.LeadsCommodityFragment, FragmentType.LeadsTerritoryFragment,
                FragmentType.PaymentTermsFragment, FragmentType.RemmitancesFragment,
                FragmentType.ScheduledPaymentsFragment, FragmentType.Settings,
                FragmentType.MyCustomers, FragmentType.CurrencyFragment,
                FragmentType.PushNotificationsFragment, FragmentType.OneTimePassword,
                FragmentType.OrderDetailItemDescription, FragmentType.OrderDetailItemShipFragment,
                FragmentType.ItemStatusesFragment, FragmentType.OrderDetailInfoShipFragment,
                FragmentType.ConfirmedOrderDetailFragment, FragmentType.OrderAttachmentListFragment,
                FragmentType.ContactAdministratorFragment, FragmentType.RelatedDocsListFragment,
                FragmentType.LeadsBuyerAttachListFragment, FragmentType.NotificationFragment,
                FragmentType.PinnedFragment, FragmentType.SearchFragment,
                FragmentType.DefaultCreditCardFragment, FragmentType.LeaveFeedback,
                FragmentType.WhatsNew, FragmentType.Marketing,
                FragmentType.InvoiceRejectReasonFragment, FragmentType.CommentsFragment,
                FragmentType.RemittanceMatchedDiscountFragment, FragmentType.ObbeTraShipFragment,
                FragmentType.ObbeTraShipSuccessFragment, FragmentType.OCFailedreasonFragment,
                FragmentType.QuestionnaireListFragment, FragmentType.QuestionnaireFragment -> {
                    actionbarTitle!!.text = s
                    actionbarTitleCustom!!.text = s
                }
                FragmentType.LineChartWithCompleteDetail, FragmentType.BarChartWithCompleteDetail -> {}
                else -> Logger.getInstance().logDebug(TAG, "setToolbarTitle else case, we should not get here ************************ ")
            }
        }
    }

    override fun setToolbarTitleCustomized(s: String, comingFromm: FragmentType) {
        // Only the invoice, order and leads detail screens are handled, and their title acts as a
        // back button through customTitleClick. Every other type leaves the title text unchanged
        // and not clickable.
        handler!!.post {
            currentScreen = comingFromm
            actionbarTitle!!.setOnClickListener(null)
            actionbarTitle!!.isClickable = false
            when (comingFromm) {
                FragmentType.InvoiceDetail, FragmentType.OrderDetail, FragmentType.LeadsDetailFragment -> {
                    actionbarTitle!!.text = s
                    actionbarTitleCustom!!.text = s
                    actionbarTitle!!.isClickable = true
                    actionbarTitle!!.setOnClickListener(customTitleClick)
                }
                else -> Logger.getInstance().logDebug(TAG, "setToolbarTitleCustomized else case, we should not get here ************************ ")
            }
        }
    }

    // Nav drawer item clicks

    private fun openUserProfile(view: View) {
        drawerLayout!!.closeDrawer(Gravity.START)
        // Goes straight to openDesiredFragment, so fragmentStack is not cut back first as it is
        // for the bottom bar screens.
        openDesiredFragment(NavigationRequest(FragmentType.UserProfile, FragmentType.Dashboard, null, false, null))
    }

    private fun openDashboardFragment() {
        val frg = FragmentType.Dashboard
        // In the shown code, currentContainer is assigned only here, always to this Dashboard
        // request. After a restore from saved state this method is not run, so it stays null, and
        // openPinned and openSearch then do nothing until the dashboard opens again.
        currentContainer = NavigationRequest(frg, frg, null, false, null)
        val bundle = Bundle()
        bundle.putParcelable(AppConfig.getInstance().getFragmentMessageKey(), currentContainer)
        val t = supportFragmentManager.beginTransaction()
        dashboardFragment = DashboardFragment()
        dashboardFragment!!.arguments = bundle
        val fragmentTag = frg.toString()
        // The tag is the type name, the same tag openDesiredFragment looks up with
        // findFragmentByTag. Each call also adds another back-stack entry.
        t.replace(fragmentContainer!!.id, dashboardFragment!!, fragmentTag)
        t.addToBackStack(fragmentTag)
        fragmentManager.executePendingTransactions()
        // commit is asynchronous, so the fragment is attached after this method returns.
        t.commit()
        // The dashboard runs with the toolbar and the hamburger icon hidden.
        enterFullScreenMode()
        // openFragment(Dashboard) clears the list first, leaving this as its single entry;
        // openHome does not clear it.
        fragmentStack!!.add(currentContainer!!)
    }

    private fun openSwitchAccount(view: View) {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        try { UtilService.closeKeyboard(this) } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "UtilService.closeKeyboard Exception ********************* ")
        }
        // The stack is cut back to just the current container before the switch screen is recorded
        // on top of it.
        fragmentStack!!.clear()
        if (currentContainer != null) fragmentStack!!.add(currentContainer!!)
        openDesiredFragment(NavigationRequest(FragmentType.SwitchAccountFragment, FragmentType.Dashboard, null, false, null))
    }

    private fun showDetailsSwitchAccount(event: SwitchAccountEvent) {
        val intent = Intent(this, SupplierMobileActivity::class.java)
        // revoke is called with true. Only its success starts SupplierMobileActivity; an error
        // leaves the user on the dashboard with nothing shown.
        NetworkingService.getInstance().revoke(object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                startActivity(intent)
            }

            override fun onError(anError: ANError) {
            }
        }, true)
    }

    private fun openHome(view: View) {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        try { UtilService.closeKeyboard(this) } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "UtilService.closeKeyboard() -  Exception ********************* ")
        }
        resetNavItems()
        highlightNavItem(dashboardSwitch!!, homeLabel)
        // Home is highlighted before the dashboard opens, and the dashboard then hides the
        // toolbar.
        openDashboardFragment()
    }

    private fun openNotifications(view: View) {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        try { UtilService.closeKeyboard(this) } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "UtilService.closeKeyboard Exception ********************* ")
        }
        // Same stack cut-back as openSwitchAccount; the badge count is then requested again.
        fragmentStack!!.clear()
        if (currentContainer != null) fragmentStack!!.add(currentContainer!!)
        try { showNotificationsInBadge() } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "getNotificationBadgeCount() Exception ********************* ")
        }
        openDesiredFragment(NavigationRequest(FragmentType.NotificationFragment, FragmentType.Dashboard, null, false, null))
        resetNavItems()
        // For the notification item, the underline goes on notificationSwitchLayout rather than on
        // the switch.
        highlightNavItem(notificationSwitch!!, notificationSwitch)
    }

    private fun openPinned(view: View) {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        UtilService.closeKeyboard(this)
        fragmentStack!!.clear()
        // Nothing opens, and the highlight does not change, while currentContainer is null.
        if (currentContainer != null) {
            fragmentStack!!.add(currentContainer!!)
            openDesiredFragment(NavigationRequest(FragmentType.PinnedFragment, FragmentType.Dashboard, null, false, null))
            resetNavItems()
            highlightNavItem(pinnedSwitch!!, pinnedLabel)
        }
    }

    private fun openSearch(view: View) {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        // Same as openPinned, but with null-safe access to fragmentStack and without closing the
        // keyboard.
        fragmentStack?.clear()
        val container = currentContainer
        if (container != null) {
            fragmentStack?.add(container)
            openDesiredFragment(NavigationRequest(FragmentType.SearchFragment, FragmentType.Dashboard, null, false, null))
            resetNavItems()
            highlightNavItem(searchSwitch!!, searchLabel)
        }
    }

    private fun onCustomTitleBack(view: View) {
        // The detail title behaves exactly like the system Back key.
        onBackPressed()
    }

    private fun onToolbarTitleClick(view: View) {
        when (currentScreen) {
            // Requires fragmentCallback to have been set through setFragmentCallback. The action icon
            // clicks depend on it in the same way.
            FragmentType.Dashboard -> fragmentCallback!!.bindView(actionbarTitle!!)
            FragmentType.UserProfile -> {}
            else -> Logger.getInstance().logDebug(TAG, "toolBarTitleOnClickListener else case, we should not get here ************************ ")
        }
    }

    private fun onToolbarBackClick(view: View) {
        onBackPressed()
    }

    private fun onActionIcon1Click(view: View) {
        // The first icon maps to onRefresh, the second to onDismiss and the third to onRetry. What
        // each does depends on the fragment that last registered fragmentCallback.
        fragmentCallback!!.onRefresh()
    }

    private fun onActionIcon2Click(view: View) {
        fragmentCallback!!.onDismiss()
    }

    private fun onActionIcon3Click(view: View) {
        fragmentCallback!!.onRetry()
    }

    fun highlightNavItem(higlightedImage: AppCompatTextView, view: AppCompatTextView?) {
        // All four items are cleared first, so only one item is highlighted at a time.
        resetNavItems()
        // compoundDrawables[1] is the top drawable. The item must have one, or the null element
        // throws.
        higlightedImage.compoundDrawables[1]
            .setColorFilter(ColorResolver.getInstance().getColor(R.color.t4_cTA_on_primary), PorterDuff.Mode.SRC_ATOP)
        // The notification item's underline goes on notificationSwitchLayout; the others get it on
        // the item itself.
        if (higlightedImage === notificationSwitch) {
            notificationSwitchLayout!!.background = DrawableProvider.getInstance().getDrawable(this, R.drawable.navigation_bottom_line_blue)
        } else {
            higlightedImage.background = DrawableProvider.getInstance().getDrawable(this, R.drawable.navigation_bottom_line_blue)
        }
    }

    fun clearNavItem(navItem: AppCompatTextView?, label: AppCompatTextView?, iconRes: Int) {
        if (navItem === notificationSwitch) {
            // Reverses highlightNavItem for one item: the underline background is removed and the
            // top drawable's tint is cleared.
            notificationSwitchLayout!!.background = null
        } else {
            navItem!!.background = null
        }
        navItem!!.compoundDrawables[1].clearColorFilter()
    }

    fun resetNavItems() {
        // Clears the four bottom bar items.
        clearNavItem(pinnedSwitch, pinnedLabel, R.drawable.ico_pin)
        clearNavItem(dashboardSwitch, homeLabel, R.drawable.ic_sap_icon_home)
        clearNavItem(notificationSwitch, notificationLabel, R.drawable.ic_sap_icon_bell)
        clearNavItem(searchSwitch, searchLabel, R.drawable.ic_sap_icon_search)
        notificationSwitchLayout!!.background = null
    }

    // Fragment navigation (core)

    private fun openFragment(comingFrom: FragmentType, fragmentMessageContainer: NavigationRequest?) {
        when (comingFrom) {
            // Dashboard resets the stack: after this branch it holds only the Dashboard request
            // that openDashboardFragment appends.
            FragmentType.Dashboard -> {
                fragmentStack!!.clear()
                hideRightIcons()
                openDashboardFragment()
            }
            else -> {
                // These screens always start a fresh stack on top of the dashboard
                val validFragments = listOf(
                    FragmentType.LeaveFeedback, FragmentType.QuestionnaireListFragment,
                    FragmentType.Marketing, FragmentType.OrderListCreateCreditMemo,
                    FragmentType.OrderListAdvancedShippingNotice, FragmentType.OrderListCustomHamburger,
                    FragmentType.OrderListServiceEntrySheet, FragmentType.SwitchAccountFragment,
                    FragmentType.ContactAdministratorFragment, FragmentType.OrderListFromHamburger,
                    FragmentType.InvoiceListFromHamburger
                )
                // Worked cases: with stack [Dashboard], a LeadsListFragment request differs, so
                // the stack is reset to [Dashboard] and the screen opens; maintainFragmentStack
                // then makes it [Dashboard, LeadsList]. A second Leads tap finds LeadsList last
                // and opens nothing. A listed type such as OrderListFromHamburger opens every
                // time. With currentContainer null, only listed types open, on a fresh Dashboard
                // base. A null request throws here for any type but Dashboard.
                if ((currentContainer != null && fragmentStack!!.isNotEmpty() &&
                            fragmentStack!![fragmentStack!!.size - 1].type != fragmentMessageContainer!!.type) ||
                    fragmentMessageContainer!!.type in validFragments) {
                    fragmentStack?.clear()
                    fragmentStack?.add(currentContainer ?: NavigationRequest(FragmentType.Dashboard, FragmentType.Dashboard, null, false, null))
                    openDesiredFragment(fragmentMessageContainer!!)
                }
            }
        }
    }

    override fun openDesiredFragment(fragmentMessageContainer: NavigationRequest) {
        // The right icons and the back icon are hidden, so the incoming fragment starts with a
        // bare toolbar and shows what it needs.
        hideRightIcons()
        val bundle = Bundle()
        bundle.putParcelable(AppConfig.getInstance().getFragmentMessageKey(), fragmentMessageContainer)
        val transaction = supportFragmentManager.beginTransaction()
        // The tag is the type name. The safe cast gives null both when no fragment has that tag
        // and when the one found is not a BaseSupplierFragment.
        val existingFragment = supportFragmentManager.findFragmentByTag(fragmentMessageContainer.type!!.toString()) as? BaseSupplierFragment

        // These screens are always recreated instead of being reused
        var fragment: Fragment? = null
        if (existingFragment !is WebPageFragment && existingFragment !is LineChartWithDetailsFragment &&
            existingFragment !is PinnedFragment && existingFragment !is QuestionnaireListFragment &&
            existingFragment !is CustomerListFragment && existingFragment !is SwitchAccountFragment) {
            fragment = existingFragment
        }

        if (fragment == null) {
            // A new fragment is built by type. Several order and invoice list types share one
            // class and differ only by the request in their arguments.
            when (fragmentMessageContainer.type) {
                FragmentType.Dashboard -> fragment = DashboardFragment()
                FragmentType.UserProfile -> fragment = UserProfileFragment()
                FragmentType.InvoiceDetail -> fragment = NewInvoiceDetailFragment()
                FragmentType.OrderDetail -> fragment = NewOrderDetailFragment()
                FragmentType.OrderList, FragmentType.OrderListFromHamburger,
                FragmentType.OrderListCustomHamburger, FragmentType.OrderListServiceEntrySheet,
                FragmentType.OrderListAdvancedShippingNotice, FragmentType.OrderListCreateCreditMemo ->
                    fragment = OrderListFragment()
                FragmentType.InvoiceList, FragmentType.InvoiceListFromHamburger ->
                    fragment = InvoiceListFragment()
                FragmentType.LeadsListFragment -> fragment = LeadsListFragment()
                FragmentType.LeadsDetailFragment -> fragment = LeadsDetailFragment()
                FragmentType.LeadsResponseFragment -> fragment = LeadsResponseFragment()
                FragmentType.LeadsRemindBuyer -> fragment = RemindBuyerFragment()
                FragmentType.CreditCardListFragment -> fragment = CreditCardListFragment()
                FragmentType.AddCreditCardFragment -> fragment = AddPaymentFragment()
                FragmentType.PayAndResponseConfirmationFragment -> fragment = RespondConfirmationFragment()
                FragmentType.LeadsCommodityFragment -> fragment = CommodityListFragment()
                FragmentType.LeadsTerritoryFragment -> fragment = LeadsTerritoryFragment()
                FragmentType.PaymentTermsFragment -> fragment = PaymentTermsFragment()
                FragmentType.RemmitancesFragment -> fragment = RemittancesFragment()
                FragmentType.ScheduledPaymentsFragment -> fragment = ScheduledPaymentsFragment()
                FragmentType.Settings -> fragment = SettingsFragment()
                FragmentType.MyCustomers -> fragment = MyCustomersFragment()
                FragmentType.CurrencyFragment -> fragment = CurrencyFragment()
                FragmentType.PushNotificationsFragment -> fragment = PushNotificationsFragment()
                FragmentType.OneTimePassword -> fragment = OneTimePasswordFragment()
                FragmentType.OrderDetailItemDescription -> fragment = ItemProductInfoFragment()
                FragmentType.OrderDetailItemShipFragment -> fragment = ProductShipAddressFragment()
                FragmentType.ItemStatusesFragment -> fragment = StatusListFragment()
                FragmentType.OrderDetailInfoShipFragment -> fragment = ShipDescriptionFragment()
                FragmentType.ConfirmedOrderDetailFragment -> fragment = ConfirmOrderFragment()
                FragmentType.LineChartWithCompleteDetail -> fragment = LineChartWithDetailsFragment()
                FragmentType.BarChartWithCompleteDetail -> fragment = BarChartWithDetailFragment()
                FragmentType.CustomerListFragment -> fragment = CustomerListFragment()
                FragmentType.SwitchAccountFragment -> fragment = SwitchAccountFragment()
                FragmentType.OrderAttachmentListFragment -> fragment = AttachmentListFragment()
                FragmentType.ContactAdministratorFragment -> fragment = ContactAdministratorFragment()
                FragmentType.RelatedDocsListFragment -> fragment = RelatedDocsFragment()
                FragmentType.LeadsBuyerAttachListFragment -> fragment = LeadsBuyerAttachmentFragment()
                FragmentType.NotificationFragment -> fragment = NotificationFragment()
                FragmentType.PinnedFragment -> fragment = PinnedFragment()
                FragmentType.SearchFragment -> fragment = SearchFragment()
                FragmentType.DefaultCreditCardFragment -> fragment = ResponsePaymentFragment()
                FragmentType.LeaveFeedback, FragmentType.Marketing, FragmentType.EULA -> fragment = WebPageFragment()
                FragmentType.WhatsNew -> fragment = WhatsNewFragment()
                FragmentType.InvoiceRejectReasonFragment -> fragment = InvoiceRejectReasonFragment()
                FragmentType.CommentsFragment -> fragment = CommentsFragment()
                FragmentType.RemittanceMatchedDiscountFragment -> fragment = MatchedDiscountFragment()
                FragmentType.ObbeTraShipFragment -> fragment = PendingRelationshipRequestFragment()
                FragmentType.OCFailedreasonFragment -> fragment = OcFailedReasonsFragment()
                FragmentType.QuestionnaireListFragment -> fragment = QuestionnaireListFragment()
                FragmentType.QuestionnaireFragment -> fragment = QuestionnaireFragment()
                else -> {
                    Logger.getInstance().logDebug(TAG, "openDesiredFragment else case, we should not get here ************************ ")
                }
            }
            if (fragment != null) {
                // The request reaches the fragment under the key that
                // AppConfig.getFragmentMessageKey() returns.
                fragment.arguments = bundle
                transaction.replace(fragmentContainer!!.id, fragment, fragmentMessageContainer.type!!.toString())
                // setMaxLifecycle lets the fragment reach RESUMED.
                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            }
        } else {
            // A reused fragment keeps its arguments Bundle, and the new request overwrites the old
            // one under the same key. requireArguments throws if the fragment has none.
            fragment.requireArguments().putParcelable(AppConfig.getInstance().getFragmentMessageKey(), fragmentMessageContainer)
            transaction.replace(fragmentContainer!!.id, fragment, fragmentMessageContainer.type!!.toString())
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }
        // The back-stack entry is named by the type, matching the fragment tag.
        transaction.addToBackStack(fragmentMessageContainer.type!!.toString())
        transaction.setTransition(4099)
        // The list is updated before the commit, so fragmentStack already shows the new screen
        // while the transaction is pending.
        maintainFragmentStack(fragmentMessageContainer)
        try {
            fragmentManager.executePendingTransactions()
        } catch (ex: Exception) {
            Logger.getInstance().logError(DashboardActivity::class.java, "openDesiredSecondFragment() - getFragmentManager().executePendingTransactions() Exception ******************  ${ex.message}")
        }
        // Asynchronous, like openDashboardFragment's commit.
        transaction.commit()
    }

    private fun maintainFragmentStack(currentContainer: NavigationRequest) {
        // With an empty list nothing is recorded, whatever the type.
        if (fragmentStack!!.isNotEmpty()) {
            val lastContainer = fragmentStack!![fragmentStack!!.size - 1]
            // The parameter shadows the currentContainer field, which is not touched here. A
            // request that repeats the last entry's id and type is not recorded, so opening the
            // same screen twice in a row leaves one entry.
            if (lastContainer.id == currentContainer.id && lastContainer.type == currentContainer.type) {
                return
            }

            // Dashboard is never pushed here, because openDashboardFragment appends it itself.
            // Types missing from both branches, such as PayAndResponseConfirmationFragment and
            // ObbeTraShipFragment, are opened but not recorded.
            when (currentContainer.type) {
                FragmentType.Dashboard -> {}
                FragmentType.UserProfile, FragmentType.InvoiceDetail, FragmentType.OrderDetail,
                FragmentType.OrderList, FragmentType.InvoiceList, FragmentType.LeadsListFragment,
                FragmentType.LeadsDetailFragment, FragmentType.LeadsResponseFragment,
                FragmentType.LeadsRemindBuyer, FragmentType.CreditCardListFragment,
                FragmentType.AddCreditCardFragment,
                FragmentType.LeadsCommodityFragment, FragmentType.LeadsTerritoryFragment,
                FragmentType.PaymentTermsFragment, FragmentType.RemmitancesFragment,
                FragmentType.ScheduledPaymentsFragment, FragmentType.Settings,
                FragmentType.MyCustomers, FragmentType.CurrencyFragment,
                FragmentType.PushNotificationsFragment, FragmentType.OneTimePassword,
                FragmentType.OrderDetailItemDescription, FragmentType.OrderDetailItemShipFragment,
                FragmentType.ItemStatusesFragment, FragmentType.OrderDetailInfoShipFragment,
                FragmentType.ConfirmedOrderDetailFragment, FragmentType.LineChartWithCompleteDetail,
                FragmentType.BarChartWithCompleteDetail, FragmentType.CustomerListFragment,
                FragmentType.SwitchAccountFragment, FragmentType.OrderAttachmentListFragment,
                FragmentType.ContactAdministratorFragment, FragmentType.RelatedDocsListFragment,
                FragmentType.LeadsBuyerAttachListFragment, FragmentType.NotificationFragment,
                FragmentType.PinnedFragment, FragmentType.SearchFragment,
                FragmentType.DefaultCreditCardFragment, FragmentType.LeaveFeedback,
                FragmentType.WhatsNew, FragmentType.Marketing,
                FragmentType.InvoiceRejectReasonFragment, FragmentType.CommentsFragment,
                FragmentType.RemittanceMatchedDiscountFragment, FragmentType.OCFailedreasonFragment,
                FragmentType.QuestionnaireListFragment, FragmentType.QuestionnaireFragment,
                FragmentType.OrderListFromHamburger, FragmentType.OrderListCustomHamburger,
                FragmentType.OrderListServiceEntrySheet, FragmentType.OrderListAdvancedShippingNotice,
                FragmentType.OrderListCreateCreditMemo, FragmentType.InvoiceListFromHamburger,
                FragmentType.EULA -> {
                    // Chart and customer list screens replace the previous entry and return to the dashboard
                    if (currentContainer.id == FragmentType.LineChartWithCompleteDetail ||
                        currentContainer.id == FragmentType.CustomerListFragment) {
                        // Example: with stack [Dashboard, OrderList] and a request whose id is
                        // CustomerListFragment, OrderList is dropped and the request's id is
                        // rewritten to Dashboard. The stack ends [Dashboard, request].
                        fragmentStack!!.removeAt(fragmentStack!!.size - 1)
                        currentContainer.id = FragmentType.Dashboard
                    }
                    fragmentStack!!.add(currentContainer)
                }
                else -> {
                    Logger.getInstance().logDebug(TAG, "maintainFragmentStack else case, we should not get here ************************ ")
                }
            }
        }
    }

    override fun resetToolbar() {
        // Returns to the plain title with no back icon, and restores the drawer toggle.
        hideTitleContainer()
        hideBackIcon()
        showHamburgerIconOnLeft()
    }

    override fun hideRightIcons() {
        firstRightIcon!!.visibility = View.GONE
        secondRightIcon!!.visibility = View.GONE
        thirdRightIcon!!.visibility = View.GONE
        // Also hides the back icon.
        hideBackIcon()
    }

    fun showToolbarAndContainer() {
        // Unlike showToolbar, this sets visibility at once. A hideToolbar posted earlier still
        // runs after it and hides the toolbar again.
        toolbar!!.visibility = View.VISIBLE
        iconsContainer!!.visibility = View.VISIBLE
    }

    override fun onUserInteraction() {
        try {
            // Android calls this for each key, touch or trackball event dispatched to the
            // activity, and the detector is told of each one. An access before onCreate assigns
            // the detector is caught and logged.
            super.onUserInteraction()
            inactivityDetector.onUserInteraction()
        } catch (_: Exception) {
            Logger.getInstance().logError(this, "onUserInteraction() Exception ****************** ")
        }
    }

    override fun hideBackIcon() { leftIcon!!.visibility = View.GONE }

    /**
     * hideTitleContainer and showTitleContainer swap which of the title container and the plain title is visible.
     */
    override fun hideTitleContainer() {
        titleContainer!!.visibility = View.GONE
        actionbarTitle!!.visibility = View.VISIBLE
    }

    override fun showTitleContainer() {
        titleContainer!!.visibility = View.VISIBLE
        actionbarTitle!!.visibility = View.GONE
    }

    override fun setTransparentStatusBar() {
        // Assigning systemUiVisibility replaces every earlier flag with the single
        // light-navigation-bar flag.
        window.statusBarColor = ColorResolver.getInstance().getColor(android.R.color.transparent)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    override fun showToolbarTitle() {
        // The toolbar's own show is posted through handler, so it takes effect after the other
        // steps here.
        showHamburgerIconOnLeft()
        showToolbar()
        showSummary()
        setTransparentStatusBar()
    }

    override fun showCustomToolbar() {
        // Same as showToolbarTitle, but with the title container in place of the plain title.
        showHamburgerIconOnLeft()
        showToolbar()
        showTitleContainer()
        setTransparentStatusBar()
    }

    override fun showDefaultToolbar() {
        // Shows the plain title instead of the title container.
        showHamburgerIconOnLeft()
        showToolbar()
        hideTitleContainer()
        setTransparentStatusBar()
    }

    override fun enterFullScreenMode() {
        // The hamburger icon and the title change at once; the toolbar is hidden on the next
        // handler run.
        hideHamburgerIconOnLeft()
        hideToolbar()
        hideTitleContainer()
        setTransparentStatusBar()
    }

    override fun setRightDrawerCallback(onDashboardActivityToRightDrawerCommunication: NotificationViewCallbacks) {
        rightDrawerCallback = onDashboardActivityToRightDrawerCommunication
    }

    override fun setFragmentCallback(onDashboardActivityToFragmentCommunication: NotificationViewCallbacks) {
        // Only the most recent registration is kept. Until the shown fragment registers, title and
        // icon clicks reach the previous one.
        fragmentCallback = onDashboardActivityToFragmentCommunication
    }

    /**
     * Shares its name with the lifecycle call: the system calls it before the activity is
     * started, a fragment calls it once the activity is started or resumed.
     */
    override fun onStart() {
        // resume() is empty here, so a fragment's call does nothing. On the system path
        // super.onStart() must run, or Android throws SuperNotCalledException.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) resume() else super.onStart()
    }
    public override fun onStop() { super.onStop() }
    /**
     * Close and back are the same leftIcon, whose click runs onBackPressed.
     */
    override fun showCloseButton() { leftIcon!!.visibility = View.VISIBLE }
    override fun hideCloseButton() { leftIcon!!.visibility = View.GONE }

    private fun setRightIconLargeMargin() {
        val params = secondRightIcon!!.layoutParams as ConstraintLayout.LayoutParams
        // The cast requires secondRightIcon to sit in a ConstraintLayout. This end margin is set
        // while the third icon is shown, and reset to 0 when the third icon is hidden or the
        // second icon is shown again.
        params.marginEnd = resources.getDimensionPixelSize(R.dimen._8sdp)
        secondRightIcon!!.layoutParams = params
        secondRightIcon!!.invalidate()
    }

    private fun resetRightIconMargin() {
        val params = secondRightIcon!!.layoutParams as ConstraintLayout.LayoutParams
        // Because showSecondRightIcon calls this, calling it after showThirdRightIcon removes the
        // margin; the second icon has to be shown first.
        params.marginEnd = 0
        secondRightIcon!!.layoutParams = params
    }

    private fun removeKey(keyName: String) {
        try {
            // A failure is logged, and the key may remain.
            PreferenceStore.getInstance().remove(keyName)
        } catch (_: Exception) {
            Logger.getInstance().logDebug(DashboardActivity::class.java, "Removing Key  Exception - call ************$keyName")
        }
    }

    private fun saveDefaultKey(key: String, defaultValue: String) {
        // Only a null lookup writes; any stored value is kept.
        if (PreferenceStore.getInstance().get(key) == null) {
            PreferenceStore.getInstance().put(key, defaultValue)
        }
    }

    private fun showBadgeCount(notificationBadgeResponse: NotificationBadgeCount) {
        val notificationCount = notificationBadgeResponse.notificationCount
        // parseInt throws for a null or non-numeric count.
        val count = Integer.parseInt(notificationCount)
        notificationBadge?.let {
            // Worked cases: "0" hides the badge with INVISIBLE, which keeps its space. "5" shows
            // "5". A count above AppConfig.getMaxBadgeCount() shows the overflow label. The text
            // is the original string, so "05" shows as "05".
            if (count > 0) {
                it.visibility = View.VISIBLE
                if (count > AppConfig.getMaxBadgeCount()) {
                    it.text = AppConfig.getBadgeOverflowLabel()
                } else {
                    it.text = notificationCount
                }
            } else {
                it.visibility = View.INVISIBLE
            }
        }
    }

    override fun enableEditing() {
        // The hamburger icon returns 500 ms later, on the main thread.
        handler!!.postDelayed({ showHamburgerIconOnLeft() }, 500L)
    }

    private fun setIconClick(icon: AppCompatImageView, listener: View.OnClickListener, visibility: Int) {
        icon.setOnClickListener(listener)
        icon.visibility = visibility
    }

    override fun showBackIcon() {
        // The icon is enabled as well as shown, with BACK as its accessibility description.
        UtilService.setImageEnabled(leftIcon!!, true)
        leftIcon!!.visibility = View.VISIBLE
        leftIcon!!.contentDescription = resources.getString(R.string.BACK)
    }

    override fun showFirstRightIcon(imageResource: Int, contentDesc: String) {
        firstRightIcon!!.visibility = View.VISIBLE
        // The image resource and the description come from the fragment on each call.
        firstRightIcon!!.setImageResource(imageResource)
        firstRightIcon!!.contentDescription = contentDesc
    }

    override fun showSecondRightIcon(imageResource: Int, contentDesc: String) {
        secondRightIcon!!.visibility = View.VISIBLE
        secondRightIcon!!.setImageResource(imageResource)
        // Showing the second icon removes any margin set by showThirdRightIcon.
        resetRightIconMargin()
        secondRightIcon!!.contentDescription = contentDesc
    }

    override fun showThirdRightIcon(contentDesc: String) {
        thirdRightIcon!!.visibility = View.VISIBLE
        // The third icon keeps the image from the layout. Only its visibility, its description and
        // the second icon's margin change.
        setRightIconLargeMargin()
        thirdRightIcon!!.contentDescription = contentDesc
    }

    override fun setSecondRightIconAlpha(alphaValue: Float) {
        secondRightIcon!!.alpha = alphaValue
    }

    override fun resume() {}

    override fun postOnBackPressed() {
        // Deferred, so the back navigation runs after the caller's current work finishes.
        handler!!.post { onBackPressed() }
    }

    override fun loadData() {}

    override fun hideFirstAndSecondRightIcons() {
        firstRightIcon!!.visibility = View.GONE
        secondRightIcon!!.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the title's space in the layout, unlike GONE; showSummary makes it visible
     * again.
     */
    override fun jump() { actionbarTitle!!.visibility = View.INVISIBLE }

    override fun showSummary() { actionbarTitle!!.visibility = View.VISIBLE }

    override fun setToolbarGrayBackground(applyToContainers: Boolean) {
        // The toolbar always turns gray; the containers turn gray only when asked.
        toolbar!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.gray4))
        if (applyToContainers) {
            titleContainer!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.gray4))
            bodyContainer!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.gray4))
            actionbarTitleCustom!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.gray4))
        }
    }

    /**
     * Removes the navigation icon. showHamburgerIconOnLeft puts it back.
     */
    override fun hideHamburgerIconOnLeft() {
        toolbar!!.navigationIcon = null
        actionbarTitle!!.gravity = 4
    }

    override fun invalidateItems() {}

    /**
     * After this call, populateUserProfile no longer builds the drawer itself.
     */
    override fun onDrawerReady() { drawerReady = true }

    override fun hideThirdRightIcon() {
        thirdRightIcon!!.visibility = View.GONE
        // Hiding the third icon also clears the second icon's margin.
        resetRightIconMargin()
    }

    override fun setToolbarTransparentBackground(applyToContainers: Boolean) {
        toolbar!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.alpha_toolbar))
        if (applyToContainers) {
            titleContainer!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.alpha_toolbar))
            bodyContainer!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.alpha_toolbar))
            actionbarTitleCustom!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.alpha_toolbar))
        }
    }

    override fun hideSecondRightIcon() { secondRightIcon!!.visibility = View.GONE }

    override fun pause() {}

    /**
     * The bar is looked up by id on each call.
     */
    override fun showBottomNavigation() { (findViewById<LinearLayout>(R.id.bottom_navigation_toolbar)).visibility = View.VISIBLE }

    override fun hideBottomNavigation() { (findViewById<LinearLayout>(R.id.bottom_navigation_toolbar)).visibility = View.GONE }

    override fun hideToolbar() {
        // Posted, so calls from fragments apply in order on the main thread. A show and a hide
        // issued together end in whichever came last.
        handler!!.post { toolbar!!.visibility = View.GONE }
    }

    override fun showToolbar() {
        handler!!.post { toolbar!!.visibility = View.VISIBLE }
    }

    override fun closeCustomerMenu() {
        // Only logs.
        handler!!.post { Logger.getInstance().logDebug(javaClass, "closeCustomerMenu") }
    }

    /**
     * Re-attaches the drawer toggle and restores the menu icon that hideHamburgerIconOnLeft removes. If the
     * drawer has not been built yet, drawerToggle is null and the failure is only logged.
     */
    override fun showHamburgerIconOnLeft() {
        try {
            drawerLayout!!.addDrawerListener(drawerToggle!!)
            drawerToggle!!.syncState()
            toolbar!!.setNavigationIcon(R.drawable.ico_menu)
        } catch (ex: Exception) {
            Logger.getInstance().logDebug(TAG, " Exception  - showHamburgerIconOnLeft()   ************************ ${ex.message}")
        }
    }

    override fun pauseUpdates() {}

    private fun refreshUserProfile() {
        // An error is ignored; a response refills the drawer header through populateUserProfile.
        UtilService.refreshANPerson(object : JSONObjectRequestListener {
            override fun onError(anError: ANError) {
            }

            override fun onResponse(response: JSONObject) {
                populateUserProfile()
            }
        })
    }

    fun showNotificationsInBadge() {
        // Runs only when a user id is stored. The request runs on Dispatchers.IO in GlobalScope,
        // which is not cancelled with the activity. Only a RemoteResponse.Success reaches
        // showBadgeCount, back on the main dispatcher.
        if (PreferenceStore.getInstance().getObject(PreferenceStore.PreferenceKey.userIdKey()) != null) {
            GlobalScope.launch(Dispatchers.IO) {
                val notificationRepository = NotificationRepository(
                    ApiServiceFactory.create(NotificationApi::class.java)
                )
                val headers = NetworkingService.getInstance().anAccessTokenHeaders
                val response = notificationRepository.getNotificationBadge(headers)
                if (response is RemoteResponse.Success) {
                    GlobalScope.launch(Dispatchers.Main) {
                        showBadgeCount(response.value)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestcode: Int, resultcode: Int, data: Intent?) {
        super.onActivityResult(requestcode, resultcode, data)
    }

    fun toggleLeftSlider() {
        leftSlider!!.setShadowDrawable(R.color.dialog_background_lessalpha)
        if (leftSlider!!.isClosed()) {
            leftSlider!!.openLayer(true)
        } else {
            leftSlider!!.closeLayer(true)
        }
    }

    fun toggleRightSlider() {
        rightSlider!!.setShadowDrawable(R.color.dialog_background_lessalpha)
        if (rightSlider!!.isClosed()) {
            rightSlider!!.openLayer(true)
        } else {
            rightSlider!!.closeLayer(true)
        }
    }

    fun toggleBottomSlider() {
        bottomSlider!!.setShadowDrawable(R.color.dialog_background_lessalpha)
        if (bottomSlider!!.isClosed()) {
            bottomSlider!!.openLayer(true)
        } else {
            bottomSlider!!.closeLayer(true)
        }
    }

    fun toggleMiddleSlider() {
        middleSlider!!.setShadowDrawable(R.color.dialog_background_lessalpha)
        if (middleSlider!!.isClosed()) {
            middleSlider!!.openLayer(true)
        } else {
            middleSlider!!.closeLayer(true)
        }
    }

    @Subscribe
    fun onEvent(oEvent: BottomSliderEvent) {
        toggleBottomSlider()
        // removeStickyEvent drops the event if it was posted sticky, so a later registration does
        // not receive it again. The other slider handlers do the same.
        GreenRobotEventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: RightSliderEvent) {
        // A RightSliderEvent toggles leftSlider, and a SecondRightSliderEvent toggles rightSlider.
        toggleLeftSlider()
        GreenRobotEventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: SecondRightSliderEvent) {
        toggleRightSlider()
        GreenRobotEventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: MiddleSliderEvent) {
        toggleMiddleSlider()
        GreenRobotEventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: OrderDetailsMoreEvent) {
        val view = findViewById<LeadsDetailsMoreCustomView>(R.id.leads_details_more)
        throw NullPointerException()
    }

    @Subscribe
    fun onEvent(gEvent: InvoiceGatewayEventTitle) {
        // Posted by onChildClick for CREATE_NON_PO_INVOICE. Opens the non-PO invoice SSO page and
        // clears any sticky copy of the event.
        SsoLauncher().openSsoPage(this, WorkflowItem.NonPOInvoice, WorkflowItem.Supplier, null, LocalizedWorkflowItem.NonPOInvoice.toString())
        GreenRobotEventBus.getDefault().removeStickyEvent(gEvent)
    }

    @Subscribe
    fun onEvent(anMobileBusinessRole_d_result: RoleHolder) {
        // Whichever of this handler and populateUserProfile runs last decides the account type
        // text.
        accountTypeView!!.text = anMobileBusinessRole_d_result.role
    }

    @Subscribe
    fun onEvent(lEvent: LeadsNotificationEvent) {
        // Same path as tapping LEADS in the drawer.
        val evt = MenuSelectionEvent()
        openFragment(FragmentType.LeadsListFragment, NavigationRequest(FragmentType.LeadsListFragment, FragmentType.Dashboard, LocalizedTitle(getString(R.string.LEADS)), false, null))
        evt.setType("leads")
        GreenRobotEventBus.getDefault().post(evt)
    }

    /** The enablement tasks' Custom Tab has closed: the home tiles are loaded again. */
    @Subscribe
    fun onEvent(cEvent: ChromeTabClosedEvent) {
        dashboardFragment?.takeIf { it.isAdded }?.refreshTiles()
    }

    @Subscribe
    fun onEvent(lEvent: SwitchAccountEvent) {
        // Starts the revoke-then-restart flow in showDetailsSwitchAccount.
        showDetailsSwitchAccount(lEvent)
        GreenRobotEventBus.getDefault().removeStickyEvent(lEvent)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onPause() {
        super.onPause()
        // While paused this activity is unregistered, so non-sticky events posted in the meantime
        // do not reach it.
        if (GreenRobotEventBus.getDefault().isRegistered(this)) {
            GreenRobotEventBus.getDefault().unregister(this)
        }
        // Keeps portrait orientation. FLAG_SECURE keeps the window out of screenshots and shows it
        // blank in the recent-apps list; nothing in this class clears the flag.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Re-registers what onPause dropped; the check avoids GreenRobot's error on double
        // registration.
        if (!GreenRobotEventBus.getDefault().isRegistered(this)) {
            GreenRobotEventBus.getDefault().register(this)
        }
        // The helpers get this activity as their context each time it returns to the foreground.
        UpdateDialogHelper.getInstance().setContext(this)
        NetworkingService.getInstance().setContext(this)
        NetworkingService.getInstance().initialize(this, true)
        PreferenceStore.getInstance().initialize(this, false)
        ContextHolder.getInstance().setContext(baseContext)

        try {
            // The profile and the master actions are refreshed on each resume; an exception is
            // logged with its stack trace.
            refreshUserProfile()
            UtilService.getMasterActions()
        } catch (ex: Exception) {
            Logger.getInstance().logError(DashboardActivity::class.java, " Exception ********************* ${Log.getStackTraceString(ex)}")
        }

        // The intent extra wins when present. Otherwise the default is true only when
        // CommonUtils.notificationConfig is non-null and reports clientUpdateRequired, so a null
        // config gives false.
        if (intent.getBooleanExtra("clientUpdateRequired", CommonUtils.notificationConfig?.clientUpdateRequired == true)) {
            UpdateDialogHelper.getInstance().showForceUpdate()
        }
        // Drawer children are read as HELP entries until a submenu group sets another action.
        pendingMenuAction = 0
        val appShowWhatsNew = applicationContext.getString(R.string.showWhatsNew)
        // The showWhatsNew resource string must be exactly "true". A stored whatsNewVersion equal
        // to the literal below posts popupNotificationEvent instead of showing the dialog; a
        // missing or different value shows the What's New dialog.
        if (appShowWhatsNew == "true") {
            val version = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.whatsNewVersion())
            if (version != null && version == "8.0.0") {
                GreenRobotEventBus.getDefault().post(EventName("popupNotificationEvent"))
            } else {
                UpdateDialogHelper.getInstance().showWhatsNew()
            }
        } else {
            GreenRobotEventBus.getDefault().post(EventName("popupNotificationEvent"))
        }
        // A one-shot flag, cleared here before posting, so the tiles refresh once each time it is
        // set. Registration happened above and this subscriber uses GreenRobot's default
        // posting-thread delivery, so the handler runs before this post returns.
        if (AppConfig.isEnabled()) {
            AppConfig.setEnabled(false)
            Logger.getInstance().logDebug(DashboardActivity::class.java, "Chrome custom tab closed callback ************* ")
            GreenRobotEventBus.getDefault().post(ChromeTabClosedEvent())
        }
    }

    override fun populateUserProfile() {
        try {
            // A null users record throws here; the catch at the end logs it and leaves the header
            // as it was.
            val users = UtilService.getUsers()!!
            val userName = users.firstName + " " + users.lastName
            userNameView!!.text = userName
            // Initials take each ASCII letter at the start or after a space. Example: "ann
            // lee-ray" matches "a" and " l", which are trimmed to "al" and shown as "AL". A name
            // starting with a non-ASCII letter loses that initial.
            val matcher = Pattern.compile("((^| )[A-Za-z])").matcher(userName)
            var userInitials = ""
            while (matcher.find()) {
                userInitials += matcher.group().trim { it <= ' ' }
            }
            circularUsername!!.text = userInitials.uppercase()
            circularUsername!!.contentDescription = resources.getString(R.string.PROFILE_PICTURE) + userName
            orgNameView!!.text = users.orgName
            val accountType = users.accountType
            if (!accountType.isNullOrEmpty()) {
                // "FULL" in any letter case gives the enterprise label, and any other non-empty
                // value gives the standard label. A null or empty type leaves the previous text.
                if (accountType.equals("FULL", ignoreCase = true)) {
                    orgTypeView!!.text = ApplicationState.instance!!.getString(R.string.ENTERPRISE_ACCOUNT)
                } else {
                    orgTypeView!!.text = ApplicationState.instance!!.getString(R.string.STANDARD_ACCOUNT)
                }
            }
            // Only the OTHER role adds its free-text description, and only when that description
            // is non-empty.
            if (users.businessRole.value.equals("OTHER", ignoreCase = true)) {
                val description = users.businessRole.description
                if (!description.isNullOrEmpty()) {
                    accountTypeView!!.text = users.businessRole.text + " - " + users.businessRole.description
                } else {
                    accountTypeView!!.text = users.businessRole.text
                }
            } else {
                accountTypeView!!.text = users.businessRole.text
            }
            if (UtilService.hasLinkedAccounts()) {
                renriLiaView!!.visibility = View.VISIBLE
            } else {
                renriLiaView!!.visibility = View.GONE
            }
            // The listener is set whether or not the view is visible.
            renriLiaView!!.setOnClickListener(renriLiaClick)
            anIdView!!.text = users.aNId
            accountTypeLabel!!.text = resources.getString(R.string.ACCOUNT_TYPE) + ":"
            anIdLabel!!.text = "ANID:"
            val permissions = UtilService.getPermissions()
            val features = UtilService.getFeatures()
            try {
                // If permissions or features is null, the !! throws and the catch sets all three
                // flags to false, including any already set. For example, with permissions present
                // but features null, both access flags are reset.
                noInboxAccess = !permissions!!.hasInboxAccess
                noOutboxAccess = !permissions.hasOutboxAccess
                discoveryNotActive = !features!!.isDiscoveryActive
            } catch (_: Exception) {
                noInboxAccess = false
                noOutboxAccess = false
                discoveryNotActive = false
            }
            Logger.getInstance().logDebug(DashboardActivity::class.java, "hasNoInboxAccess: $noInboxAccess")
            Logger.getInstance().logDebug(DashboardActivity::class.java, "hasNoOutboxAccess: $noOutboxAccess")
            Logger.getInstance().logDebug(DashboardActivity::class.java, "discoveryNotActive: $discoveryNotActive")
            // Already non-null after initViews, so the selector shows after each successful fill.
            if (customerListSelector != null) customerListSelector!!.visibility = View.VISIBLE
            // Until onDrawerReady is called, each successful profile fill rebuilds the drawer.
            if (!drawerReady) {
                initDrawer()
                drawerReady = false
            }
        } catch (ex: Exception) {
            Logger.getInstance().logDebug(TAG, ex.message)
        }
    }

}

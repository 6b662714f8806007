/*
 * Holds app-wide settings and shared state in one AppConfig object; the private constructor leaves
 * the companion's instance as the only one. Instance members carry mutable maps, customer lists
 * and fragment keys that screens read and replace. Companion members hold fixed keys, limits and
 * file names, plus session values such as the pending message, token and site key. The map and
 * jsonCache setters store a copy of what they are given, while getters return the stored object
 * itself. So edits made through a getter change the shared state, and later edits to a map passed
 * in do not.
 */
package app.common

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer.Customer
import crm.state.DaysPreferences
import org.json.JSONObject

/**
 * Reach the single object through instance or getInstance(); no other code can construct one.
 */
class AppConfig private constructor() {

    val helper = DaysPreferences()
    fun getFragmentMessageKey(): String = "fragmentMessageConatinerKey"
    @JvmField
    val apiVersion = "31"
    fun getApiVersion() = apiVersion
    val apiCode = "365"
    /**
     * defaultDays reuses apiCode, so both read "365" and changing apiCode changes it too.
     */
    val defaultDays = apiCode
    // The contact-admin reCAPTCHA token: the headers read it as fragmentTag.
    var contactAdminKey: String? get() = fragmentTag; set(value) { fragmentTag = value }
    val appVersionCode = "31"
    val maxTabs = 3
    var fragmentKey: String? = null
    var fragmentTag: String? = null
    var jsonCache: ArrayList<JSONObject> = arrayListOf()
        set(value) {
            // A list passed in can change later without touching the cache, but the getter returns
            // this copy, which callers can still edit in place.
            field = ArrayList(value)
        }
    var settingsMap = hashMapOf<String, String>()
        /**
         * The accessors are renamed on the JVM because their default names would clash with the
         * explicit getSettingsMap and setSettingsMap functions below.
         */
        @JvmName("settingsMapValue") get
        @JvmName("settingsMapAssign") set(value) {
            field = HashMap(value)
        }
    fun getSettingsMap() = settingsMap
    /**
     * This goes through the property setter, so the map is copied; getSettingsMap() then returns
     * the copy, not the argument.
     */
    fun setSettingsMap(map: HashMap<String, String>) {
        settingsMap = map
    }
    var primaryMap = hashMapOf<String, String>()
        @JvmName("primaryMapValue") get
        @JvmName("primaryMapAssign") set(value) {
            field = HashMap(value)
        }
    /**
     * Returns the live map; with no explicit setter, replacing it goes through the property, which
     * copies.
     */
    fun getPrimaryMap() = primaryMap
    var secondaryMap = hashMapOf<String, String>()
        @JvmName("secondaryMapValue") get
        @JvmName("secondaryMapAssign") set(value) {
            field = HashMap(value)
        }
    fun getSecondaryMap() = secondaryMap
    fun setSecondaryMap(map: HashMap<String, String>) {
        secondaryMap = map
    }

    var filterMap = hashMapOf<String, String>()
        @JvmName("filterMapValue") get
        @JvmName("filterMapAssign") set(value) {
            field = HashMap(value)
        }
    fun getFilterMap() = filterMap
    @JvmField
    var customerList = arrayListOf<Customer>()
    fun getCustomerList() = customerList
    fun setCustomerList(list: ArrayList<Customer>) {
        customerList = list
    }
    @JvmField
    var customerSubset = arrayListOf<Customer>()
    fun getCustomerSubset() = customerSubset
    fun setCustomerSubset(list: ArrayList<Customer>) {
        customerSubset = list
    }
    /**
     * stateMap and cacheMap have no explicit get/set functions, so their accessors keep their
     * default names; the setter still copies.
     */
    var stateMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }

    var cacheMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }


    companion object {

        var pendingMessage = ""
            /**
             * Renamed because the generated setter and setPendingMessage below would share one JVM
             * signature.
             */
            @JvmName("pendingMessageValue") get
            @JvmName("pendingMessageAssign") set
        fun getPendingMessage() = pendingMessage
        /**
         * A null message becomes an empty string, so the property never holds null.
         */
        fun setPendingMessage(message: String?) {
            pendingMessage = message ?: ""
        }
        var sessionToken: String? = null
            @JvmName("sessionTokenValue") get
            @JvmName("sessionTokenAssign") set
        fun setSessionToken(token: String?) {
            sessionToken = token
        }
        private var touUrl: String? = null
        fun getTouUrl() = touUrl
        fun setTouUrl(url: String?) {
            touUrl = url
        }
        private var tencentEulaUrl: String? = null
        fun getTencentEulaUrl() = tencentEulaUrl
        fun setTencentEulaUrl(url: String?) {
            tencentEulaUrl = url
        }
        var siteKey: String? = null
        var retryLimit = 9
        val rowCount = 8
        const val maxBadgeCount = 99
        fun getMaxBadgeCount() = maxBadgeCount
        const val badgeOverflowLabel = "99+"
        fun getBadgeOverflowLabel() = badgeOverflowLabel
        const val maxPages = 100
        fun getMaxPages() = instance
        fun getConfigValues() = instance
        fun getColumnCount() = maxPages
        const val dunsNumberLength = 9
        const val disabledAlpha = 0.5f
        val openSourceNoticesFile = "freeAndOpenSourcesNotices.pdf"
        val chinesePrivacyFile = "chinesePrivacy.pdf"
        const val walkupKey = "WALKUP"
        fun getWalkupKey() = walkupKey
        val pdfExtension = ".pdf"
        const val platformName = "Android"
        fun getPlatformName() = platformName
        var firstRun = true
        var timeoutSeconds = 15.0f
        var privacyTitle = "隐私政策"
        val threshold = 0.6f
        const val ordersToInvoiceKey = "ORDERS_TO_INVOICE"
        fun getORDERS_TO_INVOICE_KEY() = ordersToInvoiceKey
        const val ordersToSesKey = "ORDERS_TO_SES"
        fun getORDERS_TO_SES_KEY() = ordersToSesKey
        fun getOrdersToSesKey() = ordersToSesKey
        const val ordersToAsnKey = "ORDERS_TO_ASN"
        fun getORDERS_TO_ASN_KEY() = ordersToAsnKey
        const val ordersToCmKey = "ORDERS_TO_CM"
        fun getORDERS_TO_CM_KEY() = ordersToCmKey

        /**
         * Reading this, or androidSiteKey, which forwards to it, before setAndroidSiteKey has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var ANDROID_SITE_KEY: String
        val androidSiteKey: String
            get() = ANDROID_SITE_KEY
        fun setAndroidSiteKey(key: String) {
            ANDROID_SITE_KEY = key
        }
        val maxRetries = 5
        /**
         * Built once, together with its DaysPreferences helper, when the companion is initialized.
         */
        @JvmField
        val instance = AppConfig()
        fun getInstance() = instance
        var isEnabled: Boolean = false
            /**
             * Renamed because the default isEnabled() getter and setEnabled(Boolean) setter would
             * clash with the functions below.
             */
            @JvmName("enabledValue") get
            @JvmName("enabledAssign") set
        fun isEnabled() = isEnabled
        fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
        }
    }

    var isVisible = true
        /**
         * Only the setter is renamed, because setVisible(Boolean) below would clash with it; the
         * isVisible() getter has no rival.
         */
        @JvmName("visibleAssign") set
    fun setVisible(visible: Boolean) {
        isVisible = visible
    }



}

package app.common

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer.Customer
import crm.state.DaysPreferences
import org.json.JSONObject

/**
 * Private constructor, so the only instance is the one held in the companion's instance field.
 */
class AppConfig private constructor() {

    val helper = DaysPreferences()
    val fragmentMessageKey: String
        get() = "fragmentMessageConatinerKey"
    val apiVersion = "31"
    val apiCode = "365"
    val appVersionCode = "31"
    val maxTabs = 3
    var fragmentKey: String? = null
    var fragmentTag: String? = null
    /**
     * The setter stores a copy, so later edits to the assigned list do not reach this cache. The
     * getter still hands out the live list.
     */
    var jsonCache: ArrayList<JSONObject> = arrayListOf()
        set(value) {
            field = ArrayList(value)
        }
    /**
     * Like the other map setters, this stores a copy of the assigned map.
     */
    var settingsMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }
    var secondaryMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }

    var filterMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }
    var customerList = arrayListOf<Customer>()
    var customerSubset = arrayListOf<Customer>()
    var stateMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }

    var cacheMap = hashMapOf<String, String>()
        set(value) {
            field = HashMap(value)
        }


    companion object AppConfigCompanion {

        var pendingMessage = ""
        var sessionToken: String? = null
        var siteKey: String? = null
        var retryLimit = 9
        val rowCount = 8
        val maxBadgeCount = 99
        val badgeOverflowLabel = "99+"
        val maxPages = 100
        val openSourceNoticesFile = "freeAndOpenSourcesNotices.pdf"
        val chinesePrivacyFile = "chinesePrivacy.pdf"
        val walkupKey = "WALKUP"
        val pdfExtension = ".pdf"
        val platformName = "Android"
        var firstRun = true
        var timeoutSeconds = 15.0f
        var privacyTitle = "隐私政策"
        val threshold = 0.6f
        val ordersToInvoiceKey = "ORDERS_TO_INVOICE"
        val ordersToSesKey = "ORDERS_TO_SES"
        val ordersToAsnKey = "ORDERS_TO_ASN"
        val ordersToCmKey = "ORDERS_TO_CM"

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var ANDROID_SITE_KEY: String
        val maxRetries = 5
        val instance = AppConfig()
        var isEnabled: Boolean = false
    }

    var isVisible = true



}

/*
 * Builds the settings screen and wires each of its rows. onViewCreated sets toolbar state, reads
 * the Tencent-region flag and the biometric preference from PreferenceStore, and shows or hides
 * rows to match. It then attaches click handlers: legal rows open PDFs whose URLs come from
 * NetworkingService, and the customer, push-notification and currency rows ask the listener to
 * open another screen. The biometric state lives in touchIdEnabled, which onClick flips and stores
 * as text. Unless customer settings are hidden, a customers request later decides whether the My
 * Customers row stays visible.
 */
package app.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.document.PdfOpener
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import app.logging.Logger
import navigation.NavigationRequest
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import crypto.keys.PreferenceStore
import app.ui.BaseSupplierFragment
import util.AccountSettings
import app.common.AppConfig

class SettingsFragment : BaseSupplierFragment(), View.OnClickListener {

    private var pushNotificationArrow: LinearLayout? = null
    private var myCustomersArrow: LinearLayout? = null
    private var currencyArrow: LinearLayout? = null
    private var touchIdToggle: AppCompatImageView? = null
    private var legalEulaLayout: LinearLayout? = null
    private var touLayout: LinearLayout? = null
    private var privacyLayout: LinearLayout? = null
    private var chinesePrivacyLayout: LinearLayout? = null
    private var openSourceLayout: LinearLayout? = null
    /**
     * Set only in onViewCreated; it decides whether the EULA and Chinese privacy rows are shown
     * and wired.
     */
    private var isTencentRegion = false
    /**
     * In-memory copy of the stored biometric preference; onClick keeps it, the toggle image and
     * the stored value in step.
     */
    private var touchIdEnabled = false
    /**
     * Opens the terms-of-use document only when NetworkingService has a URL for it; any exception
     * from the lookup or the opener is logged, not thrown.
     */
    private fun openTou(v: View) {
        try {
            if (NetworkingService.instance.touurl != null) {
                val touURL = NetworkingService.instance.touurl
                PdfOpener.instance.presentSettingsDocument(touURL!!)
            }
        } catch (e: Exception) {
            Logger.instance.logError(this, e.message)
        }
    }

    /**
     * Same pattern as openTou, but only JSONException is caught, so other exceptions leave this
     * method.
     */
    private fun openPrivacy(v: View) {
        try {
            if (NetworkingService.instance.privacyURL != null) {
                val privacyURL = NetworkingService.instance.privacyURL
                PdfOpener.instance.presentSettingsDocument(privacyURL!!)
            }
        } catch (e: JSONException) {
            Logger.instance.logError(this, e.message)
        }
    }

    private fun openEula(v: View) {
        try {
            if (NetworkingService.instance.tencentEulaUrl != null) {
                val url = NetworkingService.instance.tencentEulaUrl
                PdfOpener.instance.presentSettingsDocument(url.toString())
            }
        } catch (e: Exception) {
            Logger.instance.logError(this, e.message)
        }
    }

    /**
     * Unlike the other legal rows, this passes AppConfig.chinesePrivacyFile as a name and needs
     * the host activity to be a BaseActivity. The cast throws otherwise, and that is not caught
     * because only JSONException is.
     */
    private fun openChinesePrivacy(v: View) {
        try {
            if (NetworkingService.instance.tencentPrivacy != null) {
                val url = NetworkingService.instance.tencentPrivacy
                PdfOpener.instance.openNamedPdf(
                    url.toString(),
                    activity as BaseActivity,
                    AppConfig.chinesePrivacyFile
                )
            }
        } catch (e: JSONException) {
            Logger.instance.logError(this, e.message)
        }
    }

    /**
     * Hides the left hamburger icon before opening the open-source notices file; baseActivity must
     * be non-null here.
     */
    private fun openOpenSource(v: View) {
        listener!!.hideHamburgerIconOnLeft()
        PdfOpener.instance.openTempPdf(AppConfig.openSourceNoticesFile, baseActivity!!)
    }

    /**
     * The three navigation handlers differ only in the target FragmentType; each names Settings as
     * the screen the request comes from.
     */
    private fun openMyCustomers(v: View) {
        listener!!.openDesiredFragment(
            NavigationRequest(FragmentType.MyCustomers, FragmentType.Settings, null, false, null)
        )
    }

    private fun openPushNotifications(v: View) {
        listener!!.openDesiredFragment(
            NavigationRequest(FragmentType.PushNotificationsFragment, FragmentType.Settings, null, false, null)
        )
    }

    private fun openCurrency(v: View) {
        listener!!.openDesiredFragment(
            NavigationRequest(FragmentType.CurrencyFragment, FragmentType.Settings, null, false, null)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Runs on every resume, so the toolbar, bottom navigation and hamburger icon are set again
     * whenever this screen comes back.
     */
    override fun onResume() {
        super.onResume()
        listener!!.showToolbar()
        listener!!.hideBottomNavigation()
        listener!!.hideHamburgerIconOnLeft()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.instance.logInfo(this, null)
        listener!!.setToolbarTitle(getString(R.string.SETTINGS), FragmentType.Settings)
        listener!!.showBackIcon()
        listener!!.setFragmentCallback(this)
        listener!!.hideFirstAndSecondRightIcons()
        listener!!.hideSecondRightIcon()
        listener!!.hideBottomNavigation()
        // Only the exact stored text true enables the region; null or any other value, such as
        // TRUE, leaves it false.
        isTencentRegion =
            PreferenceStore.instance.getPlainString(PreferenceStore.Keys.tencentRegion()) == "true"
        pushNotificationArrow = view.findViewById(R.id.push_notification_arrow)
        myCustomersArrow = view.findViewById(R.id.my_customers_arrow)
        currencyArrow = view.findViewById(R.id.currency_arrow)
        legalEulaLayout = view.findViewById(R.id.legal_settings_eula_layout)
        touLayout = view.findViewById(R.id.push_notification_tou_layout)
        privacyLayout = view.findViewById(R.id.push_notification_privacy_layout)
        chinesePrivacyLayout =
            view.findViewById(R.id.push_notification_privacy_layout_chinese)
        openSourceLayout = view.findViewById(R.id.push_notification_open_source_layout)
        val touchIdLayout: LinearLayout = view.findViewById(R.id.biometric_login_layout)
        // The toggle below is found and wired even when this row is hidden.
        if (PreferenceStore.instance.isBiometricAvailable()) {
            touchIdLayout.visibility = View.VISIBLE
        } else {
            touchIdLayout.visibility = View.GONE
        }
        touchIdToggle = view.findViewById(R.id.touch_id_toggle)
        touchIdToggle!!.setOnClickListener(this)
        // Boolean.valueOf yields true for true in any letter case and false for null or anything
        // else, so a missing preference means disabled.
        touchIdEnabled = java.lang.Boolean.valueOf(
            PreferenceStore.instance.getString(PreferenceStore.Keys.touchIdEnabled())
        )
        updateTouchIdToggle(touchIdEnabled)
        touLayout!!.setOnClickListener { v -> openTou(v) }
        privacyLayout?.setOnClickListener { v: View -> openPrivacy(v) }
        // Click listeners for the two Tencent rows are attached only in this branch; outside the
        // region the rows are hidden and have none.
        if (isTencentRegion) {
            legalEulaLayout?.visibility = View.VISIBLE
            chinesePrivacyLayout?.visibility = View.VISIBLE
            legalEulaLayout?.setOnClickListener { v: View -> openEula(v) }
            chinesePrivacyLayout?.setOnClickListener { v: View -> openChinesePrivacy(v) }
        } else {
            chinesePrivacyLayout?.visibility = View.GONE
            legalEulaLayout?.visibility = View.GONE
        }
        openSourceLayout!!.setOnClickListener { v: View -> openOpenSource(v) }
        myCustomersArrow!!.setOnClickListener { v: View -> openMyCustomers(v) }
        pushNotificationArrow!!.setOnClickListener { v: View -> openPushNotifications(v) }
        currencyArrow!!.setOnClickListener { v: View -> openCurrency(v) }
        listener!!.showBackIcon()
        val versionString: TextView = view.findViewById(R.id.version_text_view)
        versionString.text = resources.getString(
            R.string.VERSION,
            "8.0.0",
            "633"
        )
        // When customer settings are hidden, both rows are removed and the customers request is
        // never sent.
        if (AccountSettings.shouldHideCustomerSettings()) {
            currencyArrow!!.visibility = View.GONE
            myCustomersArrow!!.visibility = View.GONE
        } else {
            currencyArrow!!.visibility = View.VISIBLE
            myCustomersArrow!!.visibility = View.VISIBLE
            val httpParams = HashMap<String, String>()
            NetworkingService.instance.anNewStackAPIsGET(
                "customers/all-customers",
                httpParams, object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        val groupCustomersList = response.optJSONArray("groupCustomers")!!
                        val customersList = groupCustomersList.optJSONObject(0)
                            ?.optJSONArray("customers")
                        // Only the first group's customers array is checked. For example,
                        // groupCustomers [{customers: []}] hides the row. An empty groupCustomers
                        // array, or a first group without customers, gives null and leaves the row
                        // visible.
                        if (customersList != null && customersList.length() == 0) {
                            myCustomersArrow!!.visibility = View.GONE
                        } else {
                            myCustomersArrow!!.visibility = View.VISIBLE
                        }
                    }

                    // On a failed request the row keeps the VISIBLE state set before the call.
                    override fun onError(anError: ANError) {}
                })
        }
    }

    /**
     * Changes only the image; onClick writes the stored preference.
     */
    private fun updateTouchIdToggle(isEnabled: Boolean) {
        if (isEnabled) {
            touchIdToggle!!.setImageResource(R.drawable.ico_toggle_on)
        } else {
            touchIdToggle!!.setImageResource(R.drawable.ico_toggle_off)
        }
    }

    /**
     * touchIdToggle is the only view given this fragment as its click listener, so only its id is
     * handled. Each click flips touchIdEnabled, swaps the image and stores true or false as text,
     * the form read back in onViewCreated.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.touch_id_toggle) {
            if (touchIdEnabled) {
                touchIdToggle!!.setImageResource(R.drawable.ico_toggle_off)
                touchIdEnabled = false
            } else {
                touchIdToggle!!.setImageResource(R.drawable.ico_toggle_on)
                touchIdEnabled = true
            }
            PreferenceStore.instance.putString(
                PreferenceStore.Keys.touchIdEnabled(),
                touchIdEnabled.toString()
            )
        }
    }
}

/*
 * Shows the update-related dialogs from one shared helper instance: a force-update prompt that
 * opens the Play Store app, a what's-new panel and a single material message box. Every show
 * method reads the context stored by setContext, so setContext must be called first. Only the
 * message box is tracked, in currentDialog, which blocks a second box until the first is
 * dismissed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.text.SpannableStringBuilder
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import app.dialog2.OkListener
import app.logging.Logger
import app.network.model.EventName
import app.common.ColorResolver
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crypto.keys.PreferenceStore
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instance is the only object, and its context and currentDialog
 * are shared by all callers.
 */
class UpdateDialogHelper private constructor() {

    /**
     * Set by setContext and read by every show method; the read-more handler casts it to
     * DashboardActivity, so that cast throws ClassCastException for any other context.
     */
    private var context: Context? = null
    /**
     * Non-null while a message box from showMessageBox is showing; showMessageBox returns early
     * while it is set.
     */
    private var currentDialog: MaterialDialog? = null


    companion object {

        /** Current instance of update dialog helper */
        @JvmField
        val instance: UpdateDialogHelper = UpdateDialogHelper()

        fun getInstance(): UpdateDialogHelper = instance

        /** Link pointed to application item in Google Play-Store package */
        private const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.sap.ariba.mint"

        /** Dismissing the dialog and posting a popup-notification event */
        private fun onGetStartedClicked(dialog: Dialog, view: View) {
            // The dismiss also fires onWhatsNewDismissed through the listener set in showWhatsNew.
            dialog.dismiss()
            EventBus.getDefault().post(EventName("popupNotificationEvent"))
        }

        /** Opening web-browser for showing more details about new version */
        private fun onReadMoreClicked(helper: UpdateDialogHelper, view: View) {
            val activity: DashboardActivity = helper.context as DashboardActivity
            JSONObject()

            try {
                // The target address comes from NetworkingService and is parsed as is; it opens in
                // a Custom Tab with the title shown, sharing on, a gray toolbar and slide-in start
                // animations.
                val redirectURL = NetworkingService.instance.moreInfoURL
                Logger.getInstance().logInfo(UpdateDialogHelper::class.java, "redirectURL - ****** $redirectURL")
                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(true)
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
                builder.setToolbarColor(ColorResolver.getInstance().getColor(R.color.gray4))
                builder.setStartAnimations(helper.context!!, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                val customTabsIntent = builder.build()
                customTabsIntent.intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                customTabsIntent.intent.putExtra("android.support.customtabs.extra.MENU_ITEMS", false)
                customTabsIntent.launchUrl(helper.context!!, Uri.parse(redirectURL))
            } catch (je: JSONException) {
                Logger.getInstance().logError(helper, "${je.message}Leave what's new Exception ****************** ")
            }
        }

        /** Opening google-play link in the Google Play app */
        private fun openPlayStore (helper: UpdateDialogHelper, view: View){
                val marketIntent = Intent(Intent.ACTION_VIEW)
                marketIntent.data =  Uri.parse(PLAY_STORE_URL)
                marketIntent.setPackage("com.android.vending")
                // setPackage limits the intent to the Play Store app, so on a device without it
                // resolveActivity returns null and only an error is logged.
                if (marketIntent.resolveActivity(helper.context!!.packageManager) == null) {
                    Logger.getInstance().logError(UpdateDialogHelper::class.java, "No Intent available to handle google play")
                } else {
                    helper.context!!.startActivity(marketIntent)
                }
            }

        /** Storing the version whose what's new was shown */
        private fun onWhatsNewDismissed(di: DialogInterface) {
            val mainPreferenceStoreProvider = PreferenceStore.getInstance()
            // Runs on any dismissal of the what's-new dialog, whether by button, back press or
            // outside tap, and writes a fixed version string under the whatsNewVersion key.
            mainPreferenceStoreProvider.putString(PreferenceStore.PreferenceKey.whatsNewVersion(), "8.0.0")
        }
    }

    /** Dismissing current dialog, resetting current dialog variable  */
    fun dismissMessageBox() {
        // Does nothing when no box is tracked; the finally block clears currentDialog even if
        // dismiss throws, so a failed dismiss cannot block later boxes.
        currentDialog?.let {
            try {
                it.dismiss()
            } catch (e: IllegalArgumentException) {
                Logger.getInstance().logException(UpdateDialogHelper::class.java, "IllegalArgumentException during dismiss", e)
            } catch (e: Exception) {
                Logger.getInstance().logException(UpdateDialogHelper::class.java, "Exception during dismiss", e)
            } finally {
                currentDialog = null
            }
        }
    }

    /*
    Set current activity as context
     */
    fun setContext(context: Context) {
        this.context = context
    }

    fun showForceUpdate(){
        // Builds a plain Dialog from the stored context; an outside tap does not close it, and it
        // is not tracked in currentDialog.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_force_update)
        dialog.findViewById<Button>(R.id.update_button)!!.setOnClickListener() {
            openPlayStore(this@UpdateDialogHelper, it)
        }
        val wifiManager = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val state = wifiManager.isWifiEnabled
        // The no-Wi-Fi notice stays visible only while Wi-Fi is disabled on the device.
        if(state){
           dialog.findViewById<TextView>(R.id.content_no_wifi_text)!!.visibility = View.GONE
        }
        // The window is widened to full width with content height, and these attributes are
        // assigned after show() is called.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window!!.attributes = layoutParams

    }

    fun showMessageBox(title: String?, message: String,
                       showOK: Boolean,
                       okMessageBoxInterfaceListener: OkListener?,
                       buttonText: Int? = null,
                       uDialog: Boolean = true) {

        context?.let {
            // Only one box is shown at a time: a request made while another box is showing is
            // dropped, not queued.
            if (currentDialog != null) {
                return
            }

            // For example, a null buttonText with showOK true gives R.string.OK, while showOK
            // false passes 0 as the button text resource.
            var okButtonText = buttonText ?: R.string.OK
            if (!showOK) {
                okButtonText = 0
            }

            with (MaterialDialog(it)) {
                title?.let { this.title(text = it) }
                this.message(text = message)
                // uDialog controls whether a back press can cancel the box; outside taps never do.
                cancelable(uDialog)
                cancelOnTouchOutside(false)
                // The identity check keeps the dismiss of an older dialog from clearing the
                // reference to a newer one.
                onDismiss { d ->
                    if (this@UpdateDialogHelper.currentDialog === d) {
                        this@UpdateDialogHelper.currentDialog = null
                    }
                }
                cornerRadius(res = R.dimen.card_corner_radius_5)
                // The listener runs before dismissMessageBox, which then dismisses the box and
                // clears currentDialog.
                positiveButton(okButtonText,
                        click = {
                            okMessageBoxInterfaceListener?.okHandler()
                            this@UpdateDialogHelper.dismissMessageBox()
                        })
                show()
                // Assigned after show(), so the dialog is tracked only once it has been shown.
                currentDialog = this
            }
        }
    }

    /*
     * Used for displaying what's new
     */
    fun showWhatsNew() {
        // Unlike the force-update dialog, this one closes on an outside tap, and it still stores
        // the version through onWhatsNewDismissed.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener(::onWhatsNewDismissed)
        dialog.setContentView(R.layout.dialog_whats_new)
        val whatsNewTitle = dialog.findViewById<TextView>(R.id.whats_new_introduction)!!
        // A colon is appended to the introduction text from the layout; each call inflates a fresh
        // layout, so it is added once per dialog.
        val s = whatsNewTitle.text.toString()
        whatsNewTitle.text = "$s:"
        val items = dialog.findViewById<TextView>(R.id.whats_new_items)!!
        val builder = SpannableStringBuilder()
        builder.append(context!!.resources.getString(R.string.WHATS_NEW_MESSAGE))
        items.text = builder

        dialog.findViewById<Button>(R.id.get_started_button)!!.setOnClickListener() {
            onGetStartedClicked(dialog, it)
        }

        dialog.findViewById<Button>(R.id.read_more_button)!!.setOnClickListener() {
            onReadMoreClicked(this@UpdateDialogHelper, it)
        }

        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window!!.attributes = layoutParams
    }
}

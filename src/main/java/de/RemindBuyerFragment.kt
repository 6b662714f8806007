/*
 * Lets the supplier send a follow-up reminder about a sourcing event to the buyer. onViewCreated
 * copies the lead JSON from the navigation arguments into leadJson, rfxId and sourcingOrg, sets up
 * the toolbar through the listener, and wires the send button to sendReminder. sendReminder builds
 * a JSON body from those fields plus the typed message and posts it asynchronously; the callbacks
 * either navigate back or show an error dialog. The fields must be filled in onViewCreated before
 * a click, because sendReminder reads them without reloading anything.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.ui.BaseSupplierFragment
import com.google.gson.Gson
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.CustomizedServerError
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import navigation.JsonContainer

class RemindBuyerFragment : BaseSupplierFragment() {

    /**
     * The whole lead object from the previous screen; after logging, only its "id" and
     * "sourcingOrg" values are kept.
     */
    private var leadJson: JSONObject? = null

    private var rfxId: String? = null

    private var sourcingOrg: String? = null

    private var reminderInput: AppCompatEditText? = null

    private var sendButton: AppCompatTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.remind_buyer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navRequest = fragmentArgs
        if (navRequest != null) {
            val tempObj = navRequest.parcelable
            if (tempObj is JsonContainer) {
                leadJson = tempObj.json
                Logger.getInstance().logDebug(RemindBuyerFragment::class.java, leadJson!!.toString())
                // optString returns an empty string for a missing key, so a lead without "id"
                // sends rfxId as ""; rfxId stays null only when no JsonContainer arrived.
                rfxId = leadJson!!.optString("id")
                sourcingOrg = leadJson!!.optString("sourcingOrg")
            }
        }

        val remindBuyerTitle = getString(R.string.REMIND_BUYER)
        listener!!.setToolbarTitle(remindBuyerTitle, FragmentType.LeadsRemindBuyer)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)

        reminderInput = view.findViewById(R.id.reminder_response)
        sendButton = view.findViewById(R.id.remind_buyer_send)
        // The button is the only trigger for sending; each click posts a new request with the
        // current text.
        sendButton!!.setOnClickListener { view: View? -> sendReminder(view) }
    }

    /**
     * Posts rfxId, sourcingOrg and the typed message to remind-buyer. Success calls postOnBackPressed;
     * an error shows the server's message in a dialog.
     */
    private fun sendReminder(view: View?) {
        val payload = JSONObject()
        try {
            // JSONObject.put with a null value removes the key, so when no arguments arrived,
            // rfxId and sourcingOrg are left out of the body rather than sent as null.
            payload.put("rfxId", rfxId)
            payload.put("sourcingOrg", sourcingOrg)
            payload.put("followupMessage", reminderInput!!.text!!.toString())
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }
        NetworkingService.getInstance()
            .anNewStackAPIsPost("discovery/rfx/events/remind-buyer", payload, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Logger.getInstance().logDebug(TAG, " remindBuyer - Success - onResponse(JSONObject response) ************************ ")
                    // postOnBackPressed is called only on success.
                    listener!!.postOnBackPressed()
                }

                override fun onError(anError: ANError) {
                    Logger.getInstance().logDebug(TAG, " remindBuyer - Error - onError(CustomizedServerError CustomizedServerError)   ************************ " + anError.errorBody)
                    // The callback can arrive after the user has left the screen; getString needs
                    // an attached fragment, so a detached fragment skips the dialog.
                    if (!isAdded) return
                    // Parses the error body into CustomizedServerError so the dialog can show
                    // additionalInfo.errorMessage, or the unknown-error text for a body without it.
                    val customizedServerError: CustomizedServerError? = runCatching { Gson().fromJson(anError.errorBody, CustomizedServerError::class.java) }.getOrNull()
                    // runCatching turns a body that Gson cannot parse into null, and a null
                    // additionalInfo or errorMessage falls through as well, so a plain-text error
                    // body ends up showing the UNKNOWN_ERROR text.
                    UpdateDialogHelper.getInstance()
                        .showMessageBox(
                            getString(R.string.ERROR),
                            customizedServerError?.additionalInfo?.errorMessage ?: getString(R.string.UNKNOWN_ERROR),
                            true,
                            null
                        )
                }
            })
    }

    companion object {
        /**
         * Log tag used by the request callbacks, set to the fully qualified class name.
         */
        private val TAG = RemindBuyerFragment::class.java.name
    }
}

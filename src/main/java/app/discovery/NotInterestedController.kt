/*
 * Tells the server that the user is not interested in a sourcing event. notInterested packs the
 * event id, sourcing org, reason and reason type into a JSON body and posts it through
 * NetworkingService with a NotInterestedCallback. Results arrive asynchronously and are published
 * on the default EventBus instead of being returned, so screens must subscribe there to see them.
 */
package app.discovery

import org.greenrobot.eventbus.EventBus
import android.content.Context
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.ANErrorObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.InterestedOnJSONObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONException
import org.json.JSONObject

class NotInterestedController(private val iContext: Context) {

    companion object WatchListCompanion {
        private val TAG = NotInterestedController::class.java.name
    }

    fun notInterested(docId: String, sourcingOrg: String, reason: String, reasonType: String) {
        val thisAPIJSON = JSONObject()

        // A JSONException from put is logged and the request is still sent, possibly with fewer
        // fields.
        try {
            thisAPIJSON.put("rfxId", docId)
            thisAPIJSON.put("sourcingOrg", sourcingOrg)
            thisAPIJSON.put("reason", reason)
            thisAPIJSON.put("reasonType", reasonType)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        NetworkingService.getInstance().anNewStackAPIsPost("discovery/rfx/events/not-interested", thisAPIJSON, NotInterestedCallback())
    }

    /**
     * Stateless; each instance only forwards one response to the EventBus.
     */
    internal class NotInterestedCallback : JSONObjectRequestListener {

        override fun onResponse(response: JSONObject) {
            Logger.getInstance().logDebug(TAG, " interestedOnServer - Success - onResponse(JSONObject response) ************************ ")
            // The success event is the interested-flow type, so any subscriber to
            // InterestedOnJSONObjectResponseEvent also receives not-interested results.
            EventBus.getDefault().post(InterestedOnJSONObjectResponseEvent(response))
        }

        override fun onError(ANError: ANError) {
            Logger.getInstance().logDebug(TAG, " interestedOnServer - Error - onError(ANError ANError)   ************************ "
                    + ANError.errorBody)
            // The whole ANError is posted so subscribers can read its body or code themselves.
            EventBus.getDefault().post(ANErrorObjectResponseEvent(ANError))
        }
    }
}

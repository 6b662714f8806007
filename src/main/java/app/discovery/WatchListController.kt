/*
 * Adds or removes a sourcing event on the server watch list and reports the outcome on the default
 * EventBus. pinAndUnpinOnServer builds a JSON body with the event id and sourcing org. It POSTs
 * that body when isPin is true, or sends a DELETE with an UnpinCallback otherwise. The list
 * position given at construction rides along in the pin and unpin success events so a subscriber
 * can update that row. Errors from either path post an ANErrorObjectResponseEvent.
 */
package app.discovery

import org.greenrobot.eventbus.EventBus
import android.content.Context
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.ANErrorObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crm.state.EmptyEvent
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONException
import org.json.JSONObject

/**
 * position is fixed per instance, so every position-carrying success event from this controller
 * reports the same row.
 */
class WatchListController(private val iContext: Context, private val position: Int) {

    /**
     * isPinned is read only when isPin is false, where it picks which event the unpin success
     * posts.
     */
    fun pinAndUnpinOnServer(docId: String, sourcingOrg: String, isPin: Boolean, isPinned: Boolean) {
        val thisAPIJSON = JSONObject()

        // A JSONException is only logged; the request is still sent with whatever fields were set.
        try {
            thisAPIJSON.put("rfxId", docId)
            thisAPIJSON.put("sourcingOrg", sourcingOrg)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        // For example isPin=true yields PinUpJsonObjectResponseEvent(response, position) on
        // success; isPin=false with isPinned=false yields PinDownJsonObjectResponseEvent(response,
        // position).
        if (isPin) {
            NetworkingService.getInstance().anNewStackAPIsPost("discovery/rfx/events/watch-list", thisAPIJSON, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (PIN) - Success - onResponse(JSONObject response) ************************ ")
                    EventBus.getDefault().post(PinUpJsonObjectResponseEvent(response, position))
                }

                override fun onError(ANError: ANError) {
                    Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (PIN) -  Error - onError(ANError ANError)   ************************ ")
                    EventBus.getDefault().post(ANErrorObjectResponseEvent(ANError))
                }
            })
        } else {
            NetworkingService.getInstance().anNewStackAPIsDelete("discovery/rfx/events/watch-list", thisAPIJSON, UnpinCallback(isPinned))
        }
    }

    /**
     * Declared inner so it can read the outer position for the event it posts.
     */
    inner class UnpinCallback(private val isPinned: Boolean) : JSONObjectRequestListener {

        override fun onResponse(response: JSONObject) {
            Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (UNPIN) - Success - onResponse(JSONObject response) ************************ ")
            // When isPinned is true only an EmptyEvent is posted, carrying neither the response
            // nor the position.
            if (!isPinned) {
                Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (UNPIN) - NOT Pinned Flow ************************ ")
                EventBus.getDefault().post(PinDownJsonObjectResponseEvent(response, position))
            } else {
                Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (UNPIN) - Pinned Flow ************************ ")
                EventBus.getDefault().post(EmptyEvent())
            }
        }

        override fun onError(ANError: ANError) {
            Logger.getInstance().logDebug(TAG, " pinAndUnpinOnServer (UNPIN) -  Error - onError(ANError ANError)   ************************ ")
            EventBus.getDefault().post(ANErrorObjectResponseEvent(ANError))
        }
    }

    companion object WatchListCompanion {
        private val TAG = WatchListController::class.java.name
    }
}

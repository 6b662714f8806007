/*
 * Shows a short list of recent RFX event response attachments inside a sliding panel. The
 * constructor inflates the layout into this view and gives the embedded list a
 * RecentAttachmentsAdapter. It then starts the fetch, whose response handler casts back to that
 * adapter, so the adapter must be set first. The settings area closes the enclosing SlidingLayer,
 * and add-more only posts an event.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.wunderlist.slidinglayer.SlidingLayer
import crm.state.MessageEvent
import com.androidnetworking.error.ANError
import app.logging.Logger
import app.common.CommonUtils
import com.androidnetworking.interfaces.JSONObjectRequestListener
import leads.RecentAttachmentsAdapter
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class LeadsResponseRecentAttachmentsView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    private val attachmentList: RecyclerViewCustomView
    private val  addMoreButton: AppCompatTextView
    companion object {
        private val TAG = LeadsResponseRecentAttachmentsView::class.java.name
    }

    init {
        val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        infalInflater.inflate(R.layout.leads_response_recent_attachments, this, true);
        val mainContainer = this.findViewById<View>(R.id.recent_attachment_main_container) as LinearLayout
        val settingContainer = this.findViewById<View>(R.id.recent_attachment_setting_container) as FrameLayout
        attachmentList = this.findViewById<View>(R.id.leads_recent_attachments_list) as RecyclerViewCustomView
        attachmentList.recyclerView.adapter = RecentAttachmentsAdapter()
        addMoreButton = this.findViewById<View>(R.id.leads_recent_add_more) as AppCompatTextView

        // Runs during construction, so every new instance of this view issues one network request.
        getRecentAttachments()

        // this view sits inside a SlidingLayer
        settingContainer.setOnClickListener {
            // The cast requires the direct parent to be a SlidingLayer; the layer is then closed
            // with animation.
            val sliderLayer = parent as SlidingLayer
            sliderLayer.closeLayer(true)
        }

        // Attaching a listener, even an empty one, makes the container clickable, so taps on it
        // are consumed here instead of passing to views beneath it.
        mainContainer.setOnClickListener {

        }

        addMoreButton.setOnClickListener {
            // This view opens nothing itself; a subscriber on the default EventBus has to react to
            // this message string.
            EventBus.getDefault().post(MessageEvent("StorageAccessFramework"))
        }
    }

    fun getRecentAttachments(){
        val params: HashMap<String, String> = HashMap()
        params["entityType"] = "RFX_EVENT_RESPONSE"
        params["maxAttachments"] = "5"

        NetworkingService.getInstance().anNewStackAPIsGET(
            "discovery/rfx/events/attachments/recent",
            params, object : JSONObjectRequestListener {
            // Failures are only logged, so the list keeps whatever it already shows.
            override fun onError(error: ANError) {
                Logger.getInstance().logDebug(TAG, " getRecentAttachments() - Error   ************************ " + error.message)
            }

            override fun onResponse(response: JSONObject) {
                Logger.getInstance().logDebug(TAG, " getRecentAttachments() - Success   ************************ ")
                // optJSONArray gives null rather than throwing when "results" is missing or not an
                // array.
                val results = response.optJSONArray("results")
                val filteredAttachments = CommonUtils.toJsonObjectList(results)
                (attachmentList.recyclerView.adapter as RecentAttachmentsAdapter).addAttachments(filteredAttachments)
            }
        })
    }
}

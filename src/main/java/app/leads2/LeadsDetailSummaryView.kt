/*
 * Shows a lead's posting description in a card. The constructor inflates the summary layout into
 * the card and passes the lead JSON straight to setDetails. setDetails requests the summary from
 * the server using the lead's id and sourcing org, then writes the posting description into a
 * scrollable text view when the response arrives.
 */
package app.leads2

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject
import views.BaseCardView
import java.util.HashMap

class LeadsDetailSummaryView(context: Context, anRfxDTOList: JSONObject) :
    BaseCardView(context, null) {

    // Posting description of the lead
    private var summaryView: AppCompatTextView? = null


    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.leads_detail_summary, this, true
        )
        setDetails(anRfxDTOList)
    }

    fun setDetails(arfxList: JSONObject) {
        summaryView = findViewById(R.id.leads_detail_response_summary_details)
        summaryView!!.movementMethod = ScrollingMovementMethod()
        val queryParams: HashMap<String, String> = HashMap()

        // optString yields an empty string when a key is absent, so the request is still sent with
        // empty parameters instead of failing.
        val rfxId = arfxList.optString("id")

        queryParams["rfxId"] = rfxId

        val sourcingOrg = arfxList.optString("sourcingOrg")

        queryParams["sourcingOrg"] = sourcingOrg

        NetworkingService.getInstance().anNewStackAPIsGET(
            "discovery/rfx/events/summary?",
            queryParams,
            object : JSONObjectRequestListener {
                override fun onResponse(arfxSummary: JSONObject) {
                    // The safe call skips the update if the view was never found.
                    summaryView?.text = arfxSummary.optString("postingDescription")

                }

                override fun onError(error: ANError) {

                }
            })
    }
}

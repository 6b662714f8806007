/*
 * Shows one lead's details on a card, filled from a JSON object passed in at construction. The
 * init block inflates the layout and then calls setDetails, which finds each child view, formats
 * dates and strings, shows or hides the attachments row based on the hasAttachment flag, and wires
 * the click listeners. Attachment, category and ship-to clicks pass the current details to the
 * listener as a navigation request to a sub-screen. The two URL fields open their displayed text
 * through PdfOpener. setLeadDetail works only after setDetails has run, because it writes into
 * views that setDetails looks up.
 */
package app.leads2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.common.DateFormatter
import app.document.PdfOpener
import app.logging.Logger
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import views.BaseCardView
import navigation.JsonContainer
import navigation.NavigationRequest

/**
 * Although anRFXList is nullable, init applies !! to it, so constructing this view with null
 * throws a NullPointerException.
 */
class LeadsDetailView(ctx: Context, mListenerTemp: ViewCallbacks, anRFXList: JSONObject?): BaseCardView(ctx, null)
{
    private val context = ctx
    private val listener = mListenerTemp
    /**
     * Each setDetails call replaces this, so the navigation handlers always send the most recently
     * set object.
     */
    private var details: JSONObject? = anRFXList

    /**
     * These are assigned only inside setDetails; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var responseDeadlineView: AppCompatTextView
    private lateinit var postedOnView: AppCompatTextView
    private lateinit var contractLengthView: AppCompatTextView
    private lateinit var postingIdView: AppCompatTextView
    private lateinit var postingTypeView: AppCompatTextView

    private lateinit var publicPostingUrlView: AppCompatTextView
    private lateinit var companyProfileView: AppCompatTextView

    private lateinit var attachmentsLayout: LinearLayout
    private lateinit var attachmentsArrow: AppCompatImageView
    private lateinit var attachmentsView: AppCompatTextView

    private lateinit var categoryView: AppCompatTextView
    private lateinit var categoryArrow: AppCompatImageView

    private lateinit var shipToView: AppCompatTextView
    private lateinit var shipToArrow: AppCompatImageView

    /**
     * The arrow and the text of a row share one listener, so clicking either half of the row opens
     * the same screen; because these are fields, repeated setDetails calls reuse the same
     * instances.
     */
    private val shipToClickListener = View.OnClickListener {
        item -> onTerritoryClick(item)
    }

    private val categoryClickListener = View.OnClickListener {
            item -> onCommodityClick(item)
    }

    private val attachmentsClickListener = View.OnClickListener {
            item -> onAttachListClick(item)
    }

    /**
     * The three navigation handlers differ only in the target fragment type; each names this
     * detail fragment as the origin and wraps details under the key ANRfxDTOList.
     */
    private fun onAttachListClick(view: View)
    {
        listener.openDesiredFragment(NavigationRequest(FragmentType.LeadsBuyerAttachListFragment, FragmentType.LeadsDetailFragment, JsonContainer(details!!), false, null, "ANRfxDTOList"))
    }

    private fun onCommodityClick(view: View)
    {
        listener.openDesiredFragment(NavigationRequest(FragmentType.LeadsCommodityFragment, FragmentType.LeadsDetailFragment, JsonContainer(details!!), false, null, "ANRfxDTOList"))
    }

    private fun onTerritoryClick(view: View)
    {
        listener.openDesiredFragment(NavigationRequest(FragmentType.LeadsTerritoryFragment, FragmentType.LeadsDetailFragment, JsonContainer(details!!), false, null, "ANRfxDTOList"))
    }

    /**
     * Opens whatever text the view shows when clicked, so later text changes from setLeadDetail
     * change what gets opened.
     */
    private fun onPublicUrlClick(view: View)
    {
        PdfOpener.getInstance().presentDocument(publicPostingUrlView.text.toString(), false)
    }

    private fun onCompanyProfileClick(view: View)
    {
        PdfOpener.getInstance().presentDocument(companyProfileView.text.toString(), false)
    }

    init
    {

        // Inflating with attachToRoot true makes the layout's views children of this card, which
        // the findViewById calls in setDetails depend on.
        val vi = ctx.getSystemService((Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        vi.inflate(R.layout.leads_detail_info, this, true)

        // This must follow the inflate call, since setDetails looks up views that exist only after
        // inflation.
        setDetails(anRFXList!!)

    }

    fun setDetails(arfxList: JSONObject)
    {
        details = arfxList
        responseDeadlineView = findViewById(R.id.leads_detail_response_deadline) as AppCompatTextView
        postedOnView = findViewById(R.id.leads_detail_posted_on) as AppCompatTextView
        contractLengthView = findViewById(R.id.leads_detail_contract_length)  as AppCompatTextView
        postingIdView = findViewById(R.id.leads_detail_posting_id) as AppCompatTextView
        postingTypeView = findViewById(R.id.leads_detail_posting_type)  as AppCompatTextView

        publicPostingUrlView = findViewById(R.id.leads_detail_public_posting_url) as AppCompatTextView
        publicPostingUrlView.text = arfxList.optString("publicPostingURL")
        publicPostingUrlView.setOnClickListener { onPublicUrlClick(it) }
        companyProfileView = findViewById(R.id.leads_detail_company_public_profile) as AppCompatTextView
        companyProfileView.text = arfxList.optString("publicPostingURL")
        companyProfileView.setOnClickListener { onCompanyProfileClick(it) }

        attachmentsArrow = findViewById(R.id.leads_detail_attachments_arrow) as AppCompatImageView
        attachmentsView = findViewById(R.id.leads_detail_attachments) as AppCompatTextView
        categoryView = findViewById(R.id.leads_detail_product_and_service_category) as AppCompatTextView
        shipToView = findViewById(R.id.leads_detail_ship_to) as AppCompatTextView

        shipToArrow = findViewById(R.id.leads_detail_ship_to_arrow) as AppCompatImageView
        categoryArrow = findViewById(R.id.leads_detail_product_and_service_category_arrow) as AppCompatImageView

        // optLong returns 0 when the key is missing, so a missing date is formatted as the epoch
        // instant instead of failing.
        responseDeadlineView.text = DateFormatter.instance.getZonedDateTimeFormat().format(arfxList.optLong("responseEndDate"))

        postedOnView.text = DateFormatter.instance.getShortSlashDateFormat()!!.format(arfxList.optLong("createDate"))
        // The MONTHS resource is used as a format string; for example, a contractLength of "12"
        // fills its placeholder with "12", and a missing value fills it with an empty string.
        contractLengthView.text = String.format(context.getString(R.string.MONTHS), arfxList.optString("contractLength"))

        postingIdView.text = arfxList.optString("id")
        // optJSONObject returns null when "type" is absent or is not an object, so !! throws in
        // that case.
        postingTypeView.text = arfxList.optJSONObject("type")!!.optString("localizedText")

        publicPostingUrlView.text = arfxList.optString("publicPostingURL")
        // The URL views keep these final values, and the click handlers open whatever these views
        // show.
        companyProfileView.text = arfxList.optString("companyPublicProfile")

        attachmentsLayout = findViewById(R.id.leads_detail_attachments_layout) as LinearLayout
        // optBoolean returns false when the key is absent, so the attachments row is hidden by
        // default, and listeners are attached only when it is visible.
        if (arfxList.optBoolean("hasAttachment") == true)
        {
            attachmentsLayout.visibility = View.VISIBLE
            attachmentsArrow.visibility = View.VISIBLE
            attachmentsView.visibility = View.VISIBLE

            attachmentsArrow.setOnClickListener(attachmentsClickListener)
            attachmentsView.setOnClickListener(attachmentsClickListener)
        }
        else
        {
            attachmentsLayout.visibility = View.GONE
            attachmentsArrow.visibility = View.GONE
            attachmentsView.visibility = View.GONE
        }

        // The ship-to and category rows are made clickable whatever their content.
        shipToArrow.setOnClickListener(shipToClickListener)
        shipToView.setOnClickListener(shipToClickListener)

        categoryArrow.setOnClickListener(categoryClickListener)
        categoryView.setOnClickListener(categoryClickListener)
    }

    /**
     * getString throws JSONException when a key is missing; if companyPublicProfile is missing,
     * neither view changes, but if only publicPostingURL is missing, the profile text is already
     * updated.
     */
    fun setLeadDetail(leadDetail: JSONObject)
    {

        try {
            companyProfileView.text = leadDetail.getString("companyPublicProfile")
            publicPostingUrlView.text = leadDetail.getString("publicPostingURL")
        }
        catch (ex: JSONException)
        {
            Logger.getInstance().logDebug(TAG, ex.message)
        }

    }


    companion object {
        /**
         * Uses the fully qualified class name as the tag for log lines.
         */
        private val TAG = LeadsDetailView::class.java.name
    }
}

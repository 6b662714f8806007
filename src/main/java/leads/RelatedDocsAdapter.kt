/*
 * Lists related documents as rows showing number, status-update date and type text, and routes
 * taps by document type. Invoice-type documents open the in-app invoice detail screen through the
 * ViewCallbacks listener. Other types open a page through SsoLauncher, with a WorkflowItem chosen
 * by resolveScreen and an identifier taken from docId or payloadId. addDocuments only appends, so
 * the list grows across calls, and nothing shown here removes entries.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import app.common.DateFormatter
import app.listrows.RelatedDocViewHolder
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import org.json.JSONObject
import screens.FragmentType
import app.sso.SsoLauncher
import types.DocumentType
import app.workflow.WorkflowItem
import java.util.ArrayList
import java.util.Date

/**
 * Displays an List of Related Documents.
 */
class RelatedDocsAdapter(listenerForGateway: ViewCallbacks, rCtx: Context) : RecyclerView.Adapter<RelatedDocViewHolder>() {

    /**
     * Null until the first addDocuments call, and getItemCount reports 0 in that state.
     */
    private var documents: ArrayList<JSONObject>? = null
    private val listener: ViewCallbacks = listenerForGateway
    private val context: Context = rCtx

    /**
     * Creates the list on the first call and then appends. Every call redraws all rows, even for
     * an empty input.
     */
    fun addDocuments(getAttachmentsResponseResults: List<JSONObject>) {
        if (documents == null) {
            documents = ArrayList()
        }

        documents!!.addAll(getAttachmentsResponseResults)
        notifyDataSetChanged()
    }

    /**
     * Called When listItem Clicked
     * Opens invoices in the invoice detail screen and other documents in the SSO page.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val position = view.tag as Int

        // The position comes from the tag written in onBindViewHolder. The "documentType" object
        // must be present, because of the !! below.
        val current = documents!![position]
        val docTypeJsonObj = current.optJSONObject("documentType")
        // The "value" string is compared with the invoice type's string form. Only that match
        // takes the in-app route.
        if ((docTypeJsonObj!!.optString("value") ==
                        DocumentType.InvoiceDetailRequest.toString())) {
            val detailsPageType = FragmentType.InvoiceDetail
            val origin = FragmentType.RelatedDocsListFragment


            val data = JsonContainer(current)

            val navRequest = NavigationRequest(
                    detailsPageType,
                    origin,
                    data,
                    false,
                    null,
                    "RelatedDocuments"
            )

            listener.openDesiredFragment(navRequest)
        } else {

            // A missing or unmatched "value" makes valueOf throw. The error is logged and the type
            // falls back to Supplier. Example: "Foo" becomes Supplier, which resolves to
            // WorkflowItem.Supplier.
            var rType: DocumentType
            try {
                val jsonObj = current.optJSONObject("documentType")
                val type = jsonObj!!.optString("value")
                rType = DocumentType.valueOf(type)
            } catch (e: Exception) {
                Logger.getInstance().logError(RelatedDocsAdapter::class.java,
                        "View.OnClickListener itemClickListener Error ********************* - set Default")
                rType = DocumentType.Supplier
            }

            val ssoLauncher = SsoLauncher()
            // Maps the type to the screen that the SSO page is opened on.
            val workflow = resolveScreen(rType)

            //Set orderId but if it a receipt it should be docId for receipt we do not populate orderId
            val endeEvent: WorkflowItem = WorkflowItem.Supplier
            //Launch the Sso Page for the relevant action
            val identifier: String
            // Receipts and confirmations are identified by "docId", and every other type by
            // "payloadId". The document number goes along as the last argument.
            if (rType === DocumentType.ReceiptRequest ||
                    rType === DocumentType.ConfirmationDocument) {
                //Order confirmation and receipt.
                identifier = current.optString("docId")
            } else {
                identifier = current.optString("payloadId")
            }

            // The event argument is always WorkflowItem.Supplier, whatever the document type.
            ssoLauncher.openSsoPage(context, workflow, endeEvent, identifier,
                    current.optString(
                            "documentNumber")
            )
        }
    }

    /**
     * Resolve the Screen On basis of the document type
     */
    private fun resolveScreen(rType: DocumentType): WorkflowItem {
        // Each listed type maps to its own workflow screen. Any other type falls to Supplier.
        when (rType) {
            DocumentType.ReceiptRequest -> return WorkflowItem.ReceiptDocument
            DocumentType.ShipNoticeDocument -> return WorkflowItem.CreateAdvancedShippingNotice
            DocumentType.ConfirmationDocument -> return WorkflowItem.OrderConfirmationView
            DocumentType.ServiceEntryRequest -> return WorkflowItem.CreateServiceEntrySheet
            DocumentType.InvoiceDetailRequest -> return WorkflowItem.InvoiceDetailDocument
            DocumentType.Supplier -> return WorkflowItem.Supplier
            else -> return WorkflowItem.Supplier
        }
    }

    override fun onBindViewHolder(holder: RelatedDocViewHolder, position: Int) {
        val item = documents!![position]

        // A null document number shows the UNTITLED string.
        if (!item.isNull("documentNumber")) {
            holder.docNumber.text = item.optString("documentNumber")
        } else {
            holder.docNumber.text = context.resources.getString(R.string.UNTITLED)
        }

        // The field is read as epoch milliseconds. If it is missing, optLong yields 0 and the date
        // shown is the epoch.
        holder.docDate.text = DateFormatter.instance.getDateTimeFormat().format(Date(item.optLong("documentStatusUpdatedDate")))

        // Display Document Type
        val docTypeJsonObj = item.optJSONObject("documentType")
        // The row shows the type's "text", while the click handling uses its "value".
        holder.docType.text = docTypeJsonObj!!.optString("text")

        // Stored so that the click listener can find this row's document.
        holder.itemView.tag = holder.adapterPosition

        holder.itemView.setOnClickListener(itemClickListener)
    }

    /**
     * Inflated with its parent but not attached, so that RecyclerView can add the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedDocViewHolder {
        return RelatedDocViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.related_docs_list_layout, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (documents == null) 0 else documents!!.size
    }
}

/*
 * Shows attachment JSON objects as list rows with file name, creation time, size and a type icon,
 * and opens a row's document when it is clicked. addAttachments feeds the list. onBindViewHolder
 * fills each row and stores its adapter position as the container's tag, and onAttachmentClick
 * reads that tag back to find the attachment. The click passes the attachment id, the file name
 * and the event type RFX_EVENT to LeadsOpenDocumentInWebView, together with the context and
 * progress bar given to the constructor.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import app.common.DateFormatter
import app.discovery.LeadsOpenDocumentInWebView
import app.listrows.AttachmentViewHolder
import com.sap.ariba.mint.R
import app.documents.AttachmentFileType
import org.json.JSONObject

/**
 * The attachment list is null until addAttachments is first called, and until then the item count
 * is 0.
 */
class BuyerAttachmentListAdapter(buyerAttachmentContext: Context, pView: ProgressBar) : RecyclerView.Adapter<AttachmentViewHolder>() {
    private val c: Context = buyerAttachmentContext
    private var attachments: MutableList<JSONObject?>? = null
    private var rootView: View? = null
    private val myPbar: ProgressBar = pView
    /**
     * Appends to the existing list rather than replacing it, then redraws every row.
     */
    fun addAttachments(getAttachmentsResponseResults: List<JSONObject>) {
        if (attachments == null) attachments = ArrayList<JSONObject?>()
        attachments!!.addAll(getAttachmentsResponseResults)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val attach = attachments!!.get(position)
        rootView = holder.filename.rootView
        holder.filename.text = attach!!.optString("fileName")
        // optLong gives 0 when "created" is absent or not a number, and that 0 is still formatted
        // as a date.
        val created = attach.optLong("created")
        val formatter = DateFormatter.instance.getDateTimeFormat()
        holder.date.text = formatter.format(created)
        holder.size.text = attach.optString("fileSize")


//Set tag in order to refer in click event
        holder.parentContainer.tag = holder.adapterPosition
        val contentType = attach.optString("contentType")
        val fileType = AttachmentFileType.fromContentType(contentType)
        val fName = attach.optString("fileName")
        val mimeType = CommonUtils.getMimeTypeForUrl(fName)
        val ok = CommonUtils.setIconForFileType((if ("octet" == fileType!!.name && mimeType != "*/*") CommonUtils.getFileTypeForContentType(mimeType) else fileType),
            holder.icon)
        // A row gets a click listener only when an icon could be set for its type.
        if (ok) {
            holder.parentContainer.setOnClickListener(View.OnClickListener { view: View ->
                onAttachmentClick(view)
            })
        } else {
            holder.parentContainer.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.attachment_list_row, parent, false)
        return AttachmentViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return if (attachments != null) (attachments)!!.size else 0
    }

    private fun onAttachmentClick(view: View) {
        // The tag is the adapter position stored at bind time and indexes attachments, so it must
        // still match the list when the row is clicked.
        val attachment = attachments!!.get(view.tag as Int)

        // Each click creates a new LeadsOpenDocumentInWebView with the adapter's context and
        // progress bar.
        val dv: LeadsOpenDocumentInWebView = LeadsOpenDocumentInWebView(c, myPbar)

        val eventType = "RFX_EVENT"
        dv.openDocument(attachment!!.optString("attachmentId"), eventType, attachment.optString("fileName"))
    }
}

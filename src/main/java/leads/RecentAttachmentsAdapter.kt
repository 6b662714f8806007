/*
 * Shows attachment JSON objects as rows with a file name and a content-type icon, and turns a tap
 * into an AttachmentsEvent on EventBus. Rows only accumulate through addAttachments, and nothing
 * here removes them. Each row's container holds its adapter position as a tag, which the shared
 * click listener reads to build an Attachment from the tapped object.
 */
package leads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import attachment.Attachment
import com.sap.ariba.mint.R
import app.common.CommonUtils
import crm.state.AttachmentsEvent
import app.listrows.AttachmentViewHolder
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

class RecentAttachmentsAdapter : RecyclerView.Adapter<AttachmentViewHolder?>() {

    /**
     * Null until the first addAttachments call; getItemCount treats null as zero rows.
     */
    private var attachments: ArrayList<JSONObject>? = null
    private var selectedAttachments: MutableList<Attachment> = ArrayList<Attachment>()
    private val itemClickListener: View.OnClickListener = View.OnClickListener { view ->
        onAttachmentClicked(this, view)
    }

    /**
     * Appends rather than replaces: adding 2 objects and then 3 gives 5 rows.
     */
    fun addAttachments(getAttachmentsResponseResults: List<JSONObject>) {
        if (attachments == null) {
            attachments = ArrayList()
        }
        attachments!!.addAll(getAttachmentsResponseResults)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val attachmentObject = attachments!![position]

        // set filename
        holder.filename.text = attachmentObject.optString("fileName")

        // position read back by the click listener
        holder.parentContainer.tag = holder.adapterPosition

        // set file type
        val contentType = attachmentObject.optString("contentType")
        val fileIcon: AppCompatImageView = holder.icon
        CommonUtils.setAttachmentIcon(contentType, fileIcon)
        holder.parentContainer.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recent_attachment_list_row, parent, false)
        return AttachmentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (attachments != null) attachments!!.size else 0
    }

    companion object {
        private val TAG = RecentAttachmentsAdapter::class.java.name
        private fun onAttachmentClicked(adapter: RecentAttachmentsAdapter, view: View) {
            // A new list is made on every tap, so each event carries exactly the one tapped
            // attachment.
            adapter.selectedAttachments = ArrayList()
            val position = view.tag as Int
            val attachmentObject = adapter.attachments!![position]
            val attachment = Attachment()
            attachment.fileHandle = null
            attachment.fileName = attachmentObject.optString("fileName")
            attachment.fileSize = attachmentObject.optString("fileSize")
            // The content type is stored unchanged as the file extension.
            attachment.fileExtension = attachmentObject.optString("contentType")
            attachment.fileAttachmentId = attachmentObject.optString("attachmentId")
            // A fresh UUID label is made per tap, so tapping the same row twice yields two
            // different labels.
            attachment.label = CommonUtils.generateUuid()
            adapter.selectedAttachments.add(attachment)
            EventBus.getDefault().post(AttachmentsEvent(null, adapter.selectedAttachments))
        }
    }
}

/*
 * Lists attachments through an ArrayAdapter backed by the same list the caller passed in. Each row
 * shows a file name and a type icon. Tapping the name opens an uploaded attachment in a web view,
 * and tapping the cancel icon removes the row and reports the remaining list to the response
 * fragment.
 */
package leads

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.common.ColorResolver
import app.common.CommonUtils
import app.discovery.LeadsOpenDocumentInWebView
import app.logging.Logger
import attachment.Attachment
import com.sap.ariba.mint.R
import de.LeadsResponseFragment

class FileAttachmentAdapter(context: Context, resource: Int, fileAttachNames: List<Attachment>,
                            lpf: LeadsResponseFragment,
                            pView: ProgressBar) :
    ArrayAdapter<Any>(context, resource, fileAttachNames) {

    private val listener = lpf
    private val progressBar = pView

    // Shares the list given to the ArrayAdapter instead of copying it
    private val attachments = fileAttachNames as MutableList<Attachment>

    /**
     * Removes from the shared list and redraws before handing the fragment the remaining
     * attachments and the removed one's label; a null label throws after the removal is already
     * done.
     */
    private fun removeAttachment (pos:Int, label: String?, v: View) {
        attachments.removeAt(pos)
        notifyDataSetChanged()
        this.listener.deleteAttachmentsById(attachments, label!!)
    }

    /**
     * An attachment without a fileAttachmentId has not been uploaded yet, so it is only logged.
     * Otherwise its id, the "RFX_EVENT_RESPONSE" type and the file name go to
     * LeadsOpenDocumentInWebView, which also gets the progress bar.
     */
    private fun openAttachment (pos:Int, attachment: Attachment, v: View) {
        if (attachments[pos].fileAttachmentId == null) {
            Logger.getInstance().logDebug(TAG, " onClick  - Just attached - so no attachment Id - cannot view ************************ ")
        } else {
            LeadsOpenDocumentInWebView(
                context,
                progressBar
            )
                .openDocument(attachments[pos].fileAttachmentId!!,
                    "RFX_EVENT_RESPONSE",
                    attachment.fileName)
        }
    }

    /**
     * Empties the shared list, so the caller's list is emptied too.
     */
    fun clearAttachments() {
        this.attachments.clear()
        this.notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return attachments.size
    }

    /**
     * Returns the position, not the Attachment.
     */
    override fun getItem(pos: Int): Any {
        return pos
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }

    override fun getView(pos: Int, vi: View?, parent: ViewGroup): View {
        var view = vi
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            // Inflated with no parent; recycled rows skip this step.
            view = inflater.inflate(R.layout.leads_attachment_list_layout, null)
        }
        val attachment = attachments[pos]
        val label = attachment.label
        val attachName: AppCompatTextView = view!!.findViewById(R.id.leads_response_attachment_filename)
        attachName.text = attachments[pos].fileName
        val fName = attachments[pos].fileName
        // The icon follows the MIME type derived from the file name; a null file name throws here.
        val mimeType = CommonUtils.getMimeTypeForUrl(fName!!)
        val fileIcon: AppCompatImageView = view.findViewById(R.id.leads_response_attachment_icon)
        CommonUtils.setAttachmentIcon(mimeType, fileIcon)
        val removeButton: AppCompatImageView = view.findViewById(R.id.leads_response_attachment_cancel)


        val clrlist = ColorResolver.getInstance().getColor(R.color.gray6)
        removeButton.setColorFilter(clrlist, PorterDuff.Mode.SRC_ATOP)

        // Listeners are set on every bind because the row may be recycled. They capture pos, and
        // the notifyDataSetChanged after each removal redraws the rows, so the captured positions
        // follow the shortened list.
        removeButton.setOnClickListener { view ->
            this.removeAttachment(pos, label, view)
        }
        attachName.setOnClickListener { view ->
            this.openAttachment(pos, attachment, view)
        }
        return view
    }

    companion object {
        private val TAG = FileAttachmentAdapter::class.java.name
    }
}

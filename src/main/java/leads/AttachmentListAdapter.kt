/*
 * Shows a list of attachment JSON records as rows with name, creation time, size and a type icon,
 * and starts a background download when a row of a known type is tapped. Rows arrive through
 * addAttachments, which redraws the whole list. Each bind stores the row's position in its
 * container's tag and caches the row's Context. The shared click listener reads that tag back to
 * find the record and passes its ids to openDocument, which uses the cached Context. A row must
 * therefore have been bound before a tap can download it.
 */
package leads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.DateFormatter
import app.common.DownloadUtils
import app.listrows.AttachmentViewHolder
import app.logging.Logger
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.documents.AttachmentFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.apache.commons.io.FilenameUtils
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

class AttachmentListAdapter : RecyclerView.Adapter<AttachmentViewHolder>() {
    
    /**
     * Null until the first addAttachments call; getItemCount reports 0 while it is null, and after
     * that the list only grows.
     */
    private var attachments: ArrayList<JSONObject>? = null

    /**
     * Overwritten on every bind with the bound row's root view; only used to reach the Context
     * below.
     */
    private var rootView: View? = null
    /**
     * Read and set to true by openDocument; the click listener sets it back to false right before
     * each call.
     */
    private var isDownloading = false
    /**
     * Taken from the most recently bound row and read with !! inside the download coroutine, so it
     * is null only if no row has been bound yet.
     */
    private var context: Context? = null

    private val clickListener = View.OnClickListener { view ->
        val position = view.tag as Int
        val attachment = attachments!![position]
        isDownloading = false

        // optString returns an empty string for a missing key, so a record without ids still
        // reaches openDocument and builds a URL with empty segments.
        val attachmentId = attachment.optString("attachmentId")
        val docId = attachment.optString("docId")
        val fileName = attachment.optString("fileName")

        openDocument(attachmentId, docId, fileName)

    }

    private fun openDocument(attachmentId: String, docId: String, fileNAme: String?) {
        if (isDownloading) {
            return
        }

        isDownloading = true

        // The document id comes before the attachment id: docId "D1" and attachmentId "A7" give
        // "attachments/D1/A7", which NetworkingService turns into the full URL.
        val urlPathComp = String.format("attachments/%s/%s", docId, attachmentId)
        val url = NetworkingService.getInstance().getAN2APINewURL(urlPathComp)
        val theName = fileNAme ?: ""
        // A null name becomes empty first; removeExtension strips only the last extension, so
        // "report.final.pdf" gives "report.final".
        val fileNameSansExt = FilenameUtils.removeExtension(theName)

        // Each tap creates a new scope on the IO dispatcher, so the download runs off the main
        // thread and is not tied to the list's or screen's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // The download runs in this coroutine; its failures are caught here.
            try {
                // A null context throws NullPointerException here, inside the try, so it is caught
                // and logged like any download failure.
                DownloadUtils.downloadFile(url, theName, fileNameSansExt, context!!)
            } catch (e: Exception) {
                Logger.getInstance().logError(TAG, "openDocument() Exception ******* ")
            }
        }
    }

    fun addAttachments(getAttachmentsResponseResults: List<JSONObject>) {
        if (attachments == null) {
            attachments = arrayListOf()
        }
        // New records are appended after existing ones with no check for duplicates, and the whole
        // list is redrawn.
        attachments!!.addAll(getAttachmentsResponseResults)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return attachments?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.attachment_list_row, parent, false)
        return AttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {

        val has: AttachmentFileType?
        val attachment = attachments!![position]

        rootView = holder.filename.rootView
        context = rootView!!.context

        holder.filename.text = attachment.optString("fileName")
        // "created" is read as epoch milliseconds; a missing value gives 0, which formats as the
        // zero instant instead of failing.
        holder.date.text = DateFormatter.instance.getDateTimeFormat().format(Date(attachment.optLong("created")))
        holder.size.text = attachment.optString("fileSize")

        // The click listener reads this tag back as the index into attachments.
        holder.parentContainer.tag = holder.adapterPosition

        has = AttachmentFileType.fromContentType(attachment.optString("contentType"))
        // Holders are recycled, so the full opacity must be restored here; otherwise a row that
        // once showed an unknown type would stay dimmed.
        holder.icon.alpha = 1f

        // Every recognised type sets an icon and the shared click listener; a null or unknown type
        // goes to the else branch.
        when (has) {
            AttachmentFileType.txt -> {
                holder.icon.setImageResource(R.drawable.ico_txt)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.csv -> {
                holder.icon.setImageResource(R.drawable.ico_csv)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.gif -> {
                holder.icon.setImageResource(R.drawable.ico_gif)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.jpeg -> {
                holder.icon.setImageResource(R.drawable.ico_jpeg)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.bmp -> {
                holder.icon.setImageResource(R.drawable.ico_bmp)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.png -> {
                holder.icon.setImageResource(R.drawable.ico_bmp)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.pjpeg -> {
                holder.icon.setImageResource(R.drawable.ico_jpeg)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.xbmp -> {
                holder.icon.setImageResource(R.drawable.ico_bmp)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.pdf -> {
                holder.icon.setImageResource(R.drawable.ico_pdf)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.msword -> {
                holder.icon.setImageResource(R.drawable.ico_doc)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.mspowerpoint, AttachmentFileType.powerpoint, AttachmentFileType.vpowerpoint -> {
                holder.icon.setImageResource(R.drawable.ico_ppt)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.xpowerpoint -> {
                holder.icon.setImageResource(R.drawable.ico_ppt)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.excel, AttachmentFileType.vexcel, AttachmentFileType.xexcel, AttachmentFileType.xmsexcel -> {
                holder.icon.setImageResource(R.drawable.ico_xls)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.docx -> {
                holder.icon.setImageResource(R.drawable.ico_docx)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.xlsx -> {
                holder.icon.setImageResource(R.drawable.ico_xlsx)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.pptx -> {
                holder.icon.setImageResource(R.drawable.ico_pptx)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            AttachmentFileType.xml -> {
                holder.icon.setImageResource(R.drawable.ico_xml)
                holder.parentContainer.setOnClickListener(clickListener)
            }
            else -> {
                holder.icon.alpha = 0.5f
                holder.icon.setImageResource(R.drawable.ico_docx)
                // Clears any listener left from an earlier binding of this recycled holder, so
                // tapping an unsupported row does nothing.
                holder.parentContainer.setOnClickListener(null)
            }
        }
    }

    companion object {
        /**
         * Log tag for this class, its fully qualified name.
         */
        private val TAG = AttachmentListAdapter::class.java.name
    }

}

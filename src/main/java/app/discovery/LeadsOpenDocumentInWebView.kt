/*
 * Fetches a discovery event attachment. It turns an attachment id and entity type into a download
 * URL through NetworkingService, then passes that URL, the file name and the Context to
 * DownloadUtils.downloadFile on a background IO coroutine. openDocument returns at once and
 * reports no result back to its caller.
 */
package app.discovery

import android.content.Context
import android.widget.ProgressBar
import app.common.DownloadUtils
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils
import java.util.HashMap

class LeadsOpenDocumentInWebView(private val iContext: Context, private val pView: ProgressBar) {

    companion object OpenDocumentCompanion {
        private val TAG = LeadsOpenDocumentInWebView::class.java.name
    }

    /**
     * Builds the attachment URL from attachmentId and entityType and hands it,
     * together with the file name, to the download helper on a coroutine.
     */
    fun openDocument(attachmentId: String, entityType: String, fileName: String?) {
        // A null name becomes an empty string, so both names passed to the download are non-null;
        // for example "bid.pdf" gives "bid.pdf" and "bid".
        val fileNameFilter = fileName ?: ""
        val fileNameWithOutExt = FilenameUtils.removeExtension(fileNameFilter)
        Logger.getInstance().logDebug(TAG, " openDocument()  ************************ ")
        Logger.getInstance().logDebug(TAG, " openDocument()  ************************ - attachmentId $attachmentId")
        Logger.getInstance().logDebug(TAG, " openDocument()  ************************ - entityType $entityType")
        val params = HashMap<String, String>()
        params["entityType"] = entityType
        params["attachmentId"] = attachmentId
        // The URL is built on the calling thread before the coroutine starts, from the fixed
        // attachments path plus both params.
        val url = NetworkingService.getInstance().anNewStackAPIsGETForBuyerFileAttachment("discovery/rfx/events/attachments", params)

        // A fresh scope tied to no lifecycle, so the download keeps running after the caller is
        // gone.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.IO) {
                    DownloadUtils.downloadFile(url, fileNameFilter, fileNameWithOutExt, iContext)
                    Unit
                }
            } catch (e: Exception) {
                Logger.getInstance().logError(TAG, "openDocument() Exception ******* ")
            }
            Unit
        }
    }
}

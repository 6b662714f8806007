/*
 * Copies user-picked attachments from their content URIs into the app's private
 * paymentAttachmentsDir on a background thread and reports the batch result on the main thread.
 * onPreExecute shows the progress bar. doInBackground reads each Attachment's fileHandle through
 * the content resolver and writes the bytes under a name with its directory parts stripped.
 * onPostExecute hides the bar and either posts a FileEntryList on the default EventBus or shows an
 * error dialog. The allSucceeded flag is written in the background and read in onPostExecute, and
 * it carries the outcome between the two stages.
 */
package app.common

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.StrictMode
import android.view.View
import android.widget.ProgressBar
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import attachment.Attachment
import attachment2.FileAttachment
import com.sap.ariba.mint.R
import questionnaire.data.FileEntryList
import org.apache.commons.io.IOUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList

class AttachmentDownloadTask(private val context: Context, private val progressBar: ProgressBar) : AsyncTask<List<Attachment>, Void, List<FileAttachment>>() {
    /**
     * True only when at least one attachment was copied and none failed; an empty list leaves it
     * false, so onPostExecute shows the error dialog.
     */
    private var allSucceeded: Boolean = false
    private var results: MutableList<FileAttachment> = mutableListOf()


    /**
     * Only params[0] is read. A failure on one attachment is logged and skipped, so the returned
     * list holds only the files that were copied, in input order.
     */
    override fun doInBackground(vararg params: List<Attachment>): List<FileAttachment> {
        // download the file
        val list = params[0]
        var fileHandler: Uri?
        results = ArrayList(list.size)
        var anyFailed = false
        for (attachment in list) {
            fileHandler = attachment.fileHandle
            try {
                try {
                    val m = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
                    m.invoke(null)
                } catch (e: Exception) {
                    Logger.getInstance().logDebug(logTag, e.message)
                }

                val inputStream = context.contentResolver.openInputStream(fileHandler!!)
                val storageDirName = "paymentAttachmentsDir"
                val folder = File(context.filesDir, storageDirName)
                if (!folder.exists())
                    folder.mkdirs()
                val bytesRead = inputStream!!.use { IOUtils.toByteArray(it) }
                val fileName = storedFileName(attachment.fileName!!)

                File(folder, fileName).writeBytes(bytesRead)

                val downloadedFile = File(folder, fileName)
                downloadedFile.setExecutable(true, false)
                results.add(FileAttachment(downloadedFile, attachment.fileExtension!!, attachment.label!!))

                allSucceeded = !anyFailed
            } catch (e: Exception) {
                Logger.getInstance().logDebug(logTag, "DownloadFilesFromStorageFramework  Error  **************** " + e.message)
                anyFailed = true
                allSucceeded = false
            }

        }
        return results
    }

    /**
     * Keeps only the last path segment, so "../docs/report.pdf" becomes "report.pdf" and the file
     * lands directly in the folder; an empty name, "." or ".." throws IllegalArgumentException,
     * which the caller's catch counts as a failure.
     */
    private fun storedFileName(name: String): String {
        val baseName = File(name).name
        require(baseName.isNotEmpty() && baseName != "." && baseName != "..") { "Invalid file name" }
        return baseName
    }

    override fun onPostExecute(result: List<FileAttachment>) {
        Logger.getInstance().logDebug(logTag, " - DownloadFilesFromStorageFramework - onPostExecute - Downloaded files to AttachmentList before sending in MultiPart  **************** ")
        progressBar.visibility = View.GONE

        if (allSucceeded) {
            EventBus.getDefault().post(FileEntryList(result))
        } else {
            UpdateDialogHelper.instance.showMessageBox(context.getString(R.string.ERROR), "Error retrieving file from SAF : - File cannot be attached ", true, null)
        }
    }

    override fun onProgressUpdate(vararg values: Void) {

    }

    override fun onPreExecute() {
        progressBar.visibility = View.VISIBLE
    }

    companion object {
        private val logTag = AttachmentDownloadTask::class.java.name
    }
}

/*
 * Fetches an attachment over the network on an IO coroutine, writes it to a temp file and opens it
 * in an external viewer. downloadFile returns at once. The request, the file write and the
 * ACTION_VIEW intent all run inside the launched block, and any exception there is only logged.
 */
package app.common

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

object DownloadUtils {
    /**
     * Takes everything after the first dot: "report.final.pdf" gives "final.pdf", and a name with
     * no dot gives the whole name, since indexOf returns -1.
     */
    private fun extractExtension(name: String): String {
        return try {
            name.substring(name.indexOf(".", 0, false) + 1)
        } catch (e: Exception) {
            ""
        }
    }

    fun downloadFile(url: String, fNamewithExt: String, fileNameWithOutExt: String, iContext: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                async {
                    try {
                        // handle IO here
                        val inputstream = NetworkingService.getInstance().handleRequestForAttachment(url)
                        val tobytearray = org.apache.commons.io.IOUtils.toByteArray(inputstream.data)
                        val fileExtension = extractExtension(fNamewithExt)
                        // The "att_" prefix keeps the prefix at the three or more characters
                        // createTempFile requires; the file goes to the default temp directory.
                        val downloadFile = File.createTempFile("att_" + fileNameWithOutExt + "_", "." +fileExtension)
                        val fos = FileOutputStream(downloadFile)
                        fos.use { it.write(tobytearray) }
                        val mime = ".$fileExtension"

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                        // The authority must match a FileProvider declared as packageName +
                        // ".provider", and the file's directory must be one of its shared paths,
                        // or getUriForFile throws.
                        val path = FileProvider.getUriForFile(iContext.applicationContext,
                                iContext.applicationContext.packageName + ".provider",
                                downloadFile)

                        intent.setDataAndType(path, CommonUtils.getMimeTypeForUrl(mime))
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        iContext.startActivity(intent)
                        Logger.getInstance().logDebug(javaClass, "DownloadUtils - downloadFile() - path **************** " + path!!.path!!)

                    } catch (e: Exception) {
                        Logger.getInstance().logDebug(javaClass, "DownloadUtils - downloadFile() - Error **************** ")
                    }
                }

            } catch (e: Exception) {
                Logger.getInstance().logError(javaClass, "DownloadUtils - downloadFile() -  Exception ******* ")
            }
        }
    }


}

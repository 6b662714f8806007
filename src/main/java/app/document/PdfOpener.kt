/*
 * Copies bundled asset files into local files and opens them in an external PDF viewer through
 * FileProvider content URIs, and hands web URLs to a custom tab. The temp-file methods create the
 * file, call copyAssetToFile, and then check whether the file still exists to decide whether to
 * launch a viewer. A failed copy deletes the file, so that check is how failure is detected. The
 * class is used through the one shared instance held in the companion object.
 */
package app.document

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.questionnaire4.CustomTabLauncher
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PdfOpener private constructor() {

    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: OutputStream) {
        // Reads in 1024-byte chunks until read returns -1 and writes only the first `read` bytes
        // of each chunk, because the last chunk is usually partial; a 2500-byte asset is copied as
        // 1024, 1024 and 452 bytes.
        val bytes = ByteArray(1024)
        var read = input.read(bytes)
        while (read != -1) {
            output.write(bytes, 0, read)
            read = input.read(bytes)
        }
    }

    /**
     * Overwrites file with the asset named fileName; on any exception the error is logged and file
     * is deleted, so callers learn of failure from file.exists() being false.
     */
    fun copyAssetToFile(fileName: String, file: File, context: Context) {
        try {
            val inputStream = context.assets.open(fileName)
            val outputStream = FileOutputStream(file)
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.flush()
            outputStream.close()
        } catch (ex: Exception) {
            Logger.getInstance().logError(this, ex.message)
            file.delete()
        }
    }

    /**
     * Same copy-and-delete-on-failure behaviour as the Context overload, reading assets from a
     * BaseActivity.
     */
    fun copyAssetToFile(fileName: String, file: File, context: BaseActivity) {
        try {
            val inputStream = context.assets.open(fileName)
            val outputStream = FileOutputStream(file)
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.flush()
            outputStream.close()
        } catch (ex: Exception) {
            Logger.getInstance().logError(this, ex.message)
            file.delete()
        }
    }

    /**
     * Logs the url, then opens it in a custom tab with the application context from
     * ApplicationState; the !! throws if ApplicationState.instance has not been set.
     */
    fun presentDocumentWithTitle(url: String, title: String, isOpenInChromeBrowser: Boolean) {
        Logger.getInstance().logDebug(javaClass, "Url in presentDocument: $url ************* ")
        CustomTabLauncher.openInCustomTab(ApplicationState.instance!!.applicationContext, url)
    }

    /**
     * Passes an empty title and forwards the flag unchanged.
     */
    fun presentDocument(url: String, isOpenInChromeTabs: Boolean) {
        presentDocumentWithTitle(url, "", isOpenInChromeTabs)
    }

    /**
     * Opens the url the same way as presentDocumentWithTitle, but any exception from launching is
     * caught, logged and shown to the user as a message box built from the ERROR and
     * PROCESS_REQUEST strings.
     */
    fun presentSettingsDocument(url: String) {

        try {
            Logger.getInstance().logDebug(javaClass, "Url in presentDocumentForSettingsPage: $url ************* ")
            CustomTabLauncher.openInCustomTab(ApplicationState.instance!!.applicationContext, url)

        } catch (e: Exception) {
            Logger.getInstance().logError(javaClass, "Error caught Url in presentDocumentForSettingsPage: $url ************* ")
            UpdateDialogHelper.getInstance().showMessageBox(ApplicationState.instance!!.applicationContext.getString(R.string.ERROR),
                    ApplicationState.instance!!.applicationContext.getString(R.string.PROCESS_REQUEST),
                    true, null)
        }

    }

    fun openPdfWithViewer(outFile: File, context: FragmentActivity) {
        val intent = Intent(Intent.ACTION_VIEW)
        // getUriForFile needs a FileProvider registered with the authority "<package
        // name>.provider" whose paths cover outFile, otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", outFile)
        intent.setDataAndType(uri, "application/pdf")
        // Assigning flags replaces any others; the read grant lets the viewer, running in another
        // app, read the content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // With no app able to show PDFs, this does nothing instead of throwing.
        try {
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Logger.getInstance().logError(this, ex.message)
        }
    }

    /**
     * The temp file goes in the default temp directory with fileName as its prefix, so "guide"
     * gives a name like guide<random>.pdf; File.createTempFile throws IllegalArgumentException for
     * a prefix shorter than three characters.
     */
    fun openTempPdf(fileName: String, context: Context) {
        File.createTempFile(fileName, ".pdf").let { outFile ->
            copyAssetToFile(fileName, outFile, context)
            // copyAssetToFile deletes the file on failure, so a missing file means nothing is
            // launched.
            if (!outFile.exists()) return@let
            Intent(Intent.ACTION_VIEW).let {
                val uri = FileProvider.getUriForFile(context.applicationContext, "${context.applicationContext.packageName}.provider", outFile)
                it.setDataAndType(uri, "application/pdf")
                it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Unlike openPdfWithViewer, this checks for a handling app first and silently
                // starts nothing when none exists.
                if (it.resolveActivity(context.packageManager) != null) {
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * Same flow as the Context overload, using a BaseActivity.
     */
    fun openTempPdf(fileName: String, context: BaseActivity) {

        File.createTempFile(fileName, ".pdf").let { outFile ->
            copyAssetToFile(fileName, outFile, context)
            if (!outFile.exists()) return@let
            Intent(Intent.ACTION_VIEW).let {
                val uri = FileProvider.getUriForFile(context.applicationContext, "${context.applicationContext.packageName}.provider", outFile)
                it.setDataAndType(uri, "application/pdf")
                it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                if (it.resolveActivity(context.packageManager) != null) {
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * fileName only sets the temp file's prefix, while actualFileName chooses which asset is
     * copied.
     */
    fun openNamedPdf(fileName: String, context: BaseActivity, actualFileName: String) {

        File.createTempFile(fileName, ".pdf").let { outFile ->
            copyAssetToFile(actualFileName, outFile, context)
            if (!outFile.exists()) return@let
            Intent(Intent.ACTION_VIEW).let {
                val uri = FileProvider.getUriForFile(context.applicationContext, "${context.applicationContext.packageName}.provider", outFile)
                it.setDataAndType(uri, "application/pdf")
                it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                if (it.resolveActivity(context.packageManager) != null) {
                    context.startActivity(it)
                }
            }
        }
    }

    companion object {

        @JvmField
        val instance = PdfOpener()

        fun getInstance(): PdfOpener = instance
    }
}

/*
 * Opens an attachment's file from the public Downloads directory in an external app. openFile
 * joins fileName onto Downloads and returns if isInsideDownloads rejects the result. Otherwise it
 * starts an "Open File" chooser with a FileProvider URI and the answer's mimeType.
 */
package questionnaire.attachment

import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.core.content.FileProvider

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer

import java.io.File

import kotlin.jvm.internal.Lambda

internal class OpenAttachmentAction internal constructor(
    private val attachmentAnswer: AttachmentAnswer,
    private val context: Context
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        openFile(attachmentAnswer, context)
    }

    private fun openFile(attachmentAnswer: AttachmentAnswer, context: Context) {
        val mimeType = attachmentAnswer.mimeType
        // fileName!! throws NullPointerException for a null name before any path check runs.
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            attachmentAnswer.fileName!!
        )
        if (!isInsideDownloads(file)) {
            return
        }
        val intent = Intent("android.intent.action.VIEW").apply {
            setDataAndType(FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", file), mimeType)
            // Grant read access to the receiving app
            addFlags(1)
        }
        context.startActivity(Intent.createChooser(intent, "Open File"))
    }

    private fun isInsideDownloads(file: File): Boolean {
        val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalPath
        // Canonical paths resolve ".." segments first, and the appended separator also rejects the
        // Downloads directory itself.
        return file.canonicalPath.startsWith(base + File.separator)
    }
}

/*
 * Picks an in-app preview or an external viewer for one attachment. When
 * restrictedFileExtensions() contains the mimeType, invoke only sets openPreview to true, and
 * ResetFlagAction can later write false back. Otherwise it follows the same Downloads-bounded
 * FileProvider open flow as OpenAttachmentAction.
 */
package questionnaire.attachment

import android.content.Context
import android.content.Intent
import android.os.Environment

import androidx.core.content.FileProvider

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer

import androidx.compose.runtime.MutableState

import java.io.File

import kotlin.jvm.internal.Lambda


internal class OpenOrPreviewAttachmentAction internal constructor(
    private val attachmentAnswer: AttachmentAnswer,
    private val openPreview: MutableState<Boolean>,
    private val context: Context
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val mimeType = attachmentAnswer.mimeType
        // The preview branch builds no file path, so a null fileName throws only in the else
        // branch.
        if (restrictedFileExtensions().contains(mimeType)) {
            openPreview.value = true
        } else {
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
    }

    private fun isInsideDownloads(file: File): Boolean {
        val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalPath
        return file.canonicalPath.startsWith(base + File.separator)
    }
}

/*
 * Opens an attachment's file the same way OpenAttachmentAction does, but inline in invoke. The
 * name is resolved under Downloads, dropped when its canonical path leaves that directory, and
 * otherwise passed to a chooser as a FileProvider URI.
 */
package questionnaire.attachment

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import android.os.Environment

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer

import java.io.File

import kotlin.jvm.internal.Lambda

internal class OpenAttachmentFallbackAction internal constructor(
    private val attachmentAnswer: AttachmentAnswer,
    private val ctx: Context
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Open attachment
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            attachmentAnswer.fileName!!
        )
        if (!isInsideDownloads(file)) {
            return
        }
        val intent = Intent("android.intent.action.VIEW").apply {
            setDataAndType(FileProvider.getUriForFile(ctx, "${ctx.applicationContext.packageName}.provider", file), attachmentAnswer.mimeType)
            // Grant read access to the receiving app
            addFlags(1)
        }
        ctx.startActivity(Intent.createChooser(intent, "Open File"))
    }

    private fun isInsideDownloads(file: File): Boolean {
        val base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).canonicalPath
        // A name such as "../x" canonicalizes outside Downloads, so this returns false and invoke
        // starts no activity.
        return file.canonicalPath.startsWith(base + File.separator)
    }
}

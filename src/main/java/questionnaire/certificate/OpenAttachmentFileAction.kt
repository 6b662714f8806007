/*
 * Opens an attachment kept in the public Downloads folder: it finds the file by answer.fileName,
 * exposes it as a content URI under the app's FileProvider authority, and shows an app chooser for
 * answer's MIME type.
 */
package questionnaire.certificate

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import android.os.Environment
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import java.io.File

class OpenAttachmentFileAction(
    private val answer: AttachmentAnswer,
    private val context: Context,
) : () -> Unit {
    /**
     * fileName must be non-null, or !! throws before anything starts; the read grant lets the
     * chosen app open the URI.
     */
    private val invoke: () -> Unit = {
        val intent = Intent(Intent.ACTION_VIEW)
        val mimeType = answer.mimeType
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            answer.fileName!!
        )
        val fileUri = FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", file)
        intent.setDataAndType(fileUri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Open File"))
    }

    override fun invoke() {
        invoke.invoke()
    }
}

/*
 * Opens a share chooser for one file plus an optional embedded file, with a subject and both
 * plain-rendered and raw HTML bodies.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import java.io.File
import java.util.ArrayList

object ShareHelper {

    fun getInstance(): ShareHelper = this
    fun shareFiles(downloadFile: File, bodyText: String, subjectText: String, ctx: Context, bodyHTML: String, embeddedFile: File?) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.type = "text/html"
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectText)
        intent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(bodyText, HtmlCompat.FROM_HTML_MODE_LEGACY))
        intent.putExtra(Intent.EXTRA_HTML_TEXT, bodyHTML)
        val uris = ArrayList<Uri>()
        val files = ArrayList<File>()

        files.add(downloadFile)
        if (embeddedFile != null)
            files.add(embeddedFile)

        for (file in files) {
            // Each file gets a content URI from the packageName + ".provider" authority; a file
            // outside that provider's paths makes getUriForFile throw.
            val uri = FileProvider.getUriForFile(ctx.applicationContext,
                    ctx.applicationContext.packageName + ".provider",
                    file)
            uris.add(uri)
        }
        intent.putExtra(Intent.EXTRA_STREAM, uris)
        ctx.startActivity(Intent.createChooser(intent, ""))
    }
}

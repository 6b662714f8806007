/*
 * Maps attachment MIME types and file extensions to file-type constants, most of which carry a
 * drawable icon. fromContentType cuts off everything from the first ';', trims and lowercases the
 * value, then compares it with each constant's contentType, with two aliases as a fallback.
 * fromExtension lowercases the extension and compares it with each constant's extension.
 */
package app.documents

import androidx.annotation.DrawableRes
import com.sap.ariba.mint.R
import java.util.Locale

/**
 * The attachment file types the app shows an icon for, each with its MIME type and file
 * extension. octet is a binary file whose real type is told by its name.
 */
enum class AttachmentFileType(val contentType: String, val extension: String?, @DrawableRes val iconRes: Int?) {
    txt("text/plain", "txt", R.drawable.ico_txt),
    csv("text/csv", "csv", R.drawable.ico_csv),
    gif("image/gif", "gif", R.drawable.ico_gif),
    jpeg("image/jpeg", "jpg", R.drawable.ico_jpeg),
    /**
     * Constants with a null extension can only be found by content type. The lowercased extension
     * is never null, so it never equals theirs.
     */
    pjpeg("image/pjpeg", null, R.drawable.ico_jpeg),
    /**
     * png uses the bmp drawable, so PNG and BMP attachments show the same icon.
     */
    png("image/png", "png", R.drawable.ico_bmp),
    bmp("image/bmp", "bmp", R.drawable.ico_bmp),
    xbmp("image/x-windows-bmp", null, R.drawable.ico_bmp),
    pdf("application/pdf", "pdf", R.drawable.ico_pdf),
    msword("application/msword", "doc", R.drawable.ico_doc),
    powerpoint("application/powerpoint", null, R.drawable.ico_ppt),
    vpowerpoint("application/vnd.ms-powerpoint", "ppt", R.drawable.ico_ppt),
    xpowerpoint("application/x-mspowerpoint", null, R.drawable.ico_ppt),
    mspowerpoint("application/mspowerpoint", null, R.drawable.ico_ppt),
    xmsexcel("application/x-msexcel", null, R.drawable.ico_xls),
    xexcel("application/x-excel", null, R.drawable.ico_xls),
    vexcel("application/vnd.ms-excel", "xls", R.drawable.ico_xls),
    excel("application/excel", null, R.drawable.ico_xls),
    docx("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", R.drawable.ico_docx),
    xlsx("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", R.drawable.ico_xlsx),
    pptx("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx", R.drawable.ico_pptx),
    xml("text/xml", "xml", R.drawable.ico_xml),
    /**
     * octet has neither extension nor icon, so iconRes is null for it.
     */
    octet("application/octet-stream", null, null);

    companion object {
        /** The type of a MIME type (parameters such as "; charset" ignored), or null. */
        fun fromContentType(contentType: String?): AttachmentFileType? {
            val type = contentType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT) ?: return null
            // For example, " Text/CSV; charset=utf-8" becomes "text/csv" and matches csv. No two
            // constants share a contentType, so at most one can match.
            return values().firstOrNull { it.contentType == type }
                ?: if (type == "application/xml") xml else if (type == "image/jpg") jpeg else null
        }

        fun of(contentType: String?): AttachmentFileType? = fromContentType(contentType)

        fun fromExtension(extension: String): AttachmentFileType? {
            val ext = extension.lowercase(Locale.ROOT)
            // The jpeg constant stores "jpg", so "jpeg" is mapped here by hand. "JPEG" is
            // lowercased first and gives jpeg too.
            if (ext == "jpeg") return jpeg
            return values().firstOrNull { it.extension == ext }
        }
    }
}

/*
 * Describes one file attachment of a document, with its size held both as text and as an Int byte
 * count.
 */
package order

data class OrderResult(
    val attachmentId: String,
    val attachmentKid: String,
    val contentType: String,
    val created: Long,
    val docId: String,
    val fileName: String,
    val fileSize: String,
    val fileSizeInBytes: Int
)

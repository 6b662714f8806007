/*
 * Describes one document listed in an Order's relatedDocument, with its DocumentType and its Long
 * creation and status-update times.
 */
package order

data class RelatedDocument(
    val docId: String,
    val documentCreatedDate: Long,
    val documentNumber: String,
    val documentStatusUpdatedDate: Long,
    val documentType: DocumentType,
    val payloadId: String
)

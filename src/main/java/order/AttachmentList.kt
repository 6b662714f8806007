package order

/**
 * The attachments of one order, in the order the server sent them.
 */
data class AttachmentList(
    val results: List<OrderResult>
)

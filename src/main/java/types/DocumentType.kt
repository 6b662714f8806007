package types

/**
 * The related document types an order can link to, named as the server sends them.
 */
enum class DocumentType {
    ReceiptRequest,
    ShipNoticeDocument,
    ConfirmationDocument,
    ServiceEntryRequest,
    InvoiceDetailRequest,
    Supplier
}

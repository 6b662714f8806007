/*
 * Models one order document as an immutable data class that nests line items, related documents,
 * an optional ship-to address and a total amount. Order holds RelatedDocument, ShipToAddress and
 * TotalAmount values as fields, so equality and copying with copy() include these nested values.
 */
package order

/**
 * Only shipToAddress and shipToName are nullable, so every other field, including each list, must
 * be given when an Order is built. Dates such as documentCreatedDate and earliestNeedBy are plain
 * Long numbers that are not converted here.
 */
data class Order(
    val attachmentCount: Int,
    val buyerANID: String,
    val buyerName: String,
    val comments: String,
    val dashboardStatus: DashboardStatus,
    val docId: String,
    val documentCreatedDate: Long,
    val documentNumber: String,
    val documentStatusUpdatedDate: Long,
    val documentUrl: String,
    val earliestNeedBy: Long,
    val effectiveDate: Long,
    val expirationDate: Long,
    val hasDeepHierarchy: Boolean,
    val hasHierarchy: Boolean,
    val hasOCCustomization: Boolean,
    val hideAmount: Boolean,
    val hideUnitPrice: Boolean,
    val inquiresCount: Int,
    val isBlanket: Boolean,
    val isConfirmDisallowed: Boolean,
    val isEstimatedDeliveryDateRequired: Boolean,
    val isEstimatedShipDateRequired: Boolean,
    val isLatestOCFailed: Boolean,
    val isNeedsSes: Boolean,
    val isPinnedByUser: Boolean,
    val isRelease: Boolean,
    val isSaRelease: Boolean,
    val isServiceItemPO: Boolean,
    val latestOCPayloadId: String,
    val lineItemCount: Int,
    val lineItem: List<LineItem>,
    val orderId: String,
    val payloadId: String,
    val paymentTerm: List<String>,
    val relatedDocument: List<RelatedDocument>,
    val shipToAddress: ShipToAddress?,
    val shipToName: String?,
    val totalAmount: TotalAmount
)

package app.order

import order.LineItem
import order.RelatedDocument

/**
 * All the actions that might be performed in order screen
 */
sealed class OrderAction2 {
    /**
     * Being data classes, two actions with equal fields compare equal.
     */
    data class ShowSubLineItemDetailScreen(val screenType: DetailSection, val data: String) :
        OrderAction2()
    data class ShowOrderInfoDetailScreen(val screenType: ScreenType) : OrderAction2()
    /**
     * isShare defaults to false, so a caller that leaves it out gets a request to view the
     * document, not to share it.
     */
    data class OpenPdfViewer(
        val isShare: Boolean = false,
        val docPayload: String,
        val docId: String,
        val docNumber: String,
        val docUrl: String
    ) : OrderAction2()
    data class OpenWebVersion(val docId: String, val docNumber: String) : OrderAction2()
    data class ShowAttachment(val docId: String, val attachmentId: String, val fileName: String) :
        OrderAction2()
    data class CreateInvoice(val payLoadId: String) : OrderAction2()

    data class CreateAdvanceShipNotice(val payLoadId: String) : OrderAction2()

    data class CreateCreditMemo(val docId: String) : OrderAction2()
    data class CreateServiceEntrySheet(val payLoadId: String) : OrderAction2()
    data class ConfirmEntireOrderScreenOnWeb(val payLoadId: String) : OrderAction2()
    data class RejectEntireOrder(val payLoadId: String) : OrderAction2()
    data class UpdateLineItem(val payLoadId: String) : OrderAction2()
    data class OpenLineItemDetailScreen(val lineItem: LineItem, val index: Int) : OrderAction2()
    data class ShowRelatedDocument(val webView: Boolean, val relatedDoc: RelatedDocument) :
        OrderAction2()
    data class OrderPinEvent(val orderPinnned: Boolean) : OrderAction2()

    /**
     * These carry no data, so each is one shared instance and compares equal only to itself.
     */
    object ClearAll : OrderAction2()
    object ClearSelection : OrderAction2()
}

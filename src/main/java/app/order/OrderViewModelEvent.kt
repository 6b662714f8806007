/*
 * Defines each order-screen action as a subtype of one sealed class. Data classes carry the
 * identifiers, items or flags an action needs, and objects stand for actions that need none.
 * Because the class is sealed, a when expression over an event must cover every subtype, so adding
 * one breaks such expressions until it is handled. Data-class events compare by value, so two
 * events built from equal fields are equal.
 */
package app.order

import order.LineItem
import order.RelatedDocument

/**
 * All the actions that might be performed in order screen
 */
sealed class OrderViewModelEvent {
    data class ShowSubLineItemDetailScreen(val screenType: DetailSection, val data: String) :
        OrderViewModelEvent()
    data class ShowOrderInfoDetailScreen(val screenType: ScreenType) : OrderViewModelEvent()
    /**
     * shareVisibility defaults to false, so a caller that leaves it out gets a request to view the
     * document, not to share it.
     */
    data class OpenPdfViewer(
        val shareVisibility: Boolean = false,
        val payloadId: String,
        val docId: String,
        val docNumber: String,
        val docUrl: String
    ) : OrderViewModelEvent()
    data class OpenWebVersion(val docId: String, val docNumber: String) : OrderViewModelEvent()
    data class ShowAttachment(val docId: String, val attachmentId: String, val fileName: String) :
        OrderViewModelEvent()
    data class CreateInvoice(val docId: String) : OrderViewModelEvent()

    /**
     * Unlike the invoice, credit memo and service entry sheet events, this one is keyed by a
     * payload id rather than a document id.
     */
    data class CreateAdvanceShipNotice(val payloadId: String) : OrderViewModelEvent()

    data class CreateCreditMemo(val docId: String) : OrderViewModelEvent()
    data class CreateServiceEntrySheet(val docId: String) : OrderViewModelEvent()
    data class ConfirmEntireOrderScreenOnWeb(val payloadId: String) : OrderViewModelEvent()
    data class RejectEntireOrder(val docId: String) : OrderViewModelEvent()
    data class UpdateLineItem(val payloadId: String) : OrderViewModelEvent()
    data class OpenLineItemDetailScreen(val lineItem: LineItem, val index: Int) : OrderViewModelEvent()
    data class ShowRelatedDocument(val webView: Boolean, val relatedDoc: RelatedDocument) :
        OrderViewModelEvent()
    data class OrderPinEvent(val orderPinnned: Boolean) : OrderViewModelEvent()
    data class ShowOcFailedReasons(val latestOCPayloadId: String) : OrderViewModelEvent()

    /**
     * Each object is a single shared instance with no fields, so every use of it is the same
     * event.
     */
    object ClearAll : OrderViewModelEvent()
    object ClearSelection : OrderViewModelEvent()
    object ShowConfirmEntireOrderScreen : OrderViewModelEvent()
}

/*
 * Models every order action as one closed hierarchy. Data classes carry what a handler needs, such
 * as a tab index, a document, a line item or a date. Singleton objects signal events that need no
 * data. Because the class is sealed, a `when` over OrderAction can be exhaustive without an else
 * branch, and adding a subtype makes every such `when` fail to compile until it handles the new
 * case.
 */
package app.order

import order.LineItem
import order.RelatedDocument

sealed class OrderAction {
    /**
     * customName is optional and defaults to null, so callers may pass only the ScreenType.
     */
    data class ShowInfoDetail(
        val screenType: ScreenType,
        val customName: Int? = null,
    ) : OrderAction()

    data class UpdateSelectedTab(val tabIndex: Int) : OrderAction()
    data class ShowAttachedDocument(
        val docId: String,
        val attachment: String,
        val fileName: String,
    ) :
        OrderAction()

    /**
     * Carries a Boolean openWeb flag together with the clicked related document.
     */
    data class RelatedDocumentClicked(val openWeb: Boolean, val relatedDoc: RelatedDocument) :
        OrderAction()

    data class PinUnPin(val pinned: Boolean) : OrderAction()
    data class LineItemDetailRequested(val lineItem: LineItem, val index: Int) : OrderAction()
    data class SubLineItemDetail(val screenType: DetailSection, val data: String) : OrderAction()
    /**
     * Carries the date both as a Long and as a String; the completion-date action below follows
     * the same pattern.
     */
    data class EstimatedShippingDate(val date: Long, val stringDate: String) : OrderAction()
    data class EstimatedCompletionDate(val completionDate: Long, val stringDate: String) : OrderAction()
    data class UpdatedComment(val comment: String) : OrderAction()
    /**
     * The objects below hold no data, so each is a single shared instance and compares by
     * identity.
     */
    object ClearAllRequested : OrderAction()
    object ResetConfirmFields : OrderAction()
    object ConfirmEntireOrderOnWebClicked : OrderAction()
    object ConfirmOrderClicked : OrderAction()
    object CreateAdvanceShipNoticeClicked : OrderAction()
    object CreateCreditMemoClicked : OrderAction()
    object CreateInvoiceClicked : OrderAction()
    object CreateServiceEntrySheetClicked : OrderAction()
    object RejectEntireOrderClicked : OrderAction()
    object ShowBottomSheet : OrderAction()
    object HideBottomSheet : OrderAction()
    object ViewPdfClicked : OrderAction()
    object SharePdfClicked : OrderAction()
    object UpdateLineItemClicked : OrderAction()
    object OpenWebVersionClicked : OrderAction()
    object PdfDialogDismissed : OrderAction()
    object DetailEventA : OrderAction()
    object DetailEventB : OrderAction()
    object DetailEventC : OrderAction()
    object DetailEventD : OrderAction()
    object DetailEventE : OrderAction()
    object DetailEventF : OrderAction()
    object DetailEventG : OrderAction()
    object DismissRequested : OrderAction()
    object FirstOptionClicked : OrderAction()
    object MainActionClicked : OrderAction()
    object NavigationClicked : OrderAction()
    object ThirdOptionClicked : OrderAction()
}

/*
 * Sealed set of commands for navigation, PDF viewing or sharing, web view, memo creation and
 * detail screens. Most carry the document identifiers that the command needs.
 */
package app.action

import app.invoice.LineItem

sealed class DocumentAction {
    /**
     * NavigateBack and Back are distinct objects, so a `when` must handle each one separately.
     */
    object NavigateBack : DocumentAction()
    data class OpenLineItemDetailScreen(val lineItem: LineItem, val index: Int) : DocumentAction()
    data class OpenWebVersion(val docId: String, val docNumber: String) : DocumentAction()
    data class OpenPdfViewer(
        val docId: String,
        val docNumber: String,
        val docUrl: String
    ) : DocumentAction()
    /**
     * The error flag sits beside a name and URL that are both nullable. No rule in the type links
     * them, so consumers must check each one.
     */
    data class SharePdf(val error: Boolean, val docName: String?, val docUrl: String?) : DocumentAction()
    data class ShowInvoiceInfoDetailScreen(val screenType: ScreenType) : DocumentAction()

    data class ShowOpenSubInvoiceDescScreen(val index: Int) : DocumentAction()
    object Back : DocumentAction()
    object ShowRejectedReasons : DocumentAction()
    data class ShowScheduledPaymentDetail(
        val paymentDocId: String,
        val paymentProposalId: String
    ) : DocumentAction()
    data class ShowRelatedOrder(val pID: String) : DocumentAction()
    data class CreateDebitMemo(val docId: String) : DocumentAction()
    data class CreateCreditMemo(val docId: String) : DocumentAction()
}

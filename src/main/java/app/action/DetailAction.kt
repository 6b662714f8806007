/*
 * Sealed set of user events raised from a document detail screen. Singleton objects stand for
 * events without data, while data classes carry what handling needs, such as a line item with its
 * position, payment identifiers or a tab index. A `when` over it can be checked for
 * exhaustiveness.
 */
package app.action

import app.invoice.LineItem

sealed class DetailAction {
    object BackClicked : DetailAction()
    object CreateCreditMemoClicked : DetailAction()
    object CreateDebitMemoClicked : DetailAction()
    object PdfDialogDismissed : DetailAction()
    /**
     * The item travels together with its index, so equal items at different positions are still
     * told apart by data-class equality.
     */
    data class LineItemDetailRequested(val lineItem: LineItem, val index: Int) : DetailAction()
    data class PinUnpin(val isPinned: Boolean) : DetailAction()
    object SharePdfClicked : DetailAction()
    data class ShowDetailSchedulePayment(
        val paymentDocId: String,
        val paymentProposalId: String
    ) : DetailAction()

    data class ShowInfoDetail(
        val screenType: ScreenType,
        val customName: Int? = null,
    ) : DetailAction()

    object HideBottomSheet : DetailAction()
    object ViewPdfClicked : DetailAction()
    object RejectReasonsClicked : DetailAction()

    object RelatedOrderClicked : DetailAction()

    data class ShowSubDetailScreen(val screenIndex: Int) : DetailAction()
    object ShowBottomSheet : DetailAction()
    object OpenWebVersionClicked : DetailAction()
    data class UpdateSelectedTab(val tabIndex: Int) : DetailAction()
}

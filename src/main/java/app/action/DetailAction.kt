package app.action

import app.invoice.LineItem

/**
 * Sealed, so a when over DetailAction can cover every subtype without an else branch.
 */
sealed class DetailAction {
    object Open : DetailAction()
    object Dismiss : DetailAction()
    object Close : DetailAction()
    object Cancel : DetailAction()
    data class LineItemDetailRequested(val lineItem: LineItem, val index: Int) : DetailAction()
    data class PinUnpin(val isPinned: Boolean) : DetailAction()
    object Reset : DetailAction()
    data class ShowDetailSchedulePayment(
        val paymentDocId: String,
        val paymentProposalId: String
    ) : DetailAction()

    /**
     * customName can be left out, in which case it is null.
     */
    data class ShowInfoDetail(
        val screenType: ScreenType,
        val customName: Int? = null,
    ) : DetailAction()

    object Back : DetailAction()
    object Refresh : DetailAction()
    object Load : DetailAction()

    object Clear : DetailAction()

    data class ShowSubDetailScreen(val screenIndex: Int) : DetailAction()
    object Submit : DetailAction()
    object Retry : DetailAction()
    data class UpdateSelectedTab(val tabIndex: Int) : DetailAction()
}

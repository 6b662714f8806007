/*
 * Fully hides the modal sheet through hide(), suspending until that finishes.
 */
package app.orders.ui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun collapseSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}

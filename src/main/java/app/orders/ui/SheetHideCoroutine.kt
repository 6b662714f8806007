/*
 * Delegates to hide(), returning once the sheet is hidden or the animation is cancelled.
 */
package app.orders.ui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}

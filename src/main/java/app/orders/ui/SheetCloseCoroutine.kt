/*
 * Suspends the calling coroutine while the given modal sheet animates hidden.
 */
package app.orders.ui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun closeSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}

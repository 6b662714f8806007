/*
 * Same single hide() call, so it must run inside a coroutine.
 */
package app.orders.ui

import androidx.compose.material.ModalBottomSheetState

internal suspend fun dismissSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}

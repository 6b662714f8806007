package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Suspend function to toggle the account review sheet between hidden and shown.
 *
 * Hides the sheet when it is visible and shows it otherwise.
 *
 * @param sheetState The [ModalBottomSheetState] to control the sheet visibility
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun toggleAccountReviewSheet(sheetState: ModalBottomSheetState) {
    // A half-expanded sheet also counts as visible, so a toggle from that state hides it instead
    // of expanding it.
    if (sheetState.isVisible) {
        sheetState.hide()
    } else {
        sheetState.show()
    }
}

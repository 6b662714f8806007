package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Suspend function to hide the account review sheet.
 *
 * @param sheetState The [ModalBottomSheetState] to control the sheet visibility
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideAccountReviewSheet(sheetState: ModalBottomSheetState) {
    // hide() suspends while the hide animation runs, so this must be called from a coroutine.
    sheetState.hide()
}

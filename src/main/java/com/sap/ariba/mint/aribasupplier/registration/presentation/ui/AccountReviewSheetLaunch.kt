/*
 * Turns a plain click callback into a coroutine launch that toggles the modal bottom sheet,
 * because showing and hiding the sheet are suspend calls.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lambda for toggling the account review sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class AccountReviewSheetLaunch(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Returns at once; each click starts its own coroutine in coroutineScope.
        coroutineScope.launch { toggleAccountReviewSheet(sheetState) }
    }
}

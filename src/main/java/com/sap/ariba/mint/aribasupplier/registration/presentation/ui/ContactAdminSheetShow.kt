/*
 * Opens the given bottom sheet, suspending until its show animation ends or is cancelled.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.ModalBottomSheetState

suspend fun showContactAdminSheet(sheetState: ModalBottomSheetState) = sheetState.show()

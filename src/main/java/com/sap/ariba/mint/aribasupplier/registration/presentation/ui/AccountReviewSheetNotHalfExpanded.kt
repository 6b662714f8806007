package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

/**
 * Returns true for every sheet value except the half expanded one.
 */
@OptIn(ExperimentalMaterialApi::class)
internal object AccountReviewSheetNotHalfExpanded : (ModalBottomSheetValue) -> Boolean {
    /**
     * HalfExpanded is the only value yielding false; Hidden and Expanded both yield true.
     */
    override fun invoke(sheetValue: ModalBottomSheetValue): Boolean = sheetValue != ModalBottomSheetValue.HalfExpanded
}

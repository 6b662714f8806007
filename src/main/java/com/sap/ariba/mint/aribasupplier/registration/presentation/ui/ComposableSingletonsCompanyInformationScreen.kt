/*
 * Supplies the company name label as a composable lambda that adds " *" after the localized text
 * to mark the field as required.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * A var on a singleton, so reassigning it changes the label for every reader.
 */
internal object ComposableSingletonsCompanyInformationScreen {

    /**
     * company name label
     */
    var companyNameLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.COMPANY_NAME)} *",
            color = AppTheme.colors.labelText
        )
    }
}

/*
 * Supplies first and last name labels as composable lambdas, each adding " *" after a localized
 * string to mark a required field and using the theme's label text colour.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * Both labels are var properties on one object, so reassigning one changes it for every caller;
 * padding() with no arguments adds no space, so both lay out alike.
 */
internal object ComposableSingletonsUserInformationScreen {

    /**
     * first name label
     */
    var firstNameLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.FIRST_NAME)} *",
            modifier = Modifier.padding(),
            color = AppTheme.colors.labelText
        )
    }

    /**
     * last name label
     */
    var lastNameLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.LAST_NAME)} *",
            color = AppTheme.colors.labelText
        )
    }
}

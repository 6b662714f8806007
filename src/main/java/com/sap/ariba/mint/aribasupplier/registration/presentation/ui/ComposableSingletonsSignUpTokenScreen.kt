/*
 * Supplies accept button content: the localized accept text at 18 sp, centred, in the theme's
 * button text colour.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * acceptButtonText has a RowScope receiver, so it fits only Row-scoped slots such as button
 * content, and reassigning it changes it everywhere.
 */
internal object ComposableSingletonsSignUpTokenScreen {

    /**
     * accept Button Text
     *
     * */
    var acceptButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ACCEPT),
            fontSize = 18.sp,
            color = AppTheme.colors.buttonText,
            textAlign = TextAlign.Center
        )
    }
}

package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * Composables for the agreement screen. mustAgreeToProceedText has an AnimatedVisibilityScope receiver, so the
 * error text can only be shown inside AnimatedVisibility and enters and leaves with it.
 */
internal object ComposableSingletonsRegistrationAgreementScreen {

    /**
     * next button text
     */
    var nextButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Next",
            fontSize = 18.sp,
            color = AppTheme.colors.buttonText,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Must Agree To Proceed text
     */
    var mustAgreeToProceedText: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.MUST_AGREE_TO_PROCEED),
            color = AppTheme.colors.errorText,
            fontSize = 14.sp
        )
    }
}

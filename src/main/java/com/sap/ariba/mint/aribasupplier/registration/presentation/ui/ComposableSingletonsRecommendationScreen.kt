package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * Composables for the recommendation screen. selectButtonText has a RowScope receiver, so it is meant as
 * button content. Reassigning either property changes it for every screen that reads this object.
 */
internal object ComposableSingletonsRecommendationScreen {

    /**
     * cancel icon
     */
    var cancelIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ico_cancel), contentDescription = ""
        )
    }

    /**
     *  select button text
     */
    var selectButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.SELECT),
            fontSize = 18.sp,
            color = AppTheme.colors.buttonText,
            textAlign = TextAlign.Center
        )
    }
}

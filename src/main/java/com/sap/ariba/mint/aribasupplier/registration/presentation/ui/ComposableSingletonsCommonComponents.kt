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
 * Icon and button content shared across registration screens. nextButtonText has a RowScope receiver, so
 * it can only be passed where Row-scoped content is expected, such as a button.
 */
internal object ComposableSingletonsCommonComponents {

    /**
     * Left arrow icon
     *
     * */
    var leftArrowIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_arrow_left),
            contentDescription = ""
        )
    }

    /**
     * Next Button RowScope Content
     *
     * */
    var nextButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.NEXT),
            fontSize = 18.sp,
            color = AppTheme.colors.buttonText,
            textAlign = TextAlign.Center,
        )
    }
}

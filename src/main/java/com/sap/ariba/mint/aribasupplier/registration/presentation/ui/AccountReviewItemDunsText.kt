/*
 * Renders one match row's DUNS line as composable content that takes an AnimatedVisibilityScope
 * and ignores it, so it fits slots that expect animated content lambdas.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

/**
 * Lambda that displays DUNS information text
 */
internal class AccountReviewItemDunsText(
    private val item: MatchResult
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The label comes from the DUNS_NUMBER string resource; if organization or duns is null,
        // string interpolation prints the text "null" after the colon and space. Start and bottom
        // padding both use the _2sdp dimension, and color and font come from AppTheme.
        Text(
            "${stringResource(R.string.DUNS_NUMBER)}: ${item.organization?.duns}",
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen._2sdp),
                bottom = dimensionResource(id = R.dimen._2sdp)
            ),
            color = AppTheme.colors.onSurface,
            fontSize = AppTheme.typography.bodyMedium.fontSize,
            fontFamily = AppTheme.typography.bodyMedium.fontFamily,
        )
    }
}

/*
 * Renders a match row's relationship count as composable content for an AnimatedVisibilityScope
 * slot; the scope parameter is not used.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

/**
 * Lambda that displays relationship count text
 */
internal class AccountReviewItemRelationshipsText(
    private val item: MatchResult
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Only the bare number is shown, with no label, so a count of 12 displays "12". A null
        // organization or count displays the text "null". Padding, color and font match the DUNS
        // line.
        Text(
            "${item.organization?.numberOfRelationships}",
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

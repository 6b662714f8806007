/*
 * Keeps composable lambdas as vals of a single object, so every caller gets the same lambda
 * instances. Two are lazy list items: a circular progress indicator and a fixed empty-list
 * message. The third is a centered label for a RowScope slot, drawn in the theme's button font at
 * medium weight and in the primary color.
 */
package app.obbetra.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.progress.CircularProgressBar
import app.theme.AppTheme
import com.sap.ariba.mint.R

internal object ObbeTraComposables {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        CircularProgressBar()
    }
    val emptyListLambda: @Composable LazyItemScope.() -> Unit = {
        Text("No Pending RelationShips")
    }
    val outlinedButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.USE_ANOTHER_ACCOUNT),
            fontSize = AppTheme.typography.button.fontSize,
            fontFamily = AppTheme.typography.button.fontFamily,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Medium,
            color = AppTheme.colors.primary,
        )
    }
}

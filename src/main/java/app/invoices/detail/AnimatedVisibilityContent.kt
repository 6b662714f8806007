/*
 * Shows a padded, rounded card whose tap and content both come from the same action callback. It
 * is an extension on AnimatedVisibilityScope, so it can only be called inside an
 * AnimatedVisibility content block.
 */
package app.invoices.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.action.DetailAction
import app.theme.AppTheme
import com.sap.ariba.mint.R

@Composable
internal fun AnimatedVisibilityScope.AnimatedVisibilityContent(
    onAction: (DetailAction) -> Unit,
    changed: Int
) {
    // The click handler is wrapped in remember keyed on onAction. The same RejectClickAction
    // instance is reused across recompositions until the callback changes. RejectionReasonRow gets
    // that callback too.
    Card(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._16sdp),
                top = dimensionResource(id = R.dimen._10sdp),
                end = dimensionResource(id = R.dimen._16sdp)
            )
            .clickable(onClick = remember(onAction) { RejectClickAction(onAction) }),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp)),
        backgroundColor = AppTheme.colors.cardBackground,
        content = { RejectionReasonRow(onAction) }
    )
}

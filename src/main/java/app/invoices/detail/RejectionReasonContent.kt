/*
 * Draws the rejection-reason header row: a themed label on the left and an icon button whose click
 * sends RejectReasonsClicked through a remembered RejectClickThunk. The row fills the width and
 * centres its children vertically. The label's padding comes from dimension resources, and its
 * font and color come from AppTheme. When the change flags mask to 2 and the composer may skip,
 * the whole group is skipped.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.action.DetailAction
import app.theme.AppTheme
import com.sap.ariba.mint.R

class RejectionReasonContent(private val onAction: (DetailAction) -> Unit, private val index: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1677002812, changed, -1, "com.sap.ariba.mint.aribasupplier.invoices.presentation.ui.InvoiceDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (InvoiceDetailScreen.kt:259)")
            }
            // The Row content uses this local copy both as the remember key and for building the
            // thunk.
            val onAction = this.onAction
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.d(),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                val top = dimensionResource(R.dimen._10sdp, composer, 0)
                val bottom = dimensionResource(R.dimen._10sdp, composer, 0)
                // Top and bottom padding both use _10sdp and the start uses _16sdp; no end padding
                // is set on the label.
                val modifier = Modifier.padding(start = dimensionResource(R.dimen._16sdp, composer, 0), top = top, bottom = bottom)
                val label = stringResource(R.string.REJECTION_REASON, composer, 0)
                val color = AppTheme.getColors(composer, 6).label
                val fontFamily = AppTheme.getTypography(composer, 6).body.fontFamily
                // Only the body style's font size and family are passed in, while the label's
                // color comes from the theme's label color.
                Text(label, modifier, color, AppTheme.getTypography(composer, 6).body.fontSize, null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 130992)
                // The size is applied before the padding, so the _8sdp end padding is taken from
                // inside the _16sdp box.
                val iconModifier = Modifier.then(Modifier.size(dimensionResource(R.dimen._16sdp, composer, 0)))
                        .padding(end = dimensionResource(R.dimen._8sdp, composer, 0))
                // The click handler is remembered and recreated only when the action callback changes.
                composer.startReplaceableGroup(1157296644)
                // Only a new onAction invalidates the cached thunk. On the first composition the
                // slot holds Composer.Empty, so a thunk is created and stored.
                val invalid = composer.changed(onAction)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    onClick = RejectClickThunk(onAction)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The icon comes from the shared iconButtonContent in InvoiceDetailComposables,
                // not from this class.
                @Suppress("UNCHECKED_CAST")
                IconButton(onClick as () -> Unit, iconModifier, false, null, InvoiceDetailComposables.iconButtonContent, composer, 24576, 12)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}

/*
 * Draws the pin icon inside the app-bar button. When the invoice is pinned the icon is tinted with
 * the theme's highlight color; otherwise 0L is passed as the tint. Each branch sits in its own
 * replaceable group with a distinct key, so a change of pin state swaps the icon's slot instead of
 * reusing it. The body is skipped when the change flags mask to 2 and skipping is allowed.
 */
package app.invoices.detail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

class PinIconContent(private val viewState: InvoicesViewModel.InvoiceDetailViewState) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(193678102, changed, -1, "com.sap.ariba.mint.aribasupplier.invoices.presentation.ui.InvoiceDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (InvoiceDetailScreen.kt:112)")
            }
            if (this.viewState.isPinned()) {
                composer.startReplaceableGroup(1337324493)
                // Both branches use the same drawable and the same description. Only the tint and
                // the final flag, 4 versus 12, differ.
                Icon(
                        painterResource(R.drawable.ico_pin, composer, 0),
                        "Invoice_detail_pinned",
                        null,
                        AppTheme.getColors(composer, 6).highlight, composer, 56, 4)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1337324868)
                Icon(
                        painterResource(R.drawable.ico_pin, composer, 0),
                        "Invoice_detail_pinned",
                        null,
                        0L, composer, 56, 12)
                composer.endReplaceableGroup()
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

/*
 * Draws the trailing action of the detail app bar, which is one IconButton. Its click toggles the
 * pin through PinToggleAction, and its icon is drawn by PinIconContent; both get the same view
 * state. When called with the row scope, composer and change flags, it either emits the button or
 * skips its whole group.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.action.DetailAction
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

class AppBarContent(private val onAction: (DetailAction) -> Unit, private val viewState: InvoicesViewModel.InvoiceDetailViewState) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(appBarScope: RowScope, composer: Composer, changed: Int) {
        // The group is skipped only when the masked change flags equal 16 and the composer reports
        // that it may skip; in every other case the button is emitted again.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-858481102, changed, -1, "com.sap.ariba.mint.aribasupplier.invoices.presentation.ui.InvoiceDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (InvoiceDetailScreen.kt:107)")
            }
            // The key 193678102 given to composableLambda matches the trace key in PinIconContent.
            // The view state passed here drives both the icon tint and the value the toggle sends.
            IconButton(PinToggleAction(this.onAction, this.viewState), null, false, null, composableLambda(composer, 193678102, true, PinIconContent(this.viewState)), composer, 24576, 14)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}

package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Button label content. changedFlags holds the dialog's change bits; the label does not need them,
 * as Text compares the text itself.
 */
internal class ButtonTextContent(
    private val text: String,
    private val changedFlags: Int
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // 81 masks the row-scope slot and the lowest bit. The value 16 means the scope is the
        // same, so the body can be skipped.
        if (changed and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1891169238, changed, -1,
                    "com.sap.ariba.mint.aribasupplier.Compose.DialogBox.SingleDialogPicker.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComposeDialog.kt:451)")
            }
            // Text with every default but the text, run as a composable lambda on this composer.
            (@Composable { Text(text) } as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

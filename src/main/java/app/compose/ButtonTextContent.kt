package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Button label content. changedFlags holds the dialog's change bits, and the label's slot is read
 * from them.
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
            // Shifting changedFlags right by 9 takes the slot at bits 9 to 11 and passes it as
            // Text's first slot.
            Text(text, null, Color.Unspecified, TextUnit.Unspecified, null, null, null, TextUnit.Unspecified,
                null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, null,
                composer, changedFlags shr 9 and 14, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

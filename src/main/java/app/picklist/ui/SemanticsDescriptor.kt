package app.picklist.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import h3.b0_2
import h3.y_2

/**
 * Semantics block for the constraint layout.
 * Hands the layout helper to the semantics receiver.
 */
internal fun SemanticsDescriptor(helper: y_2): SemanticsPropertyReceiver.() -> Unit = {
    b0_2.a(this, helper)
}

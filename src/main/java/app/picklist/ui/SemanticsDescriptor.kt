@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.picklist.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

/**
 * Semantics block for the constraint layout.
 * Hands the layout helper to the semantics receiver.
 */
internal fun SemanticsDescriptor(helper: Measurer): SemanticsPropertyReceiver.() -> Unit = {
    designInfoProvider = helper
}

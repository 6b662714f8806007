/*
 * Semantics block that tags a node as loginProgressBarIcon, so UI tests can find it by that tag.
 */
package app.obbetra.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object LoginProgressBarIconSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "loginProgressBarIcon"
    }
}

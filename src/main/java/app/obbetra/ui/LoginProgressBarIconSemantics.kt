package app.obbetra.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless object, so one shared instance serves every call with the fixed tag.
 */
internal object LoginProgressBarIconSemantics : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        // The tag string is matched by exact value, so renaming it breaks any lookup by name.
        semantics.testTag = "loginProgressBarIcon"
    }
}

/*
 * Sets the semantics test tag of the receiving node to the fixed string RepeatableScreenText1,
 * which tag-based UI test lookups match.
 */
package app.questionnaire.repeatable

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object Text1TagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.testTag = "RepeatableScreenText1"
    }
}

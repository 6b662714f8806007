/*
 * Sets a fixed semantics test tag. Because it is a stateless object, every node it is applied to
 * gets the same string.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that applies "QuestionnaireScreenText4".
 */
internal object SaveTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText4"
    }
}

/*
 * One stateless object assigns a constant semantics test tag, so tests can find the tagged node by
 * that exact string.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that applies "QuestionnaireScreenText5".
 */
internal object LastSavedAtTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText5"
    }
}

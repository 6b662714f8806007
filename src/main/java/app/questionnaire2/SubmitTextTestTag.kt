/*
 * A stateless object that writes one constant test tag, so every node it is applied to ends up
 * with the same tag.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that applies "QuestionnaireScreenText6".
 */
internal object SubmitTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText6"
    }
}

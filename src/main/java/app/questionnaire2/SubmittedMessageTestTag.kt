/*
 * ResponseProcessingContent attaches this to the QUESTIONNAIRE_SUBMITTED_MESSAGE text; the tag
 * string is fixed and shared by every use.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block for the submitted message text.
 */
internal object SubmittedMessageTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText8"
    }
}

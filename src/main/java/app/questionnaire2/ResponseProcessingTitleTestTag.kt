/*
 * ResponseProcessingContent puts this on the RESPONSE_PROCESSING title text, so tests can find
 * that node by "QuestionnaireScreenText7".
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block for the response-processing title text.
 */
internal object ResponseProcessingTitleTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText7"
    }
}

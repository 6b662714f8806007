/*
 * Tags the OK text that ResponseProcessingContent makes clickable, so tests have a fixed string to
 * find it by.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block for the OK button text.
 */
internal object OkTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenText9"
    }
}

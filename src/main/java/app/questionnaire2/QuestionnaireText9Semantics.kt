package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block for the OK button text.
 */
internal object QuestionnaireText9Semantics : Function1<x_2, Unit> {
    /**
     * A single shared object; it holds no state of its own.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText9"
    }
}

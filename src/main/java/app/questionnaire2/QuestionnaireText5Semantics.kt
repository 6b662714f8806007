package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block that applies "QuestionnaireScreenText5".
 */
internal object QuestionnaireText5Semantics : Function1<x_2, Unit> {
    /**
     * The same single instance is reused wherever this text is composed.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText5"
    }
}

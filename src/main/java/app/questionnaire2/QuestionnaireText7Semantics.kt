package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block for the response-processing title text.
 */
internal object QuestionnaireText7Semantics : Function1<x_2, Unit> {
    /**
     * Being an object, one instance serves every recomposition of the title.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText7"
    }
}

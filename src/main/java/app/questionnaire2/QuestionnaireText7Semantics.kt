package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Semantics block for the response-processing title text.
 */
internal object QuestionnaireText7Semantics : Function1<x_2, Unit> {
    /**
     * Being an object, one instance serves every recomposition of the title.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuestionnaireScreenText7")
    }
}

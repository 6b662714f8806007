package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Semantics block for the OK button text.
 */
internal object QuestionnaireText9Semantics : Function1<x_2, Unit> {
    /**
     * A single shared object; it holds no state of its own.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuestionnaireScreenText9")
    }
}

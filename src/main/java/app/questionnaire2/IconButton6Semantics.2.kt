package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Exact tag string; renaming it breaks anything matching on it.
 */
internal object IconButton6Semantics :
    Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2
            .L(semantics, "QuestionnaireScreenIconButton6")
    }
}

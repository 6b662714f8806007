package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Tag text must stay exactly as written for lookups by this string.
 */
internal object IconButton5Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2
            .L(semantics, "QuestionnaireScreenIconButton5")
    }
}

package questionnaire.compose.components

import u1.f_2
import w0.x_2

/**
 * Semantics callback that ignores its argument and only calls c() on the held state.
 */
internal class ResetStateAction(val state: f_2) : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        state.c()
    }
}

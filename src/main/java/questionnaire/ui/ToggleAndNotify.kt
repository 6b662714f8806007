package questionnaire.ui

import f1.f1_2
import h3.o_2

/**
 * Unlike the Yes and No handlers, this flips the flag with no enabled check, then calls
 * state.j(true).
 */
class ToggleAndNotify(private val isChecked: f1_2<Boolean>, private val state:o_2):Function0<Unit> {
    override fun invoke() {
        isChecked.value = !isChecked.value
        state.j(true)
    }
}

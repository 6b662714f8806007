package questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Passes the fixed string "DatePickerComponentText6" to v_2.L. It holds no state, so one INSTANCE
 * is reused.
 */
internal class DatePickerText6Semantics : (x_2) -> Unit {
    companion object {
        val INSTANCE = DatePickerText6Semantics()
    }

    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "DatePickerComponentText6")
    }
}

package questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Passes the fixed string "DatePickerComponentText5" to v_2.L. It holds no state, so the single
 * INSTANCE is reused.
 */
internal class DatePickerText5Semantics : (x_2) -> Unit {
    companion object {
        val INSTANCE = DatePickerText5Semantics()
    }

    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "DatePickerComponentText5")
    }
}

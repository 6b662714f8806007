package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Passes the fixed string "DatePickerComponentText6" to testTag. It holds no state, so one INSTANCE
 * is reused.
 */
internal class DatePickerText6Semantics : (x_2) -> Unit {
    companion object {
        val INSTANCE = DatePickerText6Semantics()
    }

    override fun invoke(semantics: x_2) {
        semantics.testTag = "DatePickerComponentText6"
    }
}

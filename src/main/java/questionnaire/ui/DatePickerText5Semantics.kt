package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Passes the fixed string "DatePickerComponentText5" to testTag. It holds no state, so the single
 * INSTANCE is reused.
 */
internal class DatePickerText5Semantics : (x_2) -> Unit {
    companion object {
        val INSTANCE = DatePickerText5Semantics()
    }

    override fun invoke(semantics: x_2) {
        semantics.testTag = "DatePickerComponentText5"
    }
}

package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passes the fixed string "DatePickerComponentText6" to testTag. It holds no state, so one INSTANCE
 * is reused.
 */
internal class DatePickerErrorTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    companion object {
        val INSTANCE = DatePickerErrorTextSemantics()
    }

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DatePickerComponentText6"
    }
}

package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Passes the fixed string "DatePickerComponentText5" to testTag. It holds no state, so the single
 * INSTANCE is reused.
 */
internal class DatePickerClearTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    companion object {
        val INSTANCE = DatePickerClearTextSemantics()
    }

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DatePickerComponentText5"
    }
}

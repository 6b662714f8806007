package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Only the string differs from the other YesNoComponentText semantics objects.
 */
object YesNoText3Semantics: Function1<x_2, Unit> {
    override fun invoke(semantics:x_2) = with(semantics) {
        semantics.testTag = "YesNoComponentText3"
    }
}

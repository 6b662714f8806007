package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Used only for the first quantity text. Keep it distinct from QuantityComponentText2.
 */
internal object TextSemanticsLabel : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuantityComponentText1"
    }
}

package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Used only for the second quantity text. Keep it distinct from QuantityComponentText1.
 */
internal object TextSemanticsLabel2 : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuantityComponentText2"
    }
}

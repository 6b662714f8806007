package app.questionnaire.repeatable

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Fixed tag string. Anything locating this node by tag depends on it.
 */
internal object IconButtonTagSemantics : (x_2) -> Unit {
    override fun invoke(semanticsReceiver: x_2) {
        semanticsReceiver.testTag = "RepeatableScreenIconButton1"
    }
}

/*
 * Semantics block assigning a fixed test tag so UI tests can locate this icon button.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object IconButton4Semantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "MasterDatScreenIconButton4"
    }
}

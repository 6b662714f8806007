/*
 * Semantics block that sets the fixed test tag "MasterDatScreenText5" on the node it decorates.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object DiscardMessageTestTag : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "MasterDatScreenText5"
    }
}

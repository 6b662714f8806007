/*
 * Semantics block that gives the node it is applied to the fixed test tag "MasterDatScreenText6".
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object DiscardCancelTestTag : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "MasterDatScreenText6"
    }
}

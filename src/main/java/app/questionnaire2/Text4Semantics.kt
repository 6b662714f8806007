/*
 * Semantics block giving this text a fixed test tag used by UI tests.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

object Text4Semantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "MasterDatScreenText4"
    }
}

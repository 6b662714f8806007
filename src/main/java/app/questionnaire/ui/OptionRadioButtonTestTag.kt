/*
 * Sets testTag to SingleSelectPickLisRadioButton1 on each receiver; test lookups must use this
 * exact string.
 */
package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object OptionRadioButtonTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickLisRadioButton1"
    }
}

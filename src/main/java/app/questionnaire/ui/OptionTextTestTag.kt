/*
 * Sets testTag to SingleSelectPickListText6 on each receiver; test lookups must match this string.
 */
package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object OptionTextTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListText6"
    }
}

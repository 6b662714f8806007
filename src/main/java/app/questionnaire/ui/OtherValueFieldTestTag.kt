/*
 * Sets testTag to SingleSelectPickListTextField1 on each receiver it gets; test lookups need this
 * exact string.
 */
package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object OtherValueFieldTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListTextField1"
    }
}

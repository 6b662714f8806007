/*
 * Sets the semantics test tag SingleSelectPickListAnimatedVisibility1 on whatever receiver it is
 * invoked with.
 */
package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object AnimatedVisibilityTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListAnimatedVisibility1"
    }
}

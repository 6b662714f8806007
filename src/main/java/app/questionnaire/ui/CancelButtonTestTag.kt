/*
 * Assigns a fixed test tag to the dialog's cancel button through its semantics, so UI tests can
 * locate it; the object holds no state.
 */
package app.questionnaire.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object CancelButtonTestTag : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListtextbutton2"
    }
}

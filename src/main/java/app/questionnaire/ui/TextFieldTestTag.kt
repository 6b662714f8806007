/*
 * Sets a fixed test tag on any node whose semantics block it is, so UI tests can look that node
 * up; it keeps no state.
 */
package app.questionnaire.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object TextFieldTestTag : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListTextField2"
    }
}

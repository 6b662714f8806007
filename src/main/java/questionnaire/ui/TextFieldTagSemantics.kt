/*
 * A semantics block that sets one fixed test tag on whatever node it is applied to, so UI tests
 * can find that node.
 */
package questionnaire.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

 internal object TextFieldTagSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "DatePickerComponentTextField3"
    }
 }

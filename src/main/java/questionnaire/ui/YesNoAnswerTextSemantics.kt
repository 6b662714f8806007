/*
 * Shared semantics block with no state; applying it tags a node YesNoComponentText5 so UI tests
 * can find it.
 */
package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object YesNoAnswerTextSemantics: Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics:SemanticsPropertyReceiver)  =with(semantics){
        semantics.testTag = "YesNoComponentText5"
    }
}

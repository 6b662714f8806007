/*
 * Tags the semantics node YesNoComponentText1; the object holds no state, so one instance serves
 * every call site.
 */
package questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object YesTextSemantics:Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) = with(semantics) {
        semantics.testTag = "YesNoComponentText1"
    }
}

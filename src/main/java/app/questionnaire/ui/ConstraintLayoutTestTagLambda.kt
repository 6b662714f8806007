package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * One shared instance; every call tags the given receiver with the same fixed string, so the tag
 * is identical wherever this object is passed.
 */
object ConstraintLayoutTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        p1.testTag = "SingleSelectPickListConstraintLayout1"
    }
}

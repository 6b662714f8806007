package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * One shared instance applying the same fixed tag string to each receiver.
 */
object TextTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        p1.testTag = "SingleSelectPickListText6"
    }
}

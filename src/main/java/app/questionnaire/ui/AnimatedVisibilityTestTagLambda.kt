package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless singleton; every call writes the same fixed tag string onto the receiver.
 */
object AnimatedVisibilityTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        p1.testTag = "SingleSelectPickListAnimatedVisibility1"
    }
}

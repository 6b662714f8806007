package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless singleton; each call applies the same fixed tag string to the receiver it is given.
 */
object TextFieldTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        p1.testTag = "SingleSelectPickListTextField1"
    }
}

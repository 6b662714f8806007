package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Stateless singleton; the fixed tag string is passed unchanged on every call.
 */
object RadioButtonTestTagLambda : Function1<x_2, Unit> {
    override fun invoke(p1: x_2) {
        p1.testTag = "SingleSelectPickLisRadioButton1"
    }
}

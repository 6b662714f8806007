@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer as y_2
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/** Semantics block that applies [layoutInfo] to the receiver's semantics. */
class SemanticsBinderLambda(private val layoutInfo: y_2) : Lambda<Unit>(1), Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        // Every call applies the single layoutInfo captured at construction.
        semantics.designInfoProvider = layoutInfo
    }
}

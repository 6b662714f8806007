/*
 * Assigns the constraint layout Measurer to a semantics receiver as its designInfoProvider each
 * time the block runs, replacing any provider set before. The file-level suppressions let it
 * reference library members that are not publicly visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Semantics block that applies [layoutInfo] to the receiver's semantics. */
class SemanticsBinderLambda(private val layoutInfo: Measurer) : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = layoutInfo
    }
}

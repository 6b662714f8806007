package questionnaire.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * As an object, the same lambda instance is reused on every recomposition.
 */
internal object AnimatedVisibilityTestTag4 : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        v_2.L(semantics, "DataPickerSingleselectOtherPickListAnimatedVisibility4")
    }
}

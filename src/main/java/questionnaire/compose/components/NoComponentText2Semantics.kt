package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Shared semantics lambda that tags its node "AddressNoComponentText2".
 */
internal object NoComponentText2Semantics : Function1<x_2, Unit> {

    public override fun invoke(semantics: x_2) {
        semantics.testTag = "AddressNoComponentText2"
    }
}

package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Object singleton, so every text field shares one semantics lambda instance.
 */
internal object NoComponentTextField4Semantics : Function1<x_2, Unit> {

    override fun invoke(semantics: x_2) {

        semantics.testTag = "AddressNoComponentTextField4"
    }
}

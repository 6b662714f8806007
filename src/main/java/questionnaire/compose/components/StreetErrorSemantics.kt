/*
 * Holds one shared, stateless semantics lambda as an object; UI tests can find the tagged node
 * through its fixed test tag string.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shared semantics lambda that tags its node "AddressNoComponentText2".
 */
internal object StreetErrorSemantics : Function1<SemanticsPropertyReceiver, Unit> {

    public override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AddressNoComponentText2"
    }
}

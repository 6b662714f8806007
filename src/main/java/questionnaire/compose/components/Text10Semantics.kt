package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Semantics block applied to the zip code label.
 */
object Text10Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        v_2.L(semantics, "AddressNoComponentText10")
    }
}

package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Stateless singleton, so one instance can be shared by every use; the tag string is fixed.
 */
object IconButton4Semantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        v_2.L(receiver, "MasterDatScreenIconButton4")
    }
}

package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

object Text2Semantics : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        v_2.L(receiver, "MasterDatScreenText2")
    }
}

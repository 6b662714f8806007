package app.questionnaire.repeatable

import p2.v_2
import p2.x_2

/**
 * Fixed tag string. Anything locating this node by tag depends on it.
 */
internal object Text1TagSemantics : (x_2) -> Unit {
    override fun invoke(semanticsReceiver: x_2) {
        v_2.L(semanticsReceiver, "RepeatableScreenText1")
    }
}

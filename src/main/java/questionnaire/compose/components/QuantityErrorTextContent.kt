/*
 * Animated-visibility content that shows the string held in value as the quantity error. It uses
 * R.color.red1, Roboto regular at size 14, and the QuantityErrorTextTag semantics block. The state
 * is read while this content composes, so a new error string recomposes this block.
 */
package questionnaire.compose.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.sap.ariba.mint.R
import f1.n
import f3.s_2
import w2.m_2
import z0.l3_2

internal class QuantityErrorTextContent(val value: State<String>) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(animVisScope: AnimatedVisibilityScope, composer: Composer, index: Int) {
        if (n.K()) {
            n.V(
                361321715, index, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.QuantityComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuantityComponent.kt:339)"
            )
        }
        // Read once, and this single string feeds the text call below.
        val text = value.value
        val modifier = p2.o_2.f(
            androidx.compose.foundation.layout.l_2.n(
                o_2.h(o_2.A(androidx.compose.ui.e_2.a_5, null, false, 3, null), 0.0f, 1, null),
                0.0f, 0.0f, 0.0f,
                o2.f_2.a(R.dimen.dp_16, composer, 0), 7, null
            ),
            false,
            QuantityErrorTextTag,
            1,
            null
        )
        // Color and font are resolved through the same composer, each time this content runs.
        val color = o2.b_2.a(R.color.red1, composer, 0)
        val fontFamily = m_2.a(w2.q_2.b(R.font.roboto_regular, null, 0, 0, 14, null))
        l3_2.b(
            text, modifier, color, s_2.d(14), null, null, fontFamily, 0L, null, null, 0L, 0, false, 3, 0,
            null, null, composer, 3072, 3072, 122800
        )
        if (n.K()) {
            n.U()
        }
    }
}

/*
 * Animated-visibility content for the quantity label. It opens a layout node in the composer by
 * hand, then emits text in gray6, Roboto at size 12, tagged through QuantityLabelTag. A null text
 * falls back to an empty string. The visibility flag changes only the bottom dimension, and each
 * case is read inside its own replaceable group. Every start call has a matching end in reverse
 * order, and that nesting must hold after any edit.
 */
package questionnaire.compose.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composer
import com.sap.ariba.mint.R
import f1.i2_2
import f1.k3_2
import f1.n
import f3.s_2
import w2.m_2
import z0.l3_2

internal class QuantityLabelContent(val text: String?, val visibility: Boolean) :
    (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(animVisScope: AnimatedVisibilityScope, composer: Composer, index: Int) {
        if (n.K()) {
            n.V(
                -5244356, index, -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.QuantityComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuantityComponent.kt:307)"
            )
        }
        // The groups opened here close in reverse order at the end: first 2058660585, then the
        // node, then -1323940314, then -483455358.
        composer.startReplaceableGroup(-483455358)
        val companion = androidx.compose.ui.e_2.a_5
        val measurePolicy = p0.f_2.a(p0.a_2.a.g(), r1.b_2.a.k(), composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val localMap = composer.currentCompositionLocalMap
        val nodeCompanion = l2.h_2.f_4
        val factory = nodeCompanion.a()
        val skippableContent = j2.w_2.c(companion)
        if (composer.applier !is f1.e_2<*>) {
            f1.i_2.c()
        }
        composer.startReusableNode()
        // On first insertion the node is created from factory; on recomposition the existing node
        // is reused instead.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        // measurePolicy and the current composition local map are handed to the node's updater
        // before its content is invoked.
        val updater = k3_2.a(composer)
        k3_2.c(updater, measurePolicy, nodeCompanion.d())
        k3_2.c(updater, localMap, nodeCompanion.f())
        skippableContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)

        // Null text becomes "" rather than skipping the text call.
        val label = text ?: ""
        val filled = o_2.h(o_2.A(companion, null, false, 3, null), 0.0f, 1, null)
        val start = o2.f_2.a(R.dimen.dp_0, composer, 0)
        val top = o2.f_2.a(R.dimen.dp_0, composer, 0)
        val end = o2.f_2.a(R.dimen.dp_0, composer, 0)
        val bottom: Float
        // Each branch has its own replaceable group, so flipping visibility between compositions
        // swaps groups instead of misaligning slots.
        if (visibility) {
            composer.startReplaceableGroup(-1818189348)
            // When visibility is true bottom is dp_8; otherwise it is dp_16. Start, top and end
            // stay dp_0.
            bottom = o2.f_2.a(R.dimen.dp_8, composer, 0)
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-1818189266)
            bottom = o2.f_2.a(R.dimen.dp_16, composer, 0)
            composer.endReplaceableGroup()
        }
        val modifier = p2.o_2.f(
            androidx.compose.foundation.layout.l_2.m(filled, start, top, end, bottom),
            false,
            QuantityLabelTag,
            1,
            null
        )
        val color = o2.b_2.a(R.color.gray6, composer, 0)
        val fontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
        l3_2.b(
            label, modifier, color, s_2.d(12), null, null, fontFamily, 0L, null, null, 0L, 0, false, 2, 0,
            null, null, composer, 3072, 3072, 122800
        )

        // Closes 2058660585 first, before the node and the two outer groups.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (n.K()) {
            n.U()
        }
    }
}

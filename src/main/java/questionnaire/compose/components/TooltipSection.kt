/*
 * Composable content that, for an item with a non-blank tooltip, builds a nested layout placed
 * below anchorRef in the outer layout. It remembers five objects across recompositions: a
 * Measurer, an inner scope, an expanded flag, a constraint set and a Unit tracker state.
 * QuantityMeasurePolicy, ExpandToggle, SemanticsApplier and QuantityRow all share these objects.
 * The row writes the tracker and may pass on the toggle, and the toggle flips the flag and dirties
 * the constraint set. The policy reads both states while measuring with the Measurer that
 * SemanticsApplier exposes. Changing which object goes to which constructor breaks that shared
 * wiring.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.u0_2
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.n
import f1.x2_2
import h3.f_2
import h3.k_2
import h3.y_2
import indication.ComponentIndication
import m0.w_2
import o0.m_2

internal class TooltipSection(
    val item: ItemsItem,
    val outerScope: k_2,
    val interactionSource: m_2,
    val constrainedRef: f_2,
    val anchorRef: f_2
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Same skip test as QuantityRow: index 2 skips when the composer is skipping, and index 0
        // always runs.
        if (changed and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (n.K()) {
                n.V(
                    -905816837, changed, -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.QuantityComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuantityComponent.kt:245)"
                )
            }
            val toolTip = item.getToolTip()
            // the icon and its tooltip are only shown for a non-blank tooltip text
            if (!toolTip.isNullOrBlank()) {
                // iconRef from refs.a() is the reference QuantityRow receives as its semantics
                // argument.
                val refs = outerScope.g()
                val iconRef = refs.a()
                refs.b()
                val sizedModifier = w_2.b(
                    o_2.w(o_2.i(androidx.compose.ui.e_2.a_5, f3.g_2.m(20)), f3.g_2.m(15)),
                    interactionSource, ComponentIndication
                )

                // AnchorConstraint is rebuilt only when composer.changed(anchorRef) reports a new
                // anchor or nothing is stored yet; otherwise the stored block is reused, so the
                // constrain lambda stays the same object.
                composer.startReplaceableGroup(1157296644)
                val anchorChanged = composer.changed(anchorRef)
                var constrainBlock = composer.rememberedValue()
                if (anchorChanged || constrainBlock == Composer.Empty) {
                    constrainBlock = AnchorConstraint(anchorRef)
                    composer.updateRememberedValue(constrainBlock)
                }
                composer.endReplaceableGroup()
                // When outerScope applies constrainBlock, it links constrainedRef's top to
                // anchorRef's bottom.
                val constrainedModifier =
                    outerScope.e(sizedModifier, constrainedRef, constrainBlock as (h3.e_2) -> Unit)

                composer.startReplaceableGroup(475845883)
                // The density is used only when the Measurer is first created, and the remembered
                // Measurer is not rebuilt when density changes.
                val density = composer.consume(u0_2.e())

                // The remember blocks below have no key, so each factory runs only when
                // Composer.Empty comes back; after that the stored object returns and all five
                // keep their identity.
                composer.startReplaceableGroup(-492369756)
                var measurerValue = composer.rememberedValue()
                if (measurerValue == Composer.Empty) {
                    measurerValue = y_2(density)
                    composer.updateRememberedValue(measurerValue)
                }
                composer.endReplaceableGroup()
                val measurer = measurerValue as y_2

                composer.startReplaceableGroup(-492369756)
                var scopeValue = composer.rememberedValue()
                if (scopeValue == Composer.Empty) {
                    scopeValue = k_2()
                    composer.updateRememberedValue(scopeValue)
                }
                composer.endReplaceableGroup()
                val innerScope = scopeValue as k_2

                composer.startReplaceableGroup(-492369756)
                var expandedValue = composer.rememberedValue()
                if (expandedValue == Composer.Empty) {
                    // The expanded flag is created from false.
                    expandedValue = x2_2.i(false, null, 2, null)
                    composer.updateRememberedValue(expandedValue)
                }
                composer.endReplaceableGroup()
                val expanded = expandedValue as MutableState<Boolean>

                composer.startReplaceableGroup(-492369756)
                var constraintSetValue = composer.rememberedValue()
                if (constraintSetValue == Composer.Empty) {
                    // The constraint set is built from innerScope, so it must come after that
                    // remember. It pairs with the scope handed to QuantityRow.
                    constraintSetValue = h3.o_2(innerScope)
                    composer.updateRememberedValue(constraintSetValue)
                }
                composer.endReplaceableGroup()
                val constraintSet = constraintSetValue as h3.o_2

                composer.startReplaceableGroup(-492369756)
                var contentValue = composer.rememberedValue()
                if (contentValue == Composer.Empty) {
                    // Holds only Unit: QuantityRow writes it and QuantityMeasurePolicy reads it.
                    contentValue = x2_2.h(Unit, x2_2.j())
                    composer.updateRememberedValue(contentValue)
                }
                composer.endReplaceableGroup()
                val contentTracker = contentValue as MutableState<Unit>

                // Argument order matters: contentTracker is read before performMeasure and
                // expanded after it. The 257 is forwarded as the flags argument of performMeasure.
                val measurePolicy = QuantityMeasurePolicy(contentTracker, measurer, constraintSet, 257, expanded)
                // The toggle shares expanded and constraintSet with the policy, so flipping it
                // changes what the next measure reads.
                val toggle = ExpandToggle(expanded, constraintSet)
                // SemanticsApplier is added on top of the anchored modifier, and QuantityRow,
                // created with bits 0, is wrapped under key -1488813576 as the content.
                j2.w_2.a(
                    p2.o_2.f(constrainedModifier, false, SemanticsApplier(measurer), 1, null),
                    m1.c_2.b(
                        composer, -1488813576, true,
                        QuantityRow(contentTracker, innerScope, toggle, interactionSource, iconRef, item, 0)
                    ),
                    measurePolicy, composer, 48, 0
                )
                // Closes the group opened before density was read, so the start and end calls stay
                // balanced on the non-blank path.
                composer.endReplaceableGroup()
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

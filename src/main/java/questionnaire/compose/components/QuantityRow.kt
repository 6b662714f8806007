/*
 * Content lambda for the nested layout built in TooltipSection. When not skipped, it writes the
 * shared tracker state and stores constraintLayoutScope.c() as helpersHash. It then passes the
 * ico_question_mark drawable and a QuestionTooltip with the item's tooltip text to the layout
 * scope. Afterwards it compares helpersHash with a fresh read and passes onToggle on if they
 * differ. The skip checks depend on index, bits and the composer's skipping flag.
 */
package questionnaire.compose.components

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.n
import h3.f_2
import h3.k_2
import indication.ComponentIndication
import m0.w_2
import o0.m_2
import tooltip.QuestionTooltip
import z0.h1_2

class QuantityRow(
    val expanded: MutableState<Unit>,
    val constraintLayoutScope: k_2,
    val onToggle: () -> Unit,
    val modifier: m_2,
    val semantics: f_2,
    val item: ItemsItem,
    val bits: Int
) : (Composer, Int) -> Unit {

    override fun invoke(current: Composer, index: Int) {
        // Skips only when index and 11 equals 2 and the composer reports skipping; for example
        // index 2 passes the mask test (2 and 11 = 2) and index 0 does not.
        if (index and 11 == 2 && current.skipping) {
            current.skipToGroupEnd()
        } else {
            if (n.K()) {
                n.V(
                    -1488813576, index, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            // Writes the same state object that QuantityMeasurePolicy reads as first before it
            // measures.
            expanded.value = Unit
            // helpersHash is taken before any content is emitted and compared again after it.
            val helpersHash = constraintLayoutScope.c()
            constraintLayoutScope.d()
            val scope = constraintLayoutScope

            // With bits 0, which is what TooltipSection passes, flags = (0 shr 3 and 112) or 8 =
            // 8.
            val flags = bits shr 3 and 112 or 8
            // Because 8 and 14 = 8, not 0, the flags are kept and current.changed(scope) is not
            // consulted.
            val invalidArgCheck = if (flags and 14 == 0) {
                flags or if (current.changed(scope)) 4 else 2
            } else flags

            // Because 8 and 91 = 8, not 18, bits 0 always leads to the else branch that emits the
            // icon and tooltip.
            if (invalidArgCheck and 91 == 18 && current.skipping) {
                current.skipToGroupEnd()
            } else {
                val icon = o2.e_2.d(R.drawable.ico_question_mark, current, 0)
                val companion = androidx.compose.ui.e_2.a_5
                val padded = androidx.compose.foundation.layout.l_2.n(companion, 0.0f, f3.g_2.m(3), 0.0f, 0.0f, 13, null)
                // The icon's modifier combines the padded companion, modifier and
                // ComponentIndication, with semantics as its reference and EmptyConstraint as its
                // constrain block. TooltipSection fills semantics with iconRef.
                h1_2.b(
                    icon,
                    "Questionnaire_QuantilityComponent_Icon1",
                    scope.e(w_2.b(padded, modifier, ComponentIndication), semantics, EmptyConstraint),
                    o2.b_2.a(R.color.blue1, current, 0),
                    current,
                    56,
                    0
                )
                // QuestionTooltip receives the same scope and semantics reference as the icon, the
                // item's tooltip text, and BalloonAnchorAction as its show action.
                QuestionTooltip(
                    scope,
                    semantics,
                    c_2.b(w_2.b(o_2.h(companion, 0.0f, 1, null), modifier, ComponentIndication), 0.85f, false, 2, null),
                    item.getToolTip(),
                    BalloonAnchorAction,
                    current,
                    k_2.j or 0x6000 or (invalidArgCheck and 14)
                )
            }

            // If constraintLayoutScope.c() no longer matches helpersHash, onToggle (the
            // ExpandToggle from TooltipSection) is passed to f1.h0_2.g together with current.
            if (constraintLayoutScope.c() != helpersHash) {
                f1.h0_2.g(onToggle, current, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

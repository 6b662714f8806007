/*
 * Emits a constraint-layout row of clickable texts: in edit mode a cancel text plus an update
 * text, otherwise only an add text. Each text is anchored to one reference from the scope's g()
 * result. CancelButtonClick and ActionButtonClick both receive the same viewModel and
 * navController. invoke writes recomposeTrigger and reads the scope's c() value before and after
 * placing the texts. When that value changed, it hands onConstrained to h0_2.g.
 */
package app.questionnaire.repeatable

import androidx.compose.ui.e_2
import com.sap.ariba.mint.R
import f1.f1_2
import f1.h0_2
import f1.l_2
import f1.n
import f3.s_2
import h3.k_2
import o2.b_2
import o2.h_2
import o4.w_2
import p2.o_2
import app.questionnaire5.QuestionnaireViewModel
import z0.l3_2

/**
 * Constraint layout content with the cancel button (edit mode only) and the add / update button.
 */
class ConstraintActionButtons(
    private val recomposeTrigger: f1_2<Unit>,
    private val constraintScope: k_2,
    private val changedFlags: Int,
    private val onConstrained: () -> Unit,
    private val viewModel: QuestionnaireViewModel,
    private val navController: w_2,
) : (l_2, Int) -> Unit {
    /**
     * When changed masked with 0xb equals 2 and composer.k() is true, only composer.J() runs and
     * no text is emitted. For example, changed = 2 can take that path, but changed = 0 (0 and 0xb
     * = 0) or 3 (3 and 0xb = 3) cannot.
     */
    override fun invoke(composer: l_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V here and n.U at 148 both sit behind n.K(), so they are either both called or
            // both skipped.
            if (n.K()) {
                n.V(
                    -1488813576, changed, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            // Written on every content pass, before any text is emitted and whatever the edit
            // mode.
            recomposeTrigger.setValue(Unit)
            // Captured before d() and before any constrained text is added, so the comparison at
            // 145 shows whether placing the texts changed c().
            val helpersHashCode = constraintScope.c()
            constraintScope.d()
            val scope = constraintScope
            // Shifts the caller's flags right by 3, keeps only the 0x70 bits and always sets 8.
            // For changedFlags = 6 this is 0 or 8 = 8, so 8 and 0xe is nonzero and dirty stays 8.
            val scopeChanged = ((changedFlags shr 3) and 0x70) or 8
            val dirty = if ((scopeChanged and 0xe) == 0) {
                scopeChanged or (if (composer.Q(scope)) 4 else 2)
            } else {
                scopeChanged
            }
            // With dirty = 8, 8 and 0x5b is 8, not 18, so the texts are emitted.
            if ((dirty and 0x5b) == 18 && composer.k()) {
                composer.J()
            } else {
                // begin anchors the cancel text and end anchors the add/update text; both come
                // from the same scope.g() result.
                val state = scope.g()
                val begin = state.a()
                val end = state.b()
                // The group opened here is closed at 96 whether or not the cancel text is emitted,
                // so the open and close calls match in both modes.
                composer.x(1786041617)
                // Only in edit mode: a cancel text from R.string.CANCEL, colored with
                // R.color.blue1 and sized by s_2.d(16), made clickable through CancelButtonClick
                // and given CancelButtonSemantics.
                if (viewModel.isEditMode()) {
                    l3_2.b(
                        h_2.a(R.string.CANCEL, composer, 0),
                        o_2.f(
                            androidx.compose.foundation.e_2.e(
                                scope.e(e_2.a_5, begin, CancelButtonConstraints),
                                false,
                                null,
                                null,
                                CancelButtonClick(viewModel, navController),
                                7,
                                null
                            ),
                            false,
                            CancelButtonSemantics,
                            1,
                            null
                        ),
                        b_2.a(R.color.blue1, composer, 0),
                        s_2.d(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        131056
                    )
                }
                composer.P()
                // isEditMode() is asked again rather than reused. Each branch opens and closes its
                // own group with a distinct key around its string lookup.
                val label: String
                if (viewModel.isEditMode()) {
                    composer.x(1786042919)
                    label = h_2.a(R.string.UPDATE, composer, 0)
                    composer.P()
                } else {
                    composer.x(1786043001)
                    label = h_2.a(R.string.ADD, composer, 0)
                    composer.P()
                }
                // Emitted in both modes with the same color and size as the cancel text. It is
                // constrained through ActionButtonConstraints, clicked through ActionButtonClick,
                // and tagged by ActionButtonSemantics.
                l3_2.b(
                    label,
                    o_2.f(
                        androidx.compose.foundation.e_2.e(
                            scope.e(e_2.a_5, end, ActionButtonConstraints),
                            false,
                            null,
                            null,
                            ActionButtonClick(viewModel, navController),
                            7,
                            null
                        ),
                        false,
                        ActionButtonSemantics,
                        1,
                        null
                    ),
                    b_2.a(R.color.blue1, composer, 0),
                    s_2.d(16),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3072,
                    0,
                    131056
                )
            }
            // Only when placing the texts changed c() is onConstrained handed to h0_2.g with this
            // composer.
            if (constraintScope.c() != helpersHashCode) {
                h0_2.g(onConstrained, composer, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

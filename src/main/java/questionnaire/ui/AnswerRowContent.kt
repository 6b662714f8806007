/*
 * Builds one answer's content inside a constraint layout. An outer column constrained by ref5
 * holds a nested column and a row with the YES or NO text, and a second row constrained by ref6
 * relative to ref5 hosts the balloon built from item. Every layout node is opened through the same
 * run of composerMgr calls and closed in reverse, so openings and closings must stay paired. Two
 * values are remembered across runs: the constraint lambda, rebuilt when ref5 changes, and the
 * balloon anchor, created once.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.f1_2
import f1.h0_2
import f1.i2_2
import f1.k3_2
import f1.l_2
import f1.n
import f3.s_2
import h3.k_2
import j2.w_2
import o0.m_2
import p0.c0_2
import p0.e0_2
import z0.l3_2

/**
 * One yes/no answer row: a white, padded label showing YES or NO for answer, and a second row
 * placed through ConstrainTopToAnchorEndToParentEnd(ref5) that holds the balloon built from item.
 */
class AnswerRowContent(
    private val sizeState: f1_2<Unit>,
    private val constraintScope: k_2,
    private val bits: Int,
    private val onUpdate: () -> Unit,
    private val answer: AnswersItem,
    private val item: ItemsItem,
) : (l_2, Int) -> Unit {
    /**
     * Runs on each composition; changedValue carries the caller's bits, while bits from
     * construction feed the inner dirty value.
     */
    override fun invoke(composerMgr: l_2, changedValue: Int) {
        // When changedValue masked with 11 equals exactly 2 and composerMgr.k() is true, the whole
        // body is bypassed through J(); 2 and 6 both mask to 2, while 3 masks to 3.
        if ((changedValue and 11) == 2 && composerMgr.k()) {
            composerMgr.J()
        } else {
            // n.V runs only when n.K() is true, and the closing n.U is guarded by the same test,
            // so the two stay paired.
            if (n.K())
                n.V(-1488813576, changedValue, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)")

            sizeState.value = Unit
            // refId is read before any content is emitted so it can be compared with
            // constraintScope.c() once the content is done.
            val refId = constraintScope.c()
            constraintScope.d()
            val scope = constraintScope
            // Worked example: bits = 128 gives 128 shr 3 = 16, 16 and 112 = 16, then or 8 = 24;
            // the 8 bit is set for every bits value.
            val dirty = bits shr 3 and 112 or 8
            if (((if ((dirty and 14) == 0) dirty or (if (composerMgr.Q(scope)) 4 else 2) else dirty) and 91) == 18 && composerMgr.k()) {
                composerMgr.J()
            } else {
                // ref5 and ref6 come from the same scope.g() result; ref5 places the label column
                // and ref6 places the balloon row, whose constraints point at ref5.
                val ref4 = scope.g()
                val ref5 = ref4.a()
                val ref6 = ref4.b()
                val modifierCompanion = androidx.compose.ui.e_2.a_5
                val modifierObj = o_2.h(scope.e(modifierCompanion, ref5, ConstrainTopToParentCopy), 0.0f, 1, null)
                // Each layout node follows one sequence: x with a key, a measure policy from an
                // arrangement and alignment, x(-1323940314), density from p(), E(), then
                // f(factory) when g() is true or q() otherwise, and policy and density written
                // through k3_2.c before x(2058660585).
                composerMgr.x(-483455358)
                val arrangement = p0.a_2.a
                val verticalArrangement = arrangement.g()
                val alignment = r1.b_2.a
                val measurePolicyObj = p0.f_2.a(verticalArrangement, alignment.k(), composerMgr, 0)
                composerMgr.x(-1323940314)
                val density = composerMgr.p()
                val nodeCompanion = l2.h_2.f_4
                val factory = nodeCompanion.a()
                val skippableUpdate = w_2.c(modifierObj)
                if (composerMgr.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composerMgr.E()
                if (composerMgr.g()) {
                    composerMgr.f(factory)
                } else {
                    composerMgr.q()
                }
                val updater = k3_2.a(composerMgr)
                k3_2.c(updater, measurePolicyObj, nodeCompanion.d())
                k3_2.c(updater, density, nodeCompanion.f())

                // skippableUpdate was built from modifierObj, so only the outer column carries the
                // ref5 constraint; the nested column's is built from the bare modifierCompanion.
                skippableUpdate.invoke(i2_2.a(i2_2.b(composerMgr)), composerMgr, 0)
                composerMgr.x(2058660585)

                val columnScope = p0.h_2.a
                composerMgr.x(-483455358)
                val measurePolicyObj1 = p0.f_2.a(arrangement.g(), alignment.k(), composerMgr, 0)
                composerMgr.x(-1323940314)
                val density_v2 = composerMgr.p()
                val factory2 = nodeCompanion.a()
                val skippableUpdate2 = w_2.c(modifierCompanion)
                if (composerMgr.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composerMgr.E()

                if (composerMgr.g()) {
                    composerMgr.f(factory2)
                } else {
                    composerMgr.q()
                }
                val updater2 = k3_2.a(composerMgr)
                k3_2.c(updater2, measurePolicyObj1, nodeCompanion.d())
                k3_2.c(updater2, density_v2, nodeCompanion.f())
                skippableUpdate2.invoke(i2_2.a(i2_2.b(composerMgr)), composerMgr, 0)
                composerMgr.x(2058660585)

                // dp_10 is read once into intValue and used as the second of the label row's four
                // values; dp_5 is read inline as the fourth.
                val intValue = o2.f_2.a(
                    com.sap.ariba.mint.R.dimen.dp_10,
                    composerMgr,
                    0
                )
                // The four values 0, dp_10, 0 and dp_5 are applied to modifierCompanion first, the
                // white color next, and o_2.h last.
                var modifier =
                    o_2.h(
                        androidx.compose.foundation.c_2.b(
                            androidx.compose.foundation.layout.l_2.m(
                                modifierCompanion,
                                f3.g_2.m(0.0f),
                                intValue,
                                f3.g_2.m(0.0f),
                                o2.f_2.a(
                                    com.sap.ariba.mint.R.dimen.dp_5,
                                    composerMgr,
                                    0
                                )
                            ),
                            o2.b_2.a(com.sap.ariba.mint.R.color.white, composerMgr, 0),
                            null,
                            2,
                            null
                        ),
                        0.0f,
                        1,
                        null
                    )

                val horizontalArrangement = arrangement.d()
                composerMgr.x(693286680)
                val measurePolicyObj2 = c0_2.a(
                    horizontalArrangement,
                    alignment.l(),
                    composerMgr,
                    6
                )
                composerMgr.x(-1323940314)
                val intValue2 = composerMgr.p()
                val factory3 = nodeCompanion.a()
                val skippableUpdate3 = w_2.c(modifier)

                if (composerMgr.l() !is f1.e_2) {
                    f1.i_2.c()
                }

                composerMgr.E()

                if (composerMgr.g()) {
                    composerMgr.f(factory3)
                } else {
                    composerMgr.q()
                }

                val updater3 = k3_2.a(composerMgr)
                k3_2.c(updater3, measurePolicyObj2, nodeCompanion.d())

                k3_2.c(updater3, intValue2, nodeCompanion.f())

                skippableUpdate3.invoke(i2_2.a(i2_2.b(composerMgr)), composerMgr, 0)
                composerMgr.x(2058660585)

                val rowScopeObj = e0_2.a

                val stringId: Int
                // equals with ignoreCase true gives YES for "true" in any letter case, such as
                // "TRUE"; "false", an empty string, any other text and a null answer all give NO.
                if (answer.getAnswer().equals("true", true)) {
                    // Each branch opens x with its own key, and both are closed by the single P
                    // after the string is read.
                    composerMgr.x(1851322744)
                    stringId = com.sap.ariba.mint.R.string.YES
                } else {
                    composerMgr.x(1851322783)
                    stringId = com.sap.ariba.mint.R.string.NO
                }
                val stringResource = o2.h_2.a(stringId, composerMgr, 0)
                composerMgr.P()

                // The text gets size 18 from s_2.d, the black color, and a modifier chain built
                // from dp_12, 288 and 40, finished with YesNoAnswerTextSemantics through p2.o_2.f.
                val fontSize = s_2.d(18)
                l3_2.b(
                    stringResource,
                    p2.o_2.f(
                        o_2.i(
                            o_2.w(
                                androidx.compose.foundation.layout.l_2.n(
                                    modifierCompanion,
                                    o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_12, composerMgr, 0),
                                    0.0f,
                                    0.0f,
                                    0.0f,
                                    14,
                                    null
                                ),
                                f3.g_2.m(288.0f),
                            ),
                            f3.g_2.m(40.0f),
                        ),
                        false,
                        YesNoAnswerTextSemantics,
                        1,
                        null,
                    ),
                    o2.b_2.a(com.sap.ariba.mint.R.color.black, composerMgr, 0),
                    fontSize,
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
                    composerMgr,
                    3072,
                    0,
                    131056
                )
                // These twelve calls close the row, the nested column and the outer column,
                // innermost first; each group P, s, P, P undoes one node's x(2058660585), E() and
                // two earlier x calls in reverse, so they must stay matched to those openings.
                composerMgr.P()
                composerMgr.s()
                composerMgr.P()
                composerMgr.P()
                composerMgr.P()
                composerMgr.s()
                composerMgr.P()
                composerMgr.P()
                composerMgr.P()
                composerMgr.s()
                composerMgr.P()
                composerMgr.P()

                // modifier is reused for the balloon row as a fresh chain from modifierCompanion
                // with the white color and o_2.E, not the label row's chain.
                modifier =
                    o_2.E(
                        androidx.compose.foundation.c_2.b(
                            modifierCompanion,
                            o2.b_2.a(com.sap.ariba.mint.R.color.white, composerMgr, 0),
                            null,
                            2,
                            null
                        ),
                        null,
                        false,
                        3,
                        null
                    )

                composerMgr.x(1157296644)
                // The constraint lambda is rebuilt only when Q(ref5) reports a change or y()
                // returns the l_2.a.a() value; otherwise the stored
                // ConstrainTopToAnchorEndToParentEnd is reused, and r() stores any new one.
                val changed = composerMgr.Q(ref5)
                var rememberedValue = composerMgr.y()

                if (changed || rememberedValue == l_2.a.a()) {
                    rememberedValue = ConstrainTopToAnchorEndToParentEnd(ref5)
                    composerMgr.r(rememberedValue)
                }
                composerMgr.P()
                val modifierTextTemp =
                    scope.e(
                        modifier,
                        ref6,
                        rememberedValue as (h3.e_2) -> Unit
                    )
                val horizontalArrangementTemp = arrangement.d()
                composerMgr.x(693286680)
                val measurePolicyObjTemp = c0_2.a(
                    horizontalArrangementTemp,
                    alignment.l(),
                    composerMgr,
                    6
                )
                composerMgr.x(-1323940314)
                val intValueTemp = composerMgr.p()
                val factoryTemp = nodeCompanion.a()
                val skippableUpdateTemp = w_2.c(modifierTextTemp)
                if (composerMgr.l() !is f1.e_2) f1.i_2.c()
                composerMgr.E()
                if (composerMgr.g()) {
                    composerMgr.f(factoryTemp)
                } else {
                    composerMgr.q()
                }
                val updaterTemp = k3_2.a(composerMgr)
                k3_2.c(updaterTemp, measurePolicyObjTemp, nodeCompanion.d())
                k3_2.c(updaterTemp, intValueTemp, nodeCompanion.f())
                skippableUpdateTemp.invoke(i2_2.a(i2_2.b(composerMgr)), composerMgr, 0)
                composerMgr.x(2058660585)
                composerMgr.x(-492369756)
                // Unlike the lambda above, the anchor has no key: it is created with o0.l_2.a()
                // only when y() returns the l_2.a.a() value, so later runs reuse the same object.
                var valueRememberedAnchorObj = composerMgr.y()
                if (valueRememberedAnchorObj == l_2.a.a()) {
                    valueRememberedAnchorObj = o0.l_2.a()
                    composerMgr.r(valueRememberedAnchorObj)
                }
                composerMgr.P()
                // getBalloon receives the remembered anchor, the item and flag 70, inside the
                // balloon row opened just above.
                getBalloon(valueRememberedAnchorObj as m_2, item, composerMgr, 70)

                composerMgr.P()
                composerMgr.s()
                composerMgr.P()
                composerMgr.P()
            }
            // onUpdate is passed to h0_2.g only when scope.c() now differs from refId, read before
            // the content.
            if (scope.c() != refId) {
                h0_2.g(onUpdate, composerMgr, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

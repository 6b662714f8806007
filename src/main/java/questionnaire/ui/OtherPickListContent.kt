/*
 * Renders a clear control for a pick-list answer: a cross icon and a text label placed by a
 * constraint layout, each with its own handler. invoke keeps five objects across calls in composer
 * slots. It wires them into ChildrenMeasurePolicyFallback, ToggleExpandedFallbackAction and
 * ApplySemanticsFallbackAction, then hands the modifier, the content lambda and the policy to
 * w_2.a. The content lambda places the icon with ClearIconConstraints and the label with a cached
 * ClearTextConstraints. It then compares measurer1.c() before and after to decide whether
 * toggleAction is passed to h0_2.g.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.u0_2
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f1.h0_2
import f1.l_2
import f1.n
import f1.x2_2
import h3.y_2
import j0.d_2
import j2.w_2
import kotlinx.coroutines.flow.v_2
import m0.t_2
import w1.h1_2
import z0.l3_2

/**
 * Every field is only passed on to the handlers built in the content lambda, and none is read
 * directly. The icon's handler gets answer and selectedText, and the label's handler gets all
 * seven.
 */
internal class OtherPickListContent(
    private val answer: AnswersItem,
    private val selectedText: f1_2<String>,
    private val itemsItem: ItemsItem,
    private val response: Response,
    private val selectedTextState: f3_2<String>,
    private val clearAnswerFlow: v_2<String>,
    private val errorFlow: v_2<String>
) : (d_2, l_2, Int) -> Unit {

    /**
     * Covers the casts of slot values to f1_2<Boolean> and f1_2<Unit>, and the cast of the wrapped
     * content lambda, which generics leave unchecked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        animatedVisibilityScope: d_2,
        composer: l_2,
        changed: Int
    ) {
        // n.V here and n.U at the end each run only when n.K() returns true, so they stay matched
        // as long as n.K() answers the same at both points.
        if (n.K()) {
            n.V(
                1658713824,
                changed,
                -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.ComposeComponents.DatePickerSingleSelectOtherPickList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DatePickerSingleSelectOtherPickList.kt:357)"
            )
        }
        // Starts from e_2.a_5, goes through o_2.d and o_2.h, then p2.o_2.f attaches
        // ContentSemantics. The result is wrapped again with ApplySemanticsFallbackAction when
        // passed to w_2.a.
        val modifier = p2.o_2.f(
            o_2.h(
                o_2.d(
                    e_2.a_5,
                    0.0f,
                    1,
                    null
                ),
                0.0f,
                1,
                null
            ),
            false,
            ContentSemantics,
            1,
            null
        )
        // Closed by composer.P() after w_2.a returns. Each inner composer.x(-492369756) is
        // likewise closed by the composer.P() right after its slot check.
        composer.x(475845883)
        // Read on every call but only used when the slot below is empty, since y_2 is built from
        // it just once.
        val density: f3.d_2 = composer.A(u0_2.e())
        composer.x(-492369756)
        // This slot pattern repeats five times. composer.y() yields the stored value, and only
        // when it equals companion.a() is a new object built and stored with composer.r, so later
        // calls reuse the first instance.
        var density1 = composer.y()
        val companion = l_2.a
        if (density1 == companion.a()) {
            density1 = y_2(density)
            composer.r(density1)
        }
        composer.P()
        // Despite its name, density2 is the Measurer: it fills that parameter of
        // ChildrenMeasurePolicyFallback and is the argument to ApplySemanticsFallbackAction.
        val density2 = density1 as y_2
        composer.x(-492369756)
        var measurer = composer.y()
        if (measurer == companion.a()) {
            measurer = h3.k_2()
            composer.r(measurer)
        }
        composer.P()
        // measurer1 does not reach the measure policy; it serves as layoutScope in the content
        // lambda and is the input to observer1.
        val measurer1 = measurer as h3.k_2
        composer.x(-492369756)
        var composition = composer.y()
        if (composition == companion.a()) {
            composition = x2_2.i(false, null, 2, null)
            composer.r(composition)
        }
        composer.P()
        // Created from false. ChildrenMeasurePolicyFallback reads it after measuring, and
        // toggleAction negates it.
        val composition1 = composition as f1_2<Boolean>
        composer.x(-492369756)
        var observer = composer.y()
        if (observer == companion.a()) {
            // Built from measurer1 and used wherever a ConstraintSetForInlineDsl is expected: by
            // the measure policy and by toggleAction.
            observer = h3.o_2(measurer1)
            composer.r(observer)
        }
        composer.P()
        val observer1 = observer as h3.o_2
        composer.x(-492369756)
        var modifier1 = composer.y()
        if (modifier1 == companion.a()) {
            modifier1 = x2_2.h(Unit, x2_2.j())
            composer.r(modifier1)
        }
        composer.P()
        // The Unit state that the measure policy reads before measuring and that the content
        // lambda writes on each run.
        val composition2 = modifier1 as f1_2<Unit>

        // Arguments follow the constructor order; 257 goes through unchanged as optimizationLevel
        // to performMeasure.
        val measurePolicy =
            ChildrenMeasurePolicyFallback(
                composition2,
                density2,
                observer1,
                257,
                composition1
            )
        // When invoked, it negates composition1 and sets observer1.knownDirty; it is only handed
        // on at the hash check at the end of the content lambda.
        val toggleAction = ToggleExpandedFallbackAction(composition1, observer1)
        // Fixed at 0 and the only input to groupChanged.
        val contentChanged = 0

        w_2.a(
            p2.o_2.f(
                modifier,
                false,
                ApplySemanticsFallbackAction(density2),
                1,
                null
            ),
            m1.c_2.b(
                composer,
                -1488813576,
                true
            ) { composer1: l_2, changed1: Int ->
                if ((changed1 and 0xb) == 2 && composer1.k()) {
                    // Taken when changed1 and 0xb equals 2 and composer1.k() is true. For example,
                    // changed1 = 2 or 6 both give 2, while changed1 = 3 gives 3, so the content
                    // runs.
                    composer1.J()
                } else {
                    if (n.K()) {
                        // Paired with n.U at the end of this lambda, both guarded by n.K().
                        n.V(
                            -1488813576,
                            changed1,
                            -1,
                            "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                        )
                    }
                    // Written before any child is declared; ChildrenMeasurePolicyFallback reads
                    // this same state first in measure.
                    composition2.value = Unit
                    // Captured before the children are declared, with measurer1.d() running after
                    // the capture. It is compared with a fresh measurer1.c() once they are done.
                    val helpersHashCode = measurer1.c()
                    measurer1.d()
                    // Same object as measurer1; its g() supplies the child refs and its e()
                    // combines a modifier, a ref and a constraint block.
                    val layoutScope = measurer1
                    // Infix calls evaluate left to right: 0 shr 3 = 0, 0 and 0x70 = 0, 0 or 8 = 8.
                    val groupChanged = contentChanged shr 3 and 0x70 or 8
                    // 8 and 0xe is 8, not 0, so groupFlags stays 8 and composer1.Q(layoutScope) is
                    // not called.
                    val groupFlags =
                        if ((groupChanged and 0xe) == 0) groupChanged or (if (composer1.Q(layoutScope)) 4 else 2) else groupChanged
                    // 8 and 0x5b is 8, which is not 18, so with these inputs the children below
                    // are declared.
                    if ((groupFlags and 0x5b) == 18 && composer1.k()) {
                        composer1.J()
                    } else {
                        // g() returns a holder whose a() and b() give two refs. layoutBaseRef
                        // anchors the icon and keys the label's constraint block, and
                        // sectionTextRef anchors the label.
                        val temp_headTextRef = layoutScope.g()
                        val layoutBaseRef = temp_headTextRef.a()
                        val sectionTextRef = temp_headTextRef.b()
                        val painter = o2.e_2.d(R.drawable.ico_cross_button, composer1, 0)
                        // ApplicationState.instance must be set before this runs, or the !! throws
                        // NullPointerException. The same CLEAR string is the icon's description
                        // and, as clearText, the label.
                        val contentDescription = ApplicationState.instance!!.getString(R.string.CLEAR)
                        val modifierCompanion = e_2.a_5
                        // The icon is placed through layoutBaseRef with ClearIconConstraints,
                        // which takes no ref argument and so needs no cached slot.
                        val iconModifier = layoutScope.e(modifierCompanion, layoutBaseRef, ClearIconConstraints)
                        // The same 17 goes through f3.g_2.m to both o_2.w and o_2.i, and 2 goes in
                        // as the second value of layout.l_2.n.
                        val iconSize = 17f
                        // The handler passed to foundation.e_2.e here is
                        // ClearAnswerOnClickFallback with only answer and selectedText. The tint
                        // comes from R.color.blue1 resolved by o2.b_2.a.
                        t_2.a(
                            painter,
                            contentDescription,
                            androidx.compose.foundation.e_2.e(
                                androidx.compose.foundation.layout.l_2.n(
                                    o_2.i(
                                        o_2.w(
                                            iconModifier,
                                            f3.g_2.m(iconSize)
                                        ),
                                        f3.g_2.m(iconSize)
                                    ),
                                    0.0f,
                                    f3.g_2.m(2f),
                                    0.0f,
                                    0.0f,
                                    13,
                                    null
                                ),
                                false,
                                null,
                                null,
                                ClearAnswerOnClickFallback(answer, selectedText),
                                7,
                                null
                            ),
                            null,
                            null,
                            0.0f,
                            h1_2.a_2.b(
                                h1_2.b,
                                o2.b_2.a(R.color.blue1, composer1, 0),
                                0,
                                2,
                                null
                            ),
                            composer1,
                            8,
                            56
                        )
                        val clearText = ApplicationState.instance!!.getString(R.string.CLEAR)
                        composer1.x(1157296644)
                        // Unlike the five slots in invoke, this one is also rebuilt when
                        // composer1.Q(layoutBaseRef) returns true, so a new ref yields a new
                        // block. Q runs before the || and so is called every time.
                        val refChanged = composer1.Q(layoutBaseRef)
                        var constrainBlock = composer1.y()
                        if (refChanged || constrainBlock == l_2.a.a()) {
                            constrainBlock = ClearTextConstraints(layoutBaseRef)
                            composer1.r(constrainBlock)
                        }
                        composer1.P()
                        // The label is placed by sectionTextRef with the cached block and gets 3
                        // as the first value of layout.l_2.n. OnClearSetErrorStateFallback goes to
                        // foundation.e_2.e, and PickListTagSemantics is added last; the color is
                        // R.color.blue1, like the icon.
                        l3_2.b(
                            clearText,
                            p2.o_2.f(
                                androidx.compose.foundation.e_2.e(
                                    androidx.compose.foundation.layout.l_2.n(
                                        o_2.h(
                                            o_2.A(
                                                layoutScope.e(
                                                    modifierCompanion,
                                                    sectionTextRef,
                                                    constrainBlock as ClearTextConstraints
                                                ),
                                                null,
                                                false,
                                                3,
                                                null
                                            ),
                                            0.0f,
                                            1,
                                            null
                                        ),
                                        f3.g_2.m(3f),
                                        0.0f,
                                        0.0f,
                                        0.0f,
                                        14,
                                        null
                                    ),
                                    false,
                                    null,
                                    null,
                                    OnClearSetErrorStateFallback(
                                        answer,
                                        itemsItem,
                                        response,
                                        selectedTextState,
                                        clearAnswerFlow,
                                        errorFlow,
                                        selectedText
                                    ),
                                    7,
                                    null
                                ),
                                false,
                                PickListTagSemantics,
                                1,
                                null
                            ),
                            o2.b_2.a(R.color.blue1, composer1, 0),
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            null,
                            null,
                            composer1,
                            0,
                            3072,
                            122872
                        )
                    }
                    // If measurer1.c() differs from helpersHashCode after the children were
                    // declared, toggleAction goes to h0_2.g; when run, it negates composition1 and
                    // marks observer1 dirty.
                    if (measurer1.c() != helpersHashCode) {
                        h0_2.g(toggleAction, composer1, 0)
                    }
                    if (n.K()) {
                        // Closes the n.V opened at the start of this lambda.
                        n.U()
                    }
                }
            } as (l_2, Int) -> Unit,
            measurePolicy,
            composer,
            48,
            0
        )
        // Closes the group opened by composer.x(475845883) at the start of invoke.
        composer.P()
        if (n.K()) {
            // Closes the n.V opened at the start of invoke.
            n.U()
        }
    }
}

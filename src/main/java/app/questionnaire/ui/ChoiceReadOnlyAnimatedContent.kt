/*
 * Builds a row for a pick-list item. Only when the item's tooltip text is not null or blank, it
 * adds a nested layout with a question-mark icon and an ImageBalloonAnchor that carries that text.
 * The nested layout draws on five values kept in composer slots: measurer, scope, expanded,
 * infoHelper and trackRecomposition. The content lambda writes trackRecomposition and draws
 * through scope. The measure object reads both states and sizes children through measurer, and
 * onClick flips expanded.
 */
package app.questionnaire.ui

import android.view.View
import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.o_2
import androidx.compose.ui.e_2
import androidx.compose.ui.platform.u0_2
import app.balloon.ImageBalloonAnchor
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.skydoves.balloon.Balloon
import f1.f1_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.x2_2
import f3.g_2
import h3.k_2
import h3.y_2
import app.questionnaire4.NoIndication
import j0.d_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2
import j2.t0_2
import j2.w_2
import l2.h_2
import o0.m_2
import p0.c0_2
import p2.x_2
import z0.h1_2

/**
 * item is read only for its tooltip text, which decides whether the nested layout is emitted and
 * is what the balloon anchor receives. interactionSource goes, with NoIndication, into each of the
 * three m0.w_2.b calls.
 */
class ChoiceReadOnlyAnimatedContent(
    private val item: ItemsItem,
    private val interactionSource: m_2,
) : Function3<d_2, l_2, Int, Unit> {
    override fun invoke(visibilityScope: d_2, composer: l_2, changed: Int) {
        // Combines o_2.d on the base modifier with the color from R.color.white, and the result is
        // what w_2.c receives below.
        val modifier = c_2.b(o_2.d(e_2.a_5, 0f, 1, null), o2.b_2.a(R.color.white, composer, 0), null, 2, null)
        val arrangement = p0.a_2.a.d()
        // Row layout with its node creation written out
        composer.x(693286680)
        val rowMeasurePolicy = c0_2.a(arrangement, r1.b_2.a.l(), composer, 6)
        composer.x(-1323940314)
        val localMap = composer.p()
        val nodeCompanion = h_2.f_4
        val nodeFactory = nodeCompanion.a()
        val rowContent = w_2.c(modifier)
        // When composer.l() is not an f1.e_2, i_2.c() is called before any node work starts.
        if (composer.l() !is f1.e_2) {
            i_2.c()
        }
        composer.E()
        // g() picks between handing nodeFactory to f and calling q. Either way, the updater below
        // then writes the measure policy and the local map.
        if (composer.g()) {
            composer.f(nodeFactory)
        } else {
            composer.q()
        }
        val updater = k3_2.a(composer)
        k3_2.c(updater, rowMeasurePolicy, nodeCompanion.d())
        k3_2.c(updater, localMap, nodeCompanion.f())
        // The row's content runs only after both updater writes.
        rowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.x(2058660585)
        // A null, empty or whitespace-only tooltip skips everything in this branch, including its
        // own x and P calls.
        if (!item.getToolTip().isNullOrBlank()) {
            // The same 30f goes through both o_2.i and o_2.w, so both calls receive g_2.m(30f).
            // The semantics tag matches the string ToolTipLayoutTestTag sets.
            val size = 30f
            val modifier = p2.o_2.f(
                m0.w_2.b(o_2.w(o_2.i(e_2.a_5, g_2.m(size)), g_2.m(size)), interactionSource, NoIndication),
                false,
                { semantics: x_2 -> p2.v_2.L(semantics, "SingleSelectPickListConstraintLayout1") },
                1,
                null
            )
            composer.x(475845883)
            // Density is used only when the measurer slot is first filled, so a later density
            // value never reaches a measurer already stored.
            val density: f3.d_2 = composer.A(u0_2.e())
            // Remembered slots: created once, then read back from the composition
            composer.x(-492369756)
            // Each slot block reads composer.y(). A new value is built and passed to composer.r
            // only when that read is the very object l_2.a.a() returns; otherwise the read value
            // is cast and reused.
            var measurerSlot = composer.y()
            val composerCompanion = l_2.a
            if (measurerSlot === composerCompanion.a()) {
                measurerSlot = y_2(density)
                composer.r(measurerSlot)
            }
            composer.P()
            val measurer = measurerSlot as y_2
            composer.x(-492369756)
            var scopeSlot = composer.y()
            if (scopeSlot === composerCompanion.a()) {
                scopeSlot = k_2()
                composer.r(scopeSlot)
            }
            composer.P()
            val scope = scopeSlot as k_2
            composer.x(-492369756)
            var expandedSlot = composer.y()
            if (expandedSlot === composerCompanion.a()) {
                // expanded starts as false.
                expandedSlot = x2_2.i(false, null, 2, null)
                composer.r(expandedSlot)
            }
            composer.P()
            @Suppress("UNCHECKED_CAST")
            val expanded = expandedSlot as f1_2<Boolean>
            composer.x(-492369756)
            var infoHelperSlot = composer.y()
            if (infoHelperSlot === composerCompanion.a()) {
                infoHelperSlot = h3.o_2(scope)
                composer.r(infoHelperSlot)
            }
            composer.P()
            val infoHelper = infoHelperSlot as h3.o_2
            composer.x(-492369756)
            var trackRecompositionSlot = composer.y()
            if (trackRecompositionSlot === composerCompanion.a()) {
                // trackRecomposition holds Unit and is built with x2_2.j() as its second argument.
                trackRecompositionSlot = x2_2.h(Unit, x2_2.j())
                composer.r(trackRecompositionSlot)
            }
            composer.P()
            @Suppress("UNCHECKED_CAST")
            val trackRecomposition = trackRecompositionSlot as f1_2<Unit>
            // Each call flips expanded, for example false to true and back on the next call, then
            // calls infoHelper.j(true).
            val onClick: () -> Unit = {
                expanded.value = !expanded.value
                infoHelper.j(true)
            }
            val measure = object : f0_2 {
                override fun h0_2.d(measurables: List<e0_2>, constraints: Long): g0_2 {
                    // This value is read and dropped. content writes this same state object on
                    // every run that passes its first skip check.
                    trackRecomposition.value
                    // 257 is passed through unchanged, together with the constraints, layout
                    // direction, infoHelper and the measurables.
                    val measured = measurer.i(
                        constraints,
                        layoutDirection,
                        infoHelper,
                        measurables,
                        257
                    )
                    // expanded is read after measuring and its value discarded. onClick is the
                    // only code here that writes it.
                    expanded.value
                    // The size comes from f3.o_2.g and f3.o_2.f of measured. Placement hands the
                    // same measurables list to measurer.h.
                    return h0_2.l1(
                        this,
                        f3.o_2.g(measured),
                        f3.o_2.f(measured),
                        null,
                        { placementScope: t0_2.a_2 -> measurer.h(placementScope, measurables) },
                        4,
                        null
                    )
                }
            }
            val layoutChanged = 0
            val content: (l_2, Int) -> Unit = { layoutComposer: l_2, contentChanged: Int ->
                if ((contentChanged and 0xb) == 2 && layoutComposer.k()) {
                    layoutComposer.J()
                } else {
                    trackRecomposition.value = Unit
                    // revision is read before scope.d() and the drawing, then compared with
                    // scope.c() once drawing ends.
                    val revision = scope.c()
                    scope.d()
                    // With layoutChanged at 0: 0 shr 3 is 0, 0 and 0x70 is 0, and or 8 gives 8.
                    // Then 8 and 0xe is 8, not 0, so the else branch keeps 8.
                    val scopeChanged = layoutChanged shr 3 and 0x70 or 8
                    val contentScopeChanged = if ((scopeChanged and 0xe) == 0) {
                        scopeChanged or (if (layoutComposer.Q(scope)) 4 else 2)
                    } else {
                        scopeChanged
                    }
                    // 8 and 0x5b is 8, not 18, so with that value this check falls through to
                    // drawing and k() is not called.
                    if ((contentScopeChanged and 0x5b) == 18 && layoutComposer.k()) {
                        layoutComposer.J()
                    } else {
                        // anchor is taken from scope.g(), and refs.b() is called with its result
                        // dropped. The icon's modifier and the balloon anchor both receive this
                        // same anchor.
                        val refs = scope.g()
                        val anchor = refs.a()
                        refs.b()
                        h1_2.b(
                            o2.e_2.d(R.drawable.ico_question_mark, layoutComposer, 0),
                            "Questionnaire_SinglePickList_Icon2",
                            scope.e(
                                m0.w_2.b(
                                    androidx.compose.foundation.layout.l_2.n(e_2.a_5, 0f, g_2.m(0f), 0f, 0f, 13, null),
                                    interactionSource,
                                    NoIndication
                                ),
                                anchor
                            ) { },
                            o2.b_2.a(R.color.blue1, layoutComposer, 0),
                            layoutComposer,
                            56,
                            0
                        )
                        // g_2.m(15f) and bottomPadding go into l_2.n with mask 3, and c_2.b then
                        // applies 0.85f. After that come the click wrapper and the anchor's
                        // semantics tag.
                        val anchorModifier = o_2.h(e_2.a_5, 0f, 1, null)
                        val bottomPadding = g_2.m(35f)
                        // The anchor receives the same scope and anchor as the icon, the tooltip
                        // text read again from item, and a lambda that passes the view to
                        // balloon.z0. Its last argument ORs k_2.j with 0x6000 and 8.
                        ImageBalloonAnchor(
                            scope,
                            anchor,
                            p2.o_2.f(
                                androidx.compose.foundation.layout.c_2.b(
                                    m0.w_2.b(
                                        androidx.compose.foundation.layout.l_2.n(anchorModifier, 0f, 0f, g_2.m(15f), bottomPadding, 3, null),
                                        interactionSource,
                                        NoIndication
                                    ),
                                    0.85f,
                                    false,
                                    2,
                                    null
                                ),
                                false,
                                { semantics: x_2 -> p2.v_2.L(semantics, "SingleSelectPickListImageBalloonAnchor1") },
                                1,
                                null
                            ),
                            item.getToolTip(),
                            { balloon: Balloon, view: View -> balloon.z0(view) },
                            layoutComposer,
                            k_2.j or 0x6000 or (contentScopeChanged and 0xe)
                        )
                    }
                    // onClick is handed to f1.h0_2.g only when scope.c() differs from the revision
                    // read before drawing. If c() is unchanged, nothing is passed.
                    if (scope.c() != revision) {
                        f1.h0_2.g(onClick, layoutComposer, 0)
                    }
                }
            }
            // The outer modifier gets semantics from h3.b0_2.a with measurer. content is wrapped
            // through m1.c_2.b with -1488813576 before w_2.a pairs it with measure.
            w_2.a(
                p2.o_2.f(modifier, false, { semantics: x_2 -> h3.b0_2.a(semantics, measurer) }, 1, null),
                m1.c_2.b(composer, -1488813576, true, content),
                measure,
                composer,
                48,
                0
            )
            composer.P()
        }
        // These calls run on both paths of the tooltip check. With the P calls inside that branch,
        // the count of P calls here equals the count of x calls on each path: nine with a tooltip,
        // three without.
        composer.P()
        composer.s()
        composer.P()
        composer.P()
    }
}

/*
 * Builds the body of a constraint layout for one yes/no questionnaire item. The body holds a
 * column with two clickable options, an error text, a reference-documents column, an
 * attachments-and-comments column and a bottom row with a tooltip. invoke first writes to
 * layoutPass, then takes five refs from constraintScope.g() and attaches each ref to one child.
 * The constraints of later children are built from the refs of earlier children. The Yes and No
 * options share the colour helpers and take mirrored toggle lambdas, but each has its own
 * interaction source. One error condition decides both the message text and a write of true to
 * checkedState.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.o_2

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

import f1.f1_2
import f1.h0_2
import f1.i2_2
import f1.k3_2
import f1.l_2
import f1.n

import f3.s_2

import nm.b0_2

import o0.m_2

import o4.w_2

import p0.e0_2
import p0.g0_2

import ym.p_2

import z0.l3_2

import zm.c0_2
import zm.q_2

import questionnaire.attachment.AttachmentCommentComponent
import questionnaire.attachment.AttachmentComponent
import app.questionnaire4.ClickIndication
import app.questionnaire5.QuestionnaireViewModel

/**
 * Holds every input the body reads as constructor fields, and is used only through
 * invoke(composer, groupChanged). changed is never read for layout; it only feeds the flag words
 * passed to the two attachment components.
 */
class AnswerOptionsContent(
    val layoutPass : f1_2<b0_2>,
    val constraintScope: h3.k_2,
    val scopeChanged: Int,
    val onLayoutComplete : ym.a_2<b0_2>,
    val answer : AnswersItem,
    val item : ItemsItem,
    val yesNoError : String,
    val yesChecked : f1_2<Boolean>,
    val enabled : Boolean,
    val checkedState : f1_2<Boolean>,
    val readOnly : Boolean,
    val noChecked : f1_2<Boolean>,
    val response : Response?,
    val attachmentCommentText: String,
    val yesAnswerRef : c0_2<*>?,
    val noAnswerRef : c0_2<*>?,
    val navController: w_2,
    val index : Int,
    val viewModel: QuestionnaireViewModel,
    val changed: Int
) : q_2(2), p_2<l_2, Int, b0_2> {
    /**
     * Always returns b0_2.a; the result of a call is the elements it emits through composer. The
     * whole body is replaced by composer.J() when groupChanged masked with 0xb equals 2 and
     * composer.k() is true. For groupChanged = 2 the masked value is 2, so the body may be
     * skipped. For groupChanged = 3 the masked value is 3, so the body runs.
     */
    override fun invoke(composer: l_2, groupChanged: Int): b0_2 {
        if ((groupChanged and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            if (n.K()) {
                n.V(
                    -1488813576, groupChanged, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            // Written at the start of every pass that runs the body, before any child is emitted.
            layoutPass.setValue(b0_2.a)
            // This value is read before d() and before any child is emitted. At the end it is
            // compared with a fresh c() value, and onLayoutComplete is handed on only if the two
            // differ.
            val helpersHashCode = constraintScope.c()
            constraintScope.d()
            val constraintLayoutScope = constraintScope
            // Worked example: scopeChanged = 0x380 gives 0x380 shr 3 = 0x70, then and 0x70 = 0x70,
            // then or 8 = 0x78.
            val scopeDirty = scopeChanged shr 3 and 0x70 or 8
            val scopeFlags =
                if ((scopeDirty and 0xe) == 0) scopeDirty or (if (composer.Q(constraintLayoutScope)) 4 else 2) else scopeDirty
            if ((scopeFlags and 0x5b) == 18 && composer.k()) {
                composer.J()
            } else {
                // The five refs from g() are not used in the order their names suggest. yesRef
                // marks the whole options column, noRef the error text, yesText the reference-docs
                // column, noText the attachments-and-comments column, and barrier1 the bottom row.
                val yesRefs = constraintLayoutScope.g()
                val yesRef = yesRefs.a()
                val noRef = yesRefs.b()
                val yesText = yesRefs.c()
                val noText = yesRefs.d()
                val barrier1 = yesRefs.e()
                val emptyModifier = androidx.compose.ui.e_2.a_5
                // Only this outer column gets a ref. The Yes and No columns inside it use
                // emptyModifier and are placed by this column, not by constraints.
                val columnModifier = constraintLayoutScope.e(emptyModifier, yesRef, YesNoColumnConstraints)
                val zero = 0f
                val topPadding = f3.g_2.m(zero)
                val outerColumnModifier = o_2.h(
                    androidx.compose.foundation.layout.l_2.m(
                        columnModifier, f3.g_2.m(zero), topPadding,
                        f3.g_2.m(zero), f3.g_2.m(zero)
                    ), 0.0f, 1, null
                )

                // Outer column holding both answer options
                composer.x(-483455358)
                // Every column and row below is emitted with the same sequence. It opens with x
                // and its own key, then x(-1323940314), the f1.e_2 check, E(), then f with the
                // factory when g() is true or q() otherwise, then two k3_2.c writes of measure
                // policy and locals, the content invoke and x(2058660585). Each container is
                // closed later by P, s, P, P. Adding or removing a container means keeping these
                // counts matched.
                val arrangement = p0.a_2.a
                val verticalTop = arrangement.g()
                val alignment = r1.b_2.a
                val outerColumnMeasurePolicy = p0.f_2.a(verticalTop, alignment.k(), composer, 0)
                composer.x(-1323940314)
                val outerColumnLocals = composer.p()
                val uiNode = l2.h_2.f_4
                val outerColumnFactory = uiNode.a()
                val outerColumnContent = j2.w_2.c(outerColumnModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(outerColumnFactory)
                } else {
                    composer.q()
                }
                val outerColumnUpdater = k3_2.a(composer)
                k3_2.c(outerColumnUpdater, outerColumnMeasurePolicy, uiNode.d())
                k3_2.c(outerColumnUpdater, outerColumnLocals, uiNode.f())
                outerColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val columnScope = p0.h_2.a

                // "Yes" option
                composer.x(-483455358)
                val yesColumnMeasurePolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val yesColumnLocals = composer.p()
                val yesColumnFactory = uiNode.a()
                val yesColumnContent = j2.w_2.c(emptyModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(yesColumnFactory)
                } else {
                    composer.q()
                }
                val yesColumnUpdater = k3_2.a(composer)
                k3_2.c(yesColumnUpdater, yesColumnMeasurePolicy, uiNode.d())
                k3_2.c(yesColumnUpdater, yesColumnLocals, uiNode.f())
                yesColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                composer.x(-492369756)
                // A new source is made with o0.l_2.a() and stored with r() only when y() returns
                // the companion's a() value. Otherwise the value y() returned is used as it is.
                var yesInteraction = composer.y()
                val composerCompanion = l_2.a
                if (yesInteraction === composerCompanion.a()) {
                    yesInteraction = o0.l_2.a()
                    composer.r(yesInteraction)
                }
                composer.P()
                val yesInteractionSource = yesInteraction as m_2
                // The Yes option puts the dimens dp_10 and dp_5 into the second and fourth padding
                // slots. The No option puts 0 and 10 there, so the two options are not padded
                // alike.
                val yesTopPadding = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_10, composer, 0)
                val yesPaddedModifier = androidx.compose.foundation.layout.l_2.m(
                    emptyModifier, f3.g_2.m(zero), yesTopPadding,
                    f3.g_2.m(zero), o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_5, composer, 0)
                )
                // The background and border colours come from helpers given this option's own
                // flag, the item, enabled and checkedState's current value. The No option calls
                // the same helpers with noChecked, so both options follow one colour rule.
                val yesBackground =
                    optionBackgroundColor(yesChecked, item, enabled, checkedStateValue(checkedState), composer, 70)
                // This one radius feeds both the background call and the border call below, so
                // keep them equal when changing it.
                val yesCornerRadius = 5f
                val yesBoxModifier = o_2.h(
                    m0.g_2.f(
                        androidx.compose.foundation.c_2.a(
                            yesPaddedModifier, yesBackground,
                            v0.j_2.c(f3.g_2.m(yesCornerRadius))
                        ), f3.g_2.m(1f),
                        optionBorderColor(yesChecked, item, enabled, checkedStateValue(checkedState), composer, 70),
                        v0.j_2.c(f3.g_2.m(yesCornerRadius))
                    ), 0.0f, 1, null
                )
                val indication = ClickIndication
                // A click runs ToggleYesAnswer, which gets yesChecked before noChecked.
                // ToggleNoAnswer receives the two flags swapped, so the first flag each toggle
                // gets is its own option's.
                val yesClickModifier = androidx.compose.foundation.e_2.c(
                    yesBoxModifier, yesInteractionSource, indication, false, null, null,
                    ToggleYesAnswer(
                        enabled, readOnly, yesChecked, noChecked, item, response, answer,
                        attachmentCommentText, yesAnswerRef, noAnswerRef, checkedState
                    ), 28,
                    null
                )
                val yesRowArrangement = arrangement.d()
                val yesRowAlignment = alignment.i()
                composer.x(693286680)
                val yesRowMeasurePolicy = p0.c0_2.a(yesRowArrangement, yesRowAlignment, composer, 54)
                composer.x(-1323940314)
                val yesRowLocals = composer.p()
                val yesRowFactory = uiNode.a()
                val yesRowContent = j2.w_2.c(yesClickModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(yesRowFactory)
                } else {
                    composer.q()
                }
                val yesRowUpdater = k3_2.a(composer)
                k3_2.c(yesRowUpdater, yesRowMeasurePolicy, uiNode.d())
                k3_2.c(yesRowUpdater, yesRowLocals, uiNode.f())
                yesRowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val rowScope = e0_2.a
                val yesLabel = o2.h_2.a(com.sap.ariba.mint.R.string.YES, composer, 0)
                val yesFontSize = s_2.d(14)
                // The label gets fixed sizes 288 and 40, text size 14, the color black and
                // YesLabelSemantics. The No label repeats the same numbers, so change both
                // together.
                l3_2.b(
                    yesLabel,
                    p2.o_2.f(
                        o_2.C(
                            androidx.compose.foundation.layout.l_2.n(
                                o_2.i(o_2.w(emptyModifier, f3.g_2.m(288f)), f3.g_2.m(40f)),
                                o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_12, composer, 0), 0.0f, 0.0f, 0.0f, 14, null
                            ),
                            alignment.h(), false, 2, null
                        ), false, YesLabelSemantics, 1, null
                    ),
                    o2.b_2.a(com.sap.ariba.mint.R.color.black, composer, 0), yesFontSize, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3072, 0, 131056
                )
                // The first argument is yesChecked's current value. YesCheckImageContent(enabled)
                // is wrapped by m1.c_2.b under key 1420824844, and the No option uses its own key
                // 1083491317.
                j0.c_2.f(
                    yesChecked.getValue(), null, null, null, null,
                    m1.c_2.b(composer, 1420824844, true, YesCheckImageContent(enabled)), composer, 196608, 30
                )
                // Closes the Yes row and then the Yes column, each with P, s, P, P. The outer
                // column stays open until after the No option.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                // spacerHeight of 10 sets the spacer between the options and is used again as the
                // No option's last padding value.
                val spacerHeight = 10f
                g0_2.a(o_2.s(emptyModifier, f3.g_2.m(spacerHeight)), composer, 6)

                // "No" option
                composer.x(-483455358)
                val noColumnMeasurePolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val noColumnLocals = composer.p()
                val noColumnFactory = uiNode.a()
                val noColumnContent = j2.w_2.c(emptyModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(noColumnFactory)
                } else {
                    composer.q()
                }
                val noColumnUpdater = k3_2.a(composer)
                k3_2.c(noColumnUpdater, noColumnMeasurePolicy, uiNode.d())
                k3_2.c(noColumnUpdater, noColumnLocals, uiNode.f())
                noColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // This source is kept apart from yesInteraction; each option has its own, created
                // and stored the same way.
                composer.x(-492369756)
                var noInteraction = composer.y()
                if (noInteraction === composerCompanion.a()) {
                    noInteraction = o0.l_2.a()
                    composer.r(noInteraction)
                }
                composer.P()
                val noInteractionSource = noInteraction as m_2
                val noTopPadding = f3.g_2.m(zero)
                val noPaddedModifier = androidx.compose.foundation.layout.l_2.m(
                    emptyModifier, f3.g_2.m(zero), noTopPadding,
                    f3.g_2.m(zero), f3.g_2.m(spacerHeight)
                )
                val noBackground =
                    optionBackgroundColor(noChecked, item, enabled, checkedStateValue(checkedState), composer, 70)
                val noCornerRadius = 5f
                val noClickModifier = androidx.compose.foundation.e_2.c(
                    o_2.h(
                        m0.g_2.f(
                            androidx.compose.foundation.c_2.a(
                                noPaddedModifier, noBackground,
                                v0.j_2.c(f3.g_2.m(noCornerRadius))
                            ), f3.g_2.m(1f),
                            optionBorderColor(noChecked, item, enabled, checkedStateValue(checkedState), composer, 70),
                            v0.j_2.c(f3.g_2.m(noCornerRadius))
                        ), 0.0f, 1, null
                    ), noInteractionSource, indication, false, null, null,
                    ToggleNoAnswer(
                        enabled, readOnly, noChecked, yesChecked, item, response, answer,
                        attachmentCommentText, yesAnswerRef, noAnswerRef, checkedState
                    ), 28,
                    null
                )
                val noRowArrangement = arrangement.d()
                val noRowAlignment = alignment.i()
                composer.x(693286680)
                val noRowMeasurePolicy = p0.c0_2.a(noRowArrangement, noRowAlignment, composer, 54)
                composer.x(-1323940314)
                val noRowLocals = composer.p()
                val noRowFactory = uiNode.a()
                val noRowContent = j2.w_2.c(noClickModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(noRowFactory)
                } else {
                    composer.q()
                }
                val noRowUpdater = k3_2.a(composer)
                k3_2.c(noRowUpdater, noRowMeasurePolicy, uiNode.d())
                k3_2.c(noRowUpdater, noRowLocals, uiNode.f())
                noRowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val noLabel = o2.h_2.a(com.sap.ariba.mint.R.string.NO, composer, 0)
                val noFontSize = s_2.d(14)
                l3_2.b(
                    noLabel,
                    p2.o_2.f(
                        o_2.C(
                            androidx.compose.foundation.layout.l_2.n(
                                o_2.i(o_2.w(emptyModifier, f3.g_2.m(288f)), f3.g_2.m(40f)),
                                o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_12, composer, 0), 0.0f, 0.0f, 0.0f, 14, null
                            ),
                            alignment.h(), false, 2, null
                        ), false, NoLabelSemantics, 1, null
                    ),
                    o2.b_2.a(com.sap.ariba.mint.R.color.black, composer, 0), noFontSize, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3072, 0, 131056
                )
                j0.c_2.f(
                    noChecked.getValue(), null, null, null, null,
                    m1.c_2.b(composer, 1083491317, true, NoCheckImageContent(enabled)), composer, 196608, 30
                )
                // Closes the No row, the No column and then the outer column opened for both
                // options, in that order.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Error message shown only for required items with a server-side error
                val errorMessage: String
                // Worked example: itemId "12" with required true gives yesNoError. itemId "12"
                // with required false, itemId "0", a null itemId or a null required each give the
                // empty string.
                if (answer.getErrorResponse().getItemId() != null && !answer.getErrorResponse().getItemId().equals("0")
                    && item.getRequired() != null
                ) {
                    if (item.getRequired()!!) {
                        errorMessage = yesNoError
                    } else {
                        errorMessage = ""
                    }
                } else {
                    errorMessage = ""
                }
                // The constraints object is rebuilt and stored with r() only when Q(yesRef) is
                // true or y() returns the companion's a() value; otherwise the value from y() is
                // reused. The docs, comment and bottom-row constraints below are guarded the same
                // way by their own ref.
                composer.x(1157296644)
                val errorRefChanged = composer.Q(yesRef)
                var errorConstraints = composer.y()
                if (errorRefChanged || errorConstraints === composerCompanion.a()) {
                    errorConstraints = ErrorTextConstraints(yesRef)
                    composer.r(errorConstraints)
                }
                composer.P()
                // Emitted even when errorMessage is empty. This text carries noRef, and
                // ReferenceDocsConstraints below is built from noRef, so the text must stay for
                // those constraints to refer to an element.
                l3_2.b(
                    errorMessage,
                    p2.o_2.f(
                        androidx.compose.foundation.layout.l_2.m(
                            constraintLayoutScope.e(emptyModifier, noRef, errorConstraints as ym.l_2<Any?, b0_2>),
                            f3.g_2.m(zero), f3.g_2.m(zero), f3.g_2.m(zero), f3.g_2.m(8f)
                        ), false, ErrorTextSemantics, 1, null
                    ),
                    o2.b_2.a(com.sap.ariba.mint.R.color.red1, composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 0, 0, 131064
                )
                // Repeats the errorMessage condition; when it holds, checkedState is set to true.
                // The colour helpers for both options have already read checkedState through
                // checkedStateValue earlier in this pass. This condition and the one for
                // errorMessage must change together.
                if (answer.getErrorResponse().getItemId() != null && !answer.getErrorResponse().getItemId().equals("0")
                    && item.getRequired() != null
                ) {
                    if (item.getRequired()!!) {
                        setCheckedStateValue(checkedState, true)
                    }
                }

                // Reference documents
                composer.x(1157296644)
                // ReferenceDocsConstraints takes noRef, the error text, while this column itself
                // carries yesText.
                val noRefChanged = composer.Q(noRef)
                var docsConstraints = composer.y()
                if (noRefChanged || docsConstraints === composerCompanion.a()) {
                    docsConstraints = ReferenceDocsConstraints(noRef)
                    composer.r(docsConstraints)
                }
                composer.P()
                val docsColumnModifier =
                    constraintLayoutScope.e(emptyModifier, yesText, docsConstraints as ym.l_2<Any?, b0_2>)
                // The docs column is always emitted, even with no documents, because
                // AttachmentCommentConstraints below is built from yesText.
                composer.x(-483455358)
                val docsColumnMeasurePolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val docsColumnLocals = composer.p()
                val docsColumnFactory = uiNode.a()
                val docsColumnContent = j2.w_2.c(docsColumnModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(docsColumnFactory)
                } else {
                    composer.q()
                }
                val docsColumnUpdater = k3_2.a(composer)
                k3_2.c(docsColumnUpdater, docsColumnMeasurePolicy, uiNode.d())
                k3_2.c(docsColumnUpdater, docsColumnLocals, uiNode.f())
                docsColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // The if block sits between x(-1017780453) and the P right after the block. That
                // pair stays matched whether or not documents are shown.
                composer.x(-1017780453)
                val referenceDocs: Collection<AttachmentAnswer>? = item.getReferenceDocs()
                // A null collection and an empty one both skip the inner column and
                // AttachmentComponent.
                if (referenceDocs != null && !referenceDocs.isEmpty()) {
                    composer.x(-483455358)
                    val docsInnerMeasurePolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                    composer.x(-1323940314)
                    val docsInnerLocals = composer.p()
                    val docsInnerFactory = uiNode.a()
                    val docsInnerContent = j2.w_2.c(emptyModifier)
                    if (composer.l() !is f1.e_2<*>) {
                        f1.i_2.c()
                    }
                    composer.E()
                    if (composer.g()) {
                        composer.f(docsInnerFactory)
                    } else {
                        composer.q()
                    }
                    val docsInnerUpdater = k3_2.a(composer)
                    k3_2.c(docsInnerUpdater, docsInnerMeasurePolicy, uiNode.d())
                    k3_2.c(docsInnerUpdater, docsInnerLocals, uiNode.f())
                    docsInnerContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.x(2058660585)
                    AttachmentComponent(
                        navController, item, index, response, viewModel, readOnly, attachmentCommentText, composer,
                        (changed and 0x380) or 0x9048 or (changed and 0x70000) or (changed and 0x380000),
                        0
                    )
                    composer.P()
                    composer.s()
                    composer.P()
                    composer.P()
                }
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Attachments and comments
                composer.x(1157296644)
                // AttachmentCommentConstraints takes yesText, the docs column, while this column
                // carries noText.
                val yesTextChanged = composer.Q(yesText)
                var commentConstraints = composer.y()
                if (yesTextChanged || commentConstraints === composerCompanion.a()) {
                    commentConstraints = AttachmentCommentConstraints(yesText)
                    composer.r(commentConstraints)
                }
                composer.P()
                val commentColumnModifier =
                    constraintLayoutScope.e(emptyModifier, noText, commentConstraints as ym.l_2<Any?, b0_2>)
                composer.x(-483455358)
                val commentColumnMeasurePolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val commentColumnLocals = composer.p()
                val commentColumnFactory = uiNode.a()
                val commentColumnContent = j2.w_2.c(commentColumnModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(commentColumnFactory)
                } else {
                    composer.q()
                }
                val commentColumnUpdater = k3_2.a(composer)
                k3_2.c(commentColumnUpdater, commentColumnMeasurePolicy, uiNode.d())
                k3_2.c(commentColumnUpdater, commentColumnLocals, uiNode.f())
                commentColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // Same pairing as for the docs block: x(-1017779488) is closed by the P right
                // after the if, whether or not the component is emitted.
                composer.x(-1017779488)
                // A null flag is treated like false, so the component is left out.
                if (item.getAllowAttachmentsAndComments() != null && item.getAllowAttachmentsAndComments()) {
                    // This flag word differs from the one for AttachmentComponent. It fixes
                    // 0x39048, keeps the 0x380 bits in place and moves the other bits of changed
                    // three places left before masking. For changed = 0x70000, shl 3 gives
                    // 0x380000, and the result is 0x39048 or 0x380000 = 0x3B9048.
                    AttachmentCommentComponent(
                        navController, item, index, response, viewModel, emptyModifier, readOnly,
                        attachmentCommentText, composer,
                        (changed and 0x380) or 0x39048 or (changed shl 3 and 0x380000) or (changed shl 3 and 0x1c00000),
                        0
                    )
                }
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Bottom row with the tooltip
                val bottomRowBase = o_2.E(
                    androidx.compose.foundation.c_2.b(
                        emptyModifier,
                        o2.b_2.a(com.sap.ariba.mint.R.color.white, composer, 0), null, 2, null
                    ), null, false, 3, null
                )
                // BottomRowConstraints is built from yesRef, the options column, while the row
                // itself carries barrier1.
                composer.x(1157296644)
                val bottomRefChanged = composer.Q(yesRef)
                var bottomConstraints = composer.y()
                if (bottomRefChanged || bottomConstraints === composerCompanion.a()) {
                    bottomConstraints = BottomRowConstraints(yesRef)
                    composer.r(bottomConstraints)
                }
                composer.P()
                val bottomRowModifier =
                    constraintLayoutScope.e(bottomRowBase, barrier1, bottomConstraints as ym.l_2<Any?, b0_2>)
                val bottomRowArrangement = arrangement.d()
                composer.x(693286680)
                // Unlike the option rows, this row uses alignment.l() and passes 6 rather than 54.
                val bottomRowMeasurePolicy = p0.c0_2.a(bottomRowArrangement, alignment.l(), composer, 6)
                composer.x(-1323940314)
                val bottomRowLocals = composer.p()
                val bottomRowFactory = uiNode.a()
                val bottomRowContent = j2.w_2.c(bottomRowModifier)
                if (composer.l() !is f1.e_2<*>) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(bottomRowFactory)
                } else {
                    composer.q()
                }
                val bottomRowUpdater = k3_2.a(composer)
                k3_2.c(bottomRowUpdater, bottomRowMeasurePolicy, uiNode.d())
                k3_2.c(bottomRowUpdater, bottomRowLocals, uiNode.f())
                bottomRowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                composer.x(-492369756)
                // The tooltip gets its own interaction source, created once and stored the same
                // way as the option sources.
                var tooltipInteraction = composer.y()
                if (tooltipInteraction === composerCompanion.a()) {
                    tooltipInteraction = o0.l_2.a()
                    composer.r(tooltipInteraction)
                }
                composer.P()
                YesNoTooltip(tooltipInteraction as m_2, item, composer, 70)
                composer.P()
                composer.s()
                composer.P()
                composer.P()
            }
            // Compares with the value read before any child was emitted. Only when the two differ
            // is onLayoutComplete passed to h0_2.g.
            if (constraintScope.c() != helpersHashCode) {
                h0_2.g(onLayoutComplete, composer, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
        return b0_2.a
    }
}

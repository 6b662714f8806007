/*
 * Lays out one questionnaire item as six constrained blocks: a label built from the item's number,
 * text and required marker, the answer field, an error row, a hint row, a reference-documents
 * column and an attachments-and-comments column. Each block after the label gets a constraint
 * object built from the reference of the block before it: AnswerFieldConstraints from the label's,
 * ErrorRowConstraints from the answer field's, and so on down to AttachmentsConstraints. The
 * shared hasError flag is computed before the answer field is built, and the error row reads it
 * afterwards to decide visibility. The reference-documents and attachments content appear only
 * when the item has non-empty reference docs or allows attachments and comments, but their
 * constrained columns are emitted either way. The field's value change, click and focus handlers
 * are the AnswerValueChange, FieldClickAction and FocusChangeAction objects built here from this
 * class's fields.
 */
package questionnaire.ui

import attachments.AttachmentsAndComments
import attachments.ReferenceDocs
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import components.ClickIndication
import components.QuestionLabel
import f1.f1_2
import f1.f3_2
import f1.h0_2
import f1.i2_2
import f1.k3_2
import f1.l_2
import f1.n
import h3.k_2
import handlers.DismissHandler
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.v_2
import o0.m_2
import o4.w_2
import app.questionnaire5.QuestionnaireViewModel
import x2.k0_2
import zm.c0_2

/**
 * Constraint layout content of a single questionnaire item: label, answer field, error message, hint,
 * reference documents and attachments, each constrained below the previous one.
 */
class QuestionItemContent(
    private val trigger: f1_2<Unit>,
    private val scope: k_2,
    private val `$changed`: Int,
    private val onRecompose: Function0<Unit>,
    private val hasError: Ref.BooleanRef,
    private val isTextInput: Boolean,
    private val answer: AnswersItem?,
    private val item: ItemsItem,
    private val viewModel: QuestionnaireViewModel,
    private val textState: f1_2<*>,
    private val focusState: f1_2<*>,
    private val isEnabled: Boolean,
    private val showHint: Boolean,
    private val onDismiss: DismissHandler,
    private val labelText: String,
    private val noteRef: c0_2,
    private val titleRef: c0_2,
    private val focusHolder: f1_2<*>,
    private val response: Response,
    private val commentWrappers: f3_2<*>,
    private val commentFlow: v_2<*>,
    private val noteFlow: v_2<*>,
    private val navController: w_2,
    private val index: Int,
    private val flags: Int,
) : Lambda<Unit>(2), Function2<l_2, Int, Unit> {

    /**
     * Takes either the J() path for the whole body or builds all six blocks in a fixed order, then
     * compares scope.c() with the value captured at the start. The cached constraint and focus
     * objects come back from y() untyped and are cast to Function1, Function2 or Function3, and
     * the suppression covers those casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: l_2, changed: Int) {
        // Example: changed = 2 gives 2 and 0xb = 2, so if composer.k() also returns true, only
        // composer.J() runs and no block is built. With changed = 3 the masked value is 3, so the
        // building path is taken whatever k() returns.
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V receives the number, the change bits and a readable label only when n.K() is
            // true. The n.U() call at the end sits under the same check, so the two calls stay
            // paired.
            if (n.K()) {
                n.V(
                    -1488813576,
                    changed,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)",
                )
            }
            // Every pass through this branch writes Unit to trigger before any block is laid out,
            // whether or not anything else changed.
            trigger.setValue(Unit)
            // The value of scope.c() is read before scope.d() so that the check at the end can
            // tell whether it moved during this pass. If it did, onRecompose is handed to h0_2.g.
            val scopeId = scope.c()
            scope.d()
            val layoutScope = scope
            // Example: with `$changed` = 0x380, shifting right by 3 gives 0x70, masking with 0x70
            // keeps 0x70, and or-ing 8 yields 0x78. The value 8 is set in the result whatever
            // `$changed` holds.
            val scopeChanged = ((`$changed` shr 3) and 0x70) or 8
            val scopeDirty = if ((scopeChanged and 0xe) == 0) {
                scopeChanged or (if (composer.Q(layoutScope)) 4 else 2)
            } else {
                scopeChanged
            }
            if ((scopeDirty and 0x5b) == 18 && composer.k()) {
                composer.J()
            } else {
                // helpers hands out six references, a() to f(), one per block. Each block's
                // modifier pairs its own reference with a constraint object, and the next block's
                // constraint object is built from that reference.
                val helpers = layoutScope.g()
                val labelRef = helpers.a()
                val errorRowRef = helpers.b()
                val answerRef = helpers.c()
                val hintRowRef = helpers.d()
                val referenceDocsRef = helpers.e()
                val attachmentsRef = helpers.f()
                // This same base modifier starts every modifier chain below and is also passed
                // unchanged to AttachmentsAndComments.show.
                val modifier = androidx.compose.ui.e_2.a_5

                // Label column
                val labelModifier = layoutScope.e(modifier, labelRef, LabelConstraints)
                // The label column opens with x(-483455358), x(-1323940314), E() and
                // x(2058660585), and ends with P(), s(), P(), P() after QuestionLabel.show. Every
                // row and column below follows the same four-openings, four-closings pattern, so
                // adding or removing a child must keep both sides in step.
                composer.x(-483455358)
                val arrangement = p0.a_2.a
                val columnArrangement = arrangement.g()
                val alignment = r1.b_2.a
                val labelPolicy = p0.f_2.a(columnArrangement, alignment.k(), composer, 0)
                composer.x(-1323940314)
                val labelLocals = composer.p()
                val node = l2.h_2.f_4
                val labelFactory = node.a()
                val labelContent = j2.w_2.c(labelModifier)
                // When composer.l() is not an f1.e_2, f1.i_2.c() is called before the block goes
                // on. Each block below repeats this check.
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                // composer.g() chooses between passing labelFactory to f() and calling q(). The
                // same choice recurs in every block.
                if (composer.g()) {
                    composer.f(labelFactory)
                } else {
                    composer.q()
                }
                // The updater receives the measure policy under node.d() and the locals from
                // composer.p() under node.f(), and only then is labelContent invoked.
                val labelUpdater = k3_2.a(composer)
                k3_2.c(labelUpdater, labelPolicy, node.d())
                k3_2.c(labelUpdater, labelLocals, node.f())
                labelContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val columnScope = p0.h_2.a
                // Example: qualifiedNumber "2.1", label "Country" and required = true give "2.1  "
                // followed by b_2.a("Country *", 63). A required value of null or false adds no
                // marker. The two spaces after the number are present either way.
                val label = "${item.qualifiedNumber}  ${
                    androidx.core.text.b_2.a(
                        "${item.label}${if (item.required == true) " *" else ""}",
                        63,
                    )
                }"
                QuestionLabel.show(label, viewModel, composer, 576)
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // The interaction source is created by o0.l_2.a() only when composer.y() returns
                // the companion's a() value, and it is then given to r(). On other passes the
                // value from y() is reused and cast to m_2, so the same object reaches the
                // clickable modifier each time.
                composer.x(-492369756)
                var cachedSource = composer.y()
                val composerCompanion = l_2.a
                if (cachedSource === composerCompanion.a()) {
                    cachedSource = o0.l_2.a()
                    composer.r(cachedSource)
                }
                composer.P()
                val interactionSource = cachedSource as m_2
                // hasError is recomputed on every building pass: text questions validate the
                // current text read from textState, and other questions validate answer. The !!
                // makes a null result from readText throw here. The same Ref is later given to
                // AnswerValueChange and read for the error row's visibility.
                hasError.element = if (isTextInput) {
                    QuestionItemView.isTextAnswerInvalid(QuestionItemView.readText(textState)!!)
                } else {
                    QuestionItemView.isAnswerInvalid(answer)
                }

                // Answer field column
                val fullWidth = androidx.compose.foundation.layout.o_2.g(modifier, 1.0f)
                // AnswerFieldConstraints is rebuilt only when Q(labelRef) is true or y() returns
                // the companion's a() value; otherwise the object from y() is reused. Every later
                // constraint object, and the focus action, follows this rule with its own input.
                composer.x(1157296644)
                val labelRefChanged = composer.Q(labelRef)
                var answerConstraints = composer.y()
                if (labelRefChanged || answerConstraints === composerCompanion.a()) {
                    answerConstraints = AnswerFieldConstraints(labelRef)
                    composer.r(answerConstraints)
                }
                composer.P()
                val answerModifier = layoutScope.e(fullWidth, answerRef, answerConstraints as Function1<Any?, Unit>)
                composer.x(-483455358)
                val answerPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val answerLocals = composer.p()
                val answerFactory = node.a()
                val answerContent = j2.w_2.c(answerModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(answerFactory)
                } else {
                    composer.q()
                }
                val answerUpdater = k3_2.a(composer)
                k3_2.c(answerUpdater, answerPolicy, node.d())
                k3_2.c(answerUpdater, answerLocals, node.f())
                answerContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // The click action is built fresh on every pass from the current isEnabled and
                // onDismiss, unlike the cached focus action below. ClickIndication and the cached
                // interactionSource go with it.
                val clickableModifier = androidx.compose.foundation.e_2.c(
                    modifier,
                    interactionSource,
                    ClickIndication,
                    true,
                    null,
                    null,
                    FieldClickAction(isEnabled, onDismiss),
                    24,
                    null,
                )
                // FocusChangeAction is tied to focusState: a new one is made only when
                // Q(focusState) is true or y() returns the companion's a() value.
                composer.x(1157296644)
                val focusStateChanged = composer.Q(focusState)
                var focusAction = composer.y()
                if (focusStateChanged || focusAction === composerCompanion.a()) {
                    focusAction = FocusChangeAction(focusState)
                    composer.r(focusAction)
                }
                composer.P()
                // The focus action wraps the clickable modifier, and FieldSemantics is applied on
                // top of both with false as the second argument.
                val fieldModifier = p2.o_2.f(
                    androidx.compose.ui.focus.b_2.a(clickableModifier, focusAction as Function1<Any?, Unit>),
                    false,
                    FieldSemantics,
                    1,
                    null,
                )
                // The field value is built from the current text of textState on every pass.
                // readText must not return null here either, or the !! throws.
                val fieldValue = k0_2(QuestionItemView.readText(textState)!!, 0L, null, 6, null)
                // AnswerValueChange receives the same hasError Ref and textState used above, so
                // anything it writes to them is what the next pass reads.
                val valueChange = AnswerValueChange(
                    isTextInput,
                    answer,
                    labelText,
                    noteRef,
                    titleRef,
                    item,
                    hasError,
                    textState,
                )
                // answerField gets the value, the change handler, the combined modifier,
                // isEnabled, showHint and item. It also gets AnswerFieldDecoration, which is built
                // from focusHolder and textState and passed through m1.c_2.b with -1758281950 and
                // true.
                QuestionItemView.answerField(
                    fieldValue,
                    valueChange,
                    fieldModifier,
                    isEnabled,
                    showHint,
                    item,
                    m1.c_2.b(
                        composer,
                        -1758281950,
                        true,
                        AnswerFieldDecoration(focusHolder, textState),
                    ) as Function2<Any?, Any?, Unit>,
                    composer,
                    1835008,
                    0,
                )
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Error message row
                val errorRowBase = androidx.compose.foundation.layout.l_2.n(
                    androidx.compose.foundation.layout.o_2.A(
                        androidx.compose.foundation.layout.o_2.h(
                            androidx.compose.foundation.c_2.b(
                                modifier,
                                o2.b_2.a(com.sap.ariba.mint.R.color.white, composer, 0),
                                null,
                                2,
                                null,
                            ),
                            0.0f,
                            1,
                            null,
                        ),
                        null,
                        false,
                        3,
                        null,
                    ),
                    0.0f,
                    0.0f,
                    0.0f,
                    o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_0, composer, 0),
                    7,
                    null,
                )
                // The error row's base uses the white color and dp_0 dimension resources, read
                // through o2.b_2.a and o2.f_2.a. Its constraint object is built from answerRef, so
                // this row comes right after the answer field in the chain.
                composer.x(1157296644)
                val answerRefChanged = composer.Q(answerRef)
                var errorRowConstraints = composer.y()
                if (answerRefChanged || errorRowConstraints === composerCompanion.a()) {
                    errorRowConstraints = ErrorRowConstraints(answerRef)
                    composer.r(errorRowConstraints)
                }
                composer.P()
                val errorRowModifier =
                    layoutScope.e(errorRowBase, errorRowRef, errorRowConstraints as Function1<Any?, Unit>)
                // Unlike the columns, this row opens with x(693286680), and its policy comes from
                // p0.c0_2.a with arrangement.f() and alignment.l(). It holds one inner column,
                // which is why two closing sequences follow its content.
                composer.x(693286680)
                val errorRowPolicy = p0.c0_2.a(arrangement.f(), alignment.l(), composer, 0)
                composer.x(-1323940314)
                val errorRowLocals = composer.p()
                val errorRowFactory = node.a()
                val errorRowContent = j2.w_2.c(errorRowModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(errorRowFactory)
                } else {
                    composer.q()
                }
                val errorRowUpdater = k3_2.a(composer)
                k3_2.c(errorRowUpdater, errorRowPolicy, node.d())
                k3_2.c(errorRowUpdater, errorRowLocals, node.f())
                errorRowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val errorColumnModifier = androidx.compose.foundation.layout.l_2.n(
                    androidx.compose.foundation.layout.o_2.A(
                        androidx.compose.foundation.layout.o_2.g(modifier, 1.0f),
                        null,
                        false,
                        3,
                        null,
                    ),
                    f3.g_2.m(8),
                    0.0f,
                    0.0f,
                    0.0f,
                    14,
                    null,
                )
                composer.x(-483455358)
                val errorColumnPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val errorColumnLocals = composer.p()
                val errorColumnFactory = node.a()
                val errorColumnContent = j2.w_2.c(errorColumnModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(errorColumnFactory)
                } else {
                    composer.q()
                }
                val errorColumnUpdater = k3_2.a(composer)
                k3_2.c(errorColumnUpdater, errorColumnPolicy, node.d())
                k3_2.c(errorColumnUpdater, errorColumnLocals, node.f())
                errorColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // errorVisible is read after the answer field block, so it holds the hasError
                // value computed earlier on this pass from textState or answer.
                val errorVisible = hasError.element
                // j0.c_2.c receives columnScope, the visibility flag, and ErrorMessageContent
                // passed through m1.c_2.b with -1566562753. ErrorMessageContent gets the answer
                // and text sources along with response, commentWrappers, commentFlow and noteFlow.
                j0.c_2.c(
                    columnScope,
                    errorVisible,
                    null,
                    null,
                    null,
                    null,
                    m1.c_2.b(
                        composer,
                        -1566562753,
                        true,
                        ErrorMessageContent(
                            isTextInput,
                            answer,
                            labelText,
                            noteRef,
                            titleRef,
                            item,
                            textState,
                            response,
                            commentWrappers,
                            commentFlow,
                            noteFlow,
                        ),
                    ) as Function3<Any?, Any?, Any?, Unit>,
                    composer,
                    1572870,
                    30,
                )
                // The first four calls match the inner column's four openings, and the next four
                // match the row's.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Hint row
                val hintRowBase = androidx.compose.foundation.layout.l_2.n(
                    androidx.compose.foundation.layout.o_2.h(
                        androidx.compose.foundation.c_2.b(
                            modifier,
                            o2.b_2.a(com.sap.ariba.mint.R.color.white, composer, 0),
                            null,
                            2,
                            null,
                        ),
                        0.0f,
                        1,
                        null,
                    ),
                    0.0f,
                    0.0f,
                    0.0f,
                    o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_0, composer, 0),
                    7,
                    null,
                )
                // The hint row's constraint object is built from errorRowRef. The error row itself
                // is emitted on every pass whatever errorVisible holds, so that reference always
                // belongs to a laid-out row.
                composer.x(1157296644)
                val errorRowRefChanged = composer.Q(errorRowRef)
                var hintRowConstraints = composer.y()
                if (errorRowRefChanged || hintRowConstraints === composerCompanion.a()) {
                    hintRowConstraints = HintRowConstraints(errorRowRef)
                    composer.r(hintRowConstraints)
                }
                composer.P()
                val hintRowModifier =
                    layoutScope.e(hintRowBase, hintRowRef, hintRowConstraints as Function1<Any?, Unit>)
                composer.x(693286680)
                val hintRowPolicy = p0.c0_2.a(arrangement.f(), alignment.l(), composer, 0)
                composer.x(-1323940314)
                val hintRowLocals = composer.p()
                val hintRowFactory = node.a()
                val hintRowContent = j2.w_2.c(hintRowModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(hintRowFactory)
                } else {
                    composer.q()
                }
                val hintRowUpdater = k3_2.a(composer)
                k3_2.c(hintRowUpdater, hintRowPolicy, node.d())
                k3_2.c(hintRowUpdater, hintRowLocals, node.f())
                hintRowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val hintColumnModifier = androidx.compose.foundation.layout.o_2.g(modifier, 1.0f)
                composer.x(-483455358)
                val hintColumnPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val hintColumnLocals = composer.p()
                val hintColumnFactory = node.a()
                val hintColumnContent = j2.w_2.c(hintColumnModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(hintColumnFactory)
                } else {
                    composer.q()
                }
                val hintColumnUpdater = k3_2.a(composer)
                k3_2.c(hintColumnUpdater, hintColumnPolicy, node.d())
                k3_2.c(hintColumnUpdater, hintColumnLocals, node.f())
                hintColumnContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // The hint's visibility comes from the showHint field alone; HintContent receives
                // only commentWrappers.
                val hintVisible = showHint
                j0.c_2.c(
                    columnScope,
                    hintVisible,
                    null,
                    null,
                    null,
                    null,
                    m1.c_2.b(
                        composer,
                        561774760,
                        true,
                        HintContent(commentWrappers),
                    ) as Function3<Any?, Any?, Any?, Unit>,
                    composer,
                    1572870,
                    30,
                )
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // Reference documents column
                composer.x(1157296644)
                // The column carrying referenceDocsRef is emitted on every pass, even when the
                // item has no docs, so AttachmentsConstraints below always refers to a laid-out
                // element.
                val hintRowRefChanged = composer.Q(hintRowRef)
                var referenceDocsConstraints = composer.y()
                if (hintRowRefChanged || referenceDocsConstraints === composerCompanion.a()) {
                    referenceDocsConstraints = ReferenceDocsConstraints(hintRowRef)
                    composer.r(referenceDocsConstraints)
                }
                composer.P()
                val referenceDocsModifier = layoutScope.e(
                    modifier,
                    referenceDocsRef,
                    referenceDocsConstraints as Function1<Any?, Unit>,
                )
                composer.x(-483455358)
                val referenceDocsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val referenceDocsLocals = composer.p()
                val referenceDocsFactory = node.a()
                val referenceDocsContent = j2.w_2.c(referenceDocsModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(referenceDocsFactory)
                } else {
                    composer.q()
                }
                val referenceDocsUpdater = k3_2.a(composer)
                k3_2.c(referenceDocsUpdater, referenceDocsPolicy, node.d())
                k3_2.c(referenceDocsUpdater, referenceDocsLocals, node.f())
                referenceDocsContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // x(64815943) is matched by the first P() after the if. The calls opened inside
                // the if are all matched inside it, so the counts balance whether or not docs are
                // shown.
                composer.x(64815943)
                val referenceDocs: Collection<AttachmentAnswer>? = item.referenceDocs
                // Null and empty referenceDocs both skip the inner column and ReferenceDocs.show.
                if (!(referenceDocs == null || referenceDocs.isEmpty())) {
                    composer.x(-483455358)
                    val docsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                    composer.x(-1323940314)
                    val docsLocals = composer.p()
                    val docsFactory = node.a()
                    val docsContent = j2.w_2.c(modifier)
                    if (composer.l() !is f1.e_2) {
                        f1.i_2.c()
                    }
                    composer.E()
                    if (composer.g()) {
                        composer.f(docsFactory)
                    } else {
                        composer.q()
                    }
                    val docsUpdater = k3_2.a(composer)
                    k3_2.c(docsUpdater, docsPolicy, node.d())
                    k3_2.c(docsUpdater, docsLocals, node.f())
                    docsContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.x(2058660585)
                    // Example: flags = 0x70380 keeps 0x380 and 0x70000, giving 0x380 or 0x9048 or
                    // 0x70000 = 0x793C8. Bits of flags outside 0x380, 0x70000 and 0x380000 are
                    // dropped, and 0x9048 is set regardless of flags.
                    ReferenceDocs.show(
                        navController,
                        item,
                        index,
                        response,
                        viewModel,
                        isTextInput,
                        labelText,
                        composer,
                        (flags and 0x380) or 0x9048 or (0x70000 and flags) or (flags and 0x380000),
                        0,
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

                // Attachments and comments column
                composer.x(1157296644)
                // The attachments column's constraint object is built from referenceDocsRef and
                // cached under the same rule as the earlier ones.
                val referenceDocsRefChanged = composer.Q(referenceDocsRef)
                var attachmentsConstraints = composer.y()
                if (referenceDocsRefChanged || attachmentsConstraints === composerCompanion.a()) {
                    attachmentsConstraints = AttachmentsConstraints(referenceDocsRef)
                    composer.r(attachmentsConstraints)
                }
                composer.P()
                val attachmentsModifier = layoutScope.e(
                    modifier,
                    attachmentsRef,
                    attachmentsConstraints as Function1<Any?, Unit>,
                )
                composer.x(-483455358)
                val attachmentsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val attachmentsLocals = composer.p()
                val attachmentsFactory = node.a()
                val attachmentsContent = j2.w_2.c(attachmentsModifier)
                if (composer.l() !is f1.e_2) {
                    f1.i_2.c()
                }
                composer.E()
                if (composer.g()) {
                    composer.f(attachmentsFactory)
                } else {
                    composer.q()
                }
                val attachmentsUpdater = k3_2.a(composer)
                k3_2.c(attachmentsUpdater, attachmentsPolicy, node.d())
                k3_2.c(attachmentsUpdater, attachmentsLocals, node.f())
                attachmentsContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // Only true shows the attachments and comments; null and false leave this
                // constrained column empty.
                if (item.allowAttachmentsAndComments != null && item.allowAttachmentsAndComments) {
                    // Example: flags = 0x70000 shifted left by 3 is 0x380000, which passes the
                    // 0x380000 mask, so the result is 0x39048 or 0x380000 = 0x3B9048. Bits of
                    // flags in 0x380000 move to 0x1C00000 the same way, while bits in 0x380 pass
                    // through unshifted.
                    AttachmentsAndComments.show(
                        navController,
                        item,
                        index,
                        response,
                        viewModel,
                        modifier,
                        isTextInput,
                        labelText,
                        composer,
                        (flags and 0x380) or 0x39048 or ((flags shl 3) and 0x380000) or
                            ((flags shl 3) and 0x1c00000),
                        0,
                    )
                }
                composer.P()
                composer.s()
                composer.P()
                composer.P()
            }
            // Only a difference from the value read before scope.d() hands onRecompose to h0_2.g;
            // an unchanged value skips the call.
            if (scope.c() != scopeId) {
                h0_2.g(onRecompose, composer, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

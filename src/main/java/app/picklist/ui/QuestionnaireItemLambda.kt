/*
 * Draws one questionnaire item as a stack of blocks: a numbered label with a star for required
 * items, a read-only choice field with an error row beneath it, an optional reference-docs
 * section, an optional attachments-and-comments section, and a multi-select dialog shown while
 * checkedState holds true. The class is a two-argument function that takes all its inputs as
 * constructor fields and is invoked with a composer and a flag word. The first four blocks are
 * placed through scope.e with references from scope.g(). The label is attached with
 * ParentTopConstraint, and each later one of those blocks uses a constraint built from the
 * previous block's reference. Constraints and three handlers are stored through y() and r and
 * rebuilt only when Q on a key is true or y() returns l_2.a.a(). Each block's opening x and E
 * calls are matched by closing P and s calls in the same order.
 */
package app.picklist.ui

import android.text.SpannableString

import androidx.compose.ui.Modifier
import androidx.core.text.HtmlCompat

import attachments.AttachmentsAndComments
import attachments.ReferenceDocs

import choicefield.ChoiceTextField

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

import components.QuestionLabel

import f1.f1_2
import f1.f3_2
import f1.h0_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n

import h3.k_2

import j2.w_2

import java.util.ArrayList

import kotlinx.coroutines.flow.v_2

import l2.h_2

import m1.c_2

import o4.m_2

import p0.e0_2

import app.questionnaire5.QuestionnaireViewModel

import x2.k0_2

import zm.c0_2

/**
 * Holds every value the item body reads as fixed constructor fields, so one instance can be
 * invoked again with a fresh composer and flag word; valueOwner is the only field this file
 * assigns to, and the other states are read through value on each pass, so a later pass sees their
 * current contents.
 */
class QuestionnaireItemLambda(
    private val valueOwner:        f1_2<Unit>,
    private val scope:             k_2,
    private val changedFlags:      Int,
    private val onRecompose:       () -> Unit,
    private val item:              ItemsItem,
    private val viewModel:         QuestionnaireViewModel,
    private val valueState:        f1_2<String>,
    private val checked:           Boolean,
    private val checkedState:      f1_2<Boolean>,
    private val isReadOnly:        Boolean,
    private val errorState:        f1_2<Boolean>,
    private val answerState:       f3_2<*>,
    private val navController:     m_2,
    private val index:             Int,
    private val response:          Response,
    private val isEditable:        Boolean,
    private val tag:               String,
    private val flags:             Int,
    private val selectedState:     f1_2<ArrayList<String>>,
    private val selectedItems:     ArrayList<String>,
    private val optionsA:          c0_2<Any?>,
    private val optionsB:          c0_2<Any?>,
    private val answer:            AnswersItem,
    private val errorFlow:         v_2<*>,
    private val validFlow:         v_2<*>,
    private val searchState:       f1_2<String>,
    private val hint:              String
) : Function2<l_2, Int, Unit> {

    /**
     * Runs the whole body only when the outer test passes, and otherwise just calls composer.J();
     * changedFlags, fixed at construction, feeds the scope bit test, while changed, given per
     * call, feeds the outer test.
     */
    override fun invoke(composer: l_2, changed: Int) {
        // Example: changed = 3 gives 3 and 0xB = 3, so the body runs whatever k() returns; changed
        // = 2 gives 2, so the body runs only when k() is false.
        if ((changed and 0xB) != 2 || !composer.k()) {
            // This n.V call and the n.U call at the end both depend on n.K(), so they run as a
            // pair; keep them together when moving code.
            if (n.K()) n.V(
                -1488813576, changed, -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
            )
            // Written on every pass that reaches the body, before any layout work starts.
            valueOwner.value = Unit
            // refStart is read before scope.d() and compared with scope.c() after every block is
            // emitted; onRecompose reaches h0_2.g only when the two values differ.
            val refStart = scope.c()
            scope.d()
            // Example: changedFlags = 0x380 gives 0x380 shr 3 = 0x70, and 0x70 = 0x70, or 8 =
            // 0x78; then 0x78 and 0xE = 8, so scopeDirty keeps 0x78 unchanged.
            val scopeChanged = (changedFlags shr 3) and 0x70 or 8
            val scopeDirty = if ((scopeChanged and 0xE) == 0) {
                scopeChanged or (if (composer.Q(scope)) 4 else 2)
            } else {
                scopeChanged
            }
            // With scopeDirty = 0x78, 0x78 and 0x5B = 0x58, which is not 18, so the layout branch
            // below runs.
            if ((scopeDirty and 0x5B) == 18 && composer.k()) {
                composer.J()
            } else {
                // Four references are taken in a fixed order: parentEnd places the label,
                // centerRef the choice field, anchorEnd the docs block and nextAnchor the comments
                // block; each constraint after the label's is built from the previous block's
                // reference, so reordering them changes which block each one attaches to.
                val refs = scope.g()
                val parentEnd    = refs.a()
                val centerRef    = refs.b()
                val anchorEnd    = refs.c()
                val nextAnchor   = refs.d()

                // ── Label ───────────────────────────────────────────────────────

                val labelModifier = scope.e(Modifier, parentEnd, ParentTopConstraint)
                // Each column opens with x(-483455358), x(-1323940314), E() and x(2058660585), and
                // closes with P(), s(), P(), P(); keep the counts matched so every x has its P and
                // the E has its s.
                composer.x(-483455358)
                val arrangement = p0.a_2.a
                val alignment = r1.b_2.a
                val labelPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val labelLocals = composer.p()
                val nodeFactory = h_2.f_4
                val labelConstructor = nodeFactory.a()
                val labelContent = w_2.c(labelModifier)
                // i_2.c() is called only when composer.l() is not an f1.e_2; execution then
                // continues to E() in either case.
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                // f receives the constructor only when g() is true, and q() is called on other
                // passes; the two k3_2.c writes below run in both cases.
                if (composer.g()) composer.f(labelConstructor) else composer.q()
                val labelUpdater = k3_2.a(composer)
                k3_2.c(labelUpdater, labelPolicy, nodeFactory.d())
                k3_2.c(labelUpdater, labelLocals, nodeFactory.f())
                // Content built from the modifier is invoked only after both k3_2.c writes, the
                // same order every block below uses.
                labelContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                val columnScope = p0.h_2.a
                // qualified number, then the HTML label with " *" for required questions
                val label = StringBuilder().append(item.getQualifiedNumber()).append("  ")
                    .append(
                        HtmlCompat.fromHtml(
                            StringBuilder().append(item.getLabel())
                                .append(if (item.getRequired() == true) " *" else "").toString(), 63
                        )
                    ).toString()
                // Example: qualified number 2.1, label Size and required true give "2.1  Size *";
                // with required false or null the star is left out, and fromHtml turns any markup
                // in the label into plain characters before they are appended.
                QuestionLabel.Text(label, viewModel, composer, 576)
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // ── Choice field + error row ────────────────────────────────────

                val fullWidth = androidx.compose.foundation.layout.o_2.h(Modifier, 0f, 1, null)
                // The field constraint is rebuilt and passed to r only when Q(parentEnd) is true
                // or y() returned l_2.a.a(); otherwise the object from y() is reused, and the same
                // keyed pattern guards each stored handler below.
                composer.x(1157296644)
                val parentEndChanged = composer.Q(parentEnd)
                var fieldConstraint = composer.y()
                if (parentEndChanged || fieldConstraint === l_2.a.a()) {
                    fieldConstraint = AnchorTopConstraint(parentEnd)
                    composer.r(fieldConstraint)
                }
                composer.P()
                // The full-width field column is placed on centerRef under a constraint built from
                // parentEnd, which ties the field to the label's reference.
                @Suppress("UNCHECKED_CAST")
                val fieldModifier = scope.e(fullWidth, centerRef, fieldConstraint as Function1<Any?, Unit>)
                composer.x(-483455358)
                val fieldPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val fieldLocals = composer.p()
                val fieldConstructor = nodeFactory.a()
                val fieldContent = w_2.c(fieldModifier)
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                if (composer.g()) composer.f(fieldConstructor) else composer.q()
                val fieldUpdater = k3_2.a(composer)
                k3_2.c(fieldUpdater, fieldPolicy, nodeFactory.d())
                k3_2.c(fieldUpdater, fieldLocals, nodeFactory.f())
                fieldContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // The field text is taken from valueState.value on each pass, so any write to
                // valueState appears on the next pass.
                val fieldValue = k0_2(valueState.value, 0L, null, 6, null)
                val fieldSemantics = p2.o_2.f(Modifier, false, ReadOnlyChoiceFieldTestTag, 1, null)
                composer.x(1157296644)
                // onValueChange is keyed on valueState alone.
                val valueChanged = composer.Q(valueState)
                var onValueChange = composer.y()
                if (valueChanged || onValueChange === l_2.a.a()) {
                    onValueChange = TextChangeHandler(valueState)
                    composer.r(onValueChange)
                }
                composer.P()
                composer.x(511388516)
                // The two Q results are combined with or, so a change reported for either checked
                // or checkedState rebuilds onClick.
                val clickChanged = composer.Q(checked) or composer.Q(checkedState)
                var onClick = composer.y()
                if (clickChanged || onClick === l_2.a.a()) {
                    onClick = SetFlagIfEnabled(checked, checkedState)
                    composer.r(onClick)
                }
                composer.P()
                // isReadOnly and checked reach the field directly, and the content lambda from
                // c_2.b wraps valueState, checked and errorState; the trailing integers are passed
                // through as given.
                @Suppress("UNCHECKED_CAST")
                ChoiceTextField.ReadOnlyField(
                    item,
                    fieldValue,
                    onValueChange as Function1<Any?, Unit>,
                    fieldSemantics,
                    onClick as () -> Unit,
                    checked,
                    false,
                    0L,
                    true,
                    isReadOnly,
                    c_2.b(composer, -364557488, true, SelectedValueText(valueState, checked, errorState)) as Function2<Any?, Any?, Unit>,
                    composer,
                    102_236_168,
                    6,
                    128
                )
                // rowModifier combines a background from R.color.white, full width, and the
                // R.dimen.dp_5 and R.dimen.dp_8 sizes, each resource resolved through composer on
                // every pass.
                val rowModifier = androidx.compose.foundation.layout.l_2.n(
                    androidx.compose.foundation.layout.o_2.h(
                        androidx.compose.foundation.c_2.b(Modifier, o2.b_2.a(R.color.white, composer, 0), null, 2, null),
                        0f, 1, null
                    ),
                    0f,
                    o2.f_2.a(R.dimen.dp_5, composer, 0),
                    0f,
                    o2.f_2.a(R.dimen.dp_8, composer, 0),
                    5, null
                )
                val rowArrangement = arrangement.d()
                composer.x(693286680)
                // Unlike the columns, this row takes its policy from p0.c0_2 with arrangement.d()
                // and alignment.l(), and its group opens with x(693286680).
                val rowPolicy = p0.c0_2.a(rowArrangement, alignment.l(), composer, 6)
                composer.x(-1323940314)
                val rowLocals = composer.p()
                val rowConstructor = nodeFactory.a()
                val rowContent = w_2.c(rowModifier)
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                if (composer.g()) composer.f(rowConstructor) else composer.q()
                val rowUpdater = k3_2.a(composer)
                k3_2.c(rowUpdater, rowPolicy, nodeFactory.d())
                k3_2.c(rowUpdater, rowLocals, nodeFactory.f())
                rowContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // j0.c_2.e receives isReadOnly and a content lambda built around answerState;
                // besides onConfirm, this is the only use of answerState in the file.
                @Suppress("UNCHECKED_CAST")
                j0.c_2.e(
                    e0_2.a,
                    isReadOnly,
                    null,
                    null,
                    null,
                    null,
                    c_2.b(composer, -663833148, true, AnimatedErrorText(answerState)) as Function3<Any?, Any?, Any?, Unit>,
                    composer,
                    1_572_870,
                    30
                )
                // The error row sits inside the field column, so the row's four closing calls come
                // first and the field column's four follow right after.
                composer.P()
                composer.s()
                composer.P()
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // ── Reference docs preview ──────────────────────────────────────

                composer.x(1157296644)
                val centerRefChanged = composer.Q(centerRef)
                var docsConstraint = composer.y()
                if (centerRefChanged || docsConstraint === l_2.a.a()) {
                    docsConstraint = BelowFieldConstraint(centerRef)
                    composer.r(docsConstraint)
                }
                composer.P()
                @Suppress("UNCHECKED_CAST")
                val docsModifier = scope.e(Modifier, anchorEnd, docsConstraint as Function1<Any?, Unit>)
                composer.x(-483455358)
                val docsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val docsLocals = composer.p()
                val docsConstructor = nodeFactory.a()
                val docsContent = w_2.c(docsModifier)
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                if (composer.g()) composer.f(docsConstructor) else composer.q()
                val docsUpdater = k3_2.a(composer)
                k3_2.c(docsUpdater, docsPolicy, nodeFactory.d())
                k3_2.c(docsUpdater, docsLocals, nodeFactory.f())
                docsContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // This x and the P after the if are emitted whether or not docs exist, so the
                // group count is the same for both outcomes.
                composer.x(-505034983)
                val docs = item.getReferenceDocs()
                // Null and empty lists are treated alike: the section and its inner column are
                // skipped.
                if (!docs.isNullOrEmpty()) {
                    composer.x(-483455358)
                    val listPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                    composer.x(-1323940314)
                    val listLocals = composer.p()
                    val listConstructor = nodeFactory.a()
                    val listContent = w_2.c(Modifier)
                    if (composer.l() !is f1.e_2) i_2.c()
                    composer.E()
                    if (composer.g()) composer.f(listConstructor) else composer.q()
                    val listUpdater = k3_2.a(composer)
                    k3_2.c(listUpdater, listPolicy, nodeFactory.d())
                    k3_2.c(listUpdater, listLocals, nodeFactory.f())
                    listContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                    composer.x(2058660585)
                    // Example of the flag word: flags = 0 gives 0x9048, and flags = 0x380 gives
                    // 0x93C8; only bits of flags inside 0x380, 0x70000 and 0x380000 pass through.
                    ReferenceDocs.Section(
                        navController,
                        item,
                        index,
                        response,
                        viewModel,
                        isEditable,
                        tag,
                        composer,
                        (flags and 0x380000) or ((flags and 0x380) or 0x9048 or (flags and 0x70000)),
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

                // ── Attachments and comments ────────────────────────────────────

                composer.x(1157296644)
                // The comments constraint is made by TextChangeHandlerCopy from anchorEnd, the
                // docs block's reference, and the comments column is placed on nextAnchor.
                val anchorEndChanged = composer.Q(anchorEnd)
                var commentsConstraint = composer.y()
                if (anchorEndChanged || commentsConstraint === l_2.a.a()) {
                    commentsConstraint = TextChangeHandlerCopy(anchorEnd)
                    composer.r(commentsConstraint)
                }
                composer.P()
                @Suppress("UNCHECKED_CAST")
                val commentsModifier = scope.e(Modifier, nextAnchor, commentsConstraint as Function1<Any?, Unit>)
                composer.x(-483455358)
                val commentsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val commentsLocals = composer.p()
                val commentsConstructor = nodeFactory.a()
                val commentsContent = w_2.c(commentsModifier)
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                if (composer.g()) composer.f(commentsConstructor) else composer.q()
                val commentsUpdater = k3_2.a(composer)
                k3_2.c(commentsUpdater, commentsPolicy, nodeFactory.d())
                k3_2.c(commentsUpdater, commentsLocals, nodeFactory.f())
                commentsContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // As in the docs block, this group wraps the condition, so it is emitted for both
                // outcomes.
                composer.x(-505034170)
                // A null flag counts as false, so the section appears only when the item sets it
                // to true.
                if (item.getAllowAttachmentsAndComments() == true) {
                    // Here flags is shifted left by 3 before masking: flags = 0x70000 becomes
                    // 0x380000, giving 0x39048 or 0x380000 = 0x3B9048, while flags = 0 gives
                    // 0x39048.
                    AttachmentsAndComments.Section(
                        navController,
                        item,
                        index,
                        response,
                        viewModel,
                        Modifier,
                        isEditable,
                        tag,
                        composer,
                        (flags and 0x380) or 0x39048 or ((flags shl 3) and 0x380000) or ((flags shl 3) and 0x1C00000),
                        0
                    )
                }
                composer.P()
                composer.P()
                composer.s()
                composer.P()
                composer.P()

                // ── Selecting Values ────────────────────────────────────────────

                val selectModifier = androidx.compose.foundation.layout.o_2.h(Modifier, 0f, 1, null)
                // The selection column gets no reference from scope.e, only a full-width modifier,
                // so it is not chained to the blocks above.
                composer.x(-483455358)
                val selectPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
                composer.x(-1323940314)
                val selectLocals = composer.p()
                val selectConstructor = nodeFactory.a()
                val selectContent = w_2.c(selectModifier)
                if (composer.l() !is f1.e_2) i_2.c()
                composer.E()
                if (composer.g()) composer.f(selectConstructor) else composer.q()
                val selectUpdater = k3_2.a(composer)
                k3_2.c(selectUpdater, selectPolicy, nodeFactory.d())
                k3_2.c(selectUpdater, selectLocals, nodeFactory.f())
                selectContent.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
                composer.x(2058660585)
                // Read on every pass, even while the dialog is closed; a null flag counts as
                // false.
                val supportsOther = item.getAllowValueOtherThanAcceptableValues() == true
                // The dialog exists only while checkedState.value is true; checkedState is also a
                // key for onClick above and for onCancel below.
                if (checkedState.value) {
                    val str = SpannableString(o2.h_2.a(R.string.PLEASE_SELECT, composer, 0))
                    // The span covers characters 0 to 8, so the PLEASE_SELECT text must be at
                    // least 8 characters long, or SpannableString throws
                    // IndexOutOfBoundsException.
                    str.setSpan(1, 0, 8, 33)
                    val title = str.toString()
                    // getAcceptableValues() must be non-null whenever the dialog is open, since !!
                    // throws NullPointerException on null.
                    val options = item.getAcceptableValues()!!
                    val selectedOptions = selectedState.value
                    // onConfirm is built again on every pass while the dialog is open, rather than
                    // stored through y() and r like onCancel, and it carries sixteen of the
                    // constructor fields.
                    val onConfirm = SelectionChangeHandler(
                        selectedState, valueState, selectedItems,
                        isEditable, viewModel, tag,
                        optionsA, optionsB, item, response,
                        answerState, answer, errorFlow, validFlow,
                        searchState, hint
                    )
                    // onCancel is keyed on checkedState alone.
                    composer.x(1157296644)
                    val cancelChanged = composer.Q(checkedState)
                    var onCancel = composer.y()
                    if (cancelChanged || onCancel === l_2.a.a()) {
                        onCancel = ClearFlagAction(checkedState)
                        composer.r(onCancel)
                    }
                    composer.P()
                    // The current selection passed in is selectedState.value, the list object read
                    // on this pass.
                    @Suppress("UNCHECKED_CAST")
                    MultipleSelectPickList.showMultiSelectDialog(
                        item,
                        viewModel,
                        title,
                        options,
                        selectedOptions,
                        onConfirm,
                        supportsOther,
                        onCancel as () -> Unit,
                        composer,
                        0x9048
                    )
                }
                composer.P()
                composer.s()
                composer.P()
                composer.P()
            }

            // Placed after every block, so the comparison sees whatever scope.c() returns once the
            // body is done; onRecompose is handed to h0_2.g and never invoked directly here.
            if (scope.c() != refStart) h0_2.g(onRecompose, composer, 0)
            if (n.K()) n.U()
        } else {
            // This branch emits no layout and only calls J().
            composer.J()
        }
    }
}

/*
 * Builds one pick-list question card as a constrained layout of four stacked regions: title,
 * answer, reference documents, and comments with attachments. Each region after the title gets a
 * placement lambda anchored to the reference above it, giving the chain titleRef → answerRef →
 * referenceDocsRef → commentsRef. The answer region shows the single-select pick list and can add
 * a date picker or a free-text field for an "other" value. valueState holds the picked value and
 * pickerState the free text; both are read here and handed to the handler objects that write them.
 * scope.c() is read before building and again after, and a change passes onRelayout on.
 */
package app.questionnaire.ui

import androidx.compose.ui.e_2
import androidx.core.text.HtmlCompat
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import f1.f1_2
import f1.f3_2
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import f3.s_2
import h3.k_2
import j2.w_2
import l2.h_2
import m1.c_2
import o4.m_2
import questionnaire.attachment.AttachmentComponent
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.compose.components.ComposableUtilsKt
import questionnaire.compose.theme.textFieldColors
import app.questionnaire.model.AnswerType
import questionnaire.ui.DatePickerSingleSelectOtherPickList
import app.questionnaire5.QuestionnaireViewModel
import x2.k0_2
import zm.c0_2

/**
 * A two-argument function object: invoke takes an l_2 and a changed-flags Int and builds the card
 * from the constructor values. valueState, pickerState, commentFlow and hasAttachment are shared
 * with the handler objects built inside invoke, so a write made through a handler is seen on the
 * next invoke. mask and errorState are used only as bit sources: mask feeds the dirty flags, and
 * masked bits of errorState are forwarded to the date picker, attachment and comment components.
 */
class QuestionItemContent(
    private val isEditable: f1_2<Unit>,
    private val scope: k_2,
    private val mask: Int,
    private val onRelayout: () -> Unit,
    private val item: ItemsItem,
    private val viewModel: QuestionnaireViewModel,
    private val valueState: f1_2<String>,
    private val isReadOnly: Boolean,
    private val isDisabled: Boolean,
    private val answer: AnswersItem,
    private val navController: m_2,
    private val index: Int,
    private val response: Response,
    private val isRequired: Boolean,
    private val errorState: Int,
    private val pickerState: f1_2<String>,
    private val attachmentStreams: String,
    private val label: c0_2,
    private val attachmentMaps: c0_2,
    private val labelMap: u1.f_2,
    private val commentFlow: f1_2<Boolean>,
    private val hasAttachment: f1_2<Boolean>,
    private val attachmentIndex: f3_2
) : (l_2, Int) -> Unit {
    override fun invoke(it: l_2, changed: Int) {
        // Worked case: changed = 2 gives 2 and 0xb = 2, so when it.k() is also true the whole body
        // is skipped. changed = 3 gives 3, so the card is built.
        if ((changed and 0xb) == 2 && it.k()) {
            it.J()
        } else {
            // n.V here and n.U at the end are each guarded by their own n.K() test.
            if (n.K()) {
                n.V(
                    -1488813576, changed, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:157)"
                )
            }
            isEditable.value = Unit
            // Recorded before scope.d() and before any region is built, so the check at the end
            // can tell whether building changed scope.c().
            val helpersHashCode = scope.c()
            scope.d()
            // Worked values: mask = 0x380 gives (0x70 and 0x70) or 8 = 0x78, and mask = 0 gives 8.
            // Bit 8 is always set here.
            val dirty = ((mask shr 3) and 0x70) or 8
            // With dirty = 0x78, dirty and 0xe = 8, which is not zero, so scopeDirty stays 0x78
            // and it.Q(scope) is not consulted.
            val scopeDirty = if ((dirty and 0xe) == 0) dirty or (if (it.Q(scope)) 4 else 2) else dirty
            // Worked case: scopeDirty = 8 gives 8 and 0x5b = 8, and 0x78 gives 0x58. Neither
            // equals 18, so the regions are built.
            if ((scopeDirty and 0x5b) == 18 && it.k()) {
                it.J()
            } else {
                // The four references come from a single scope.g() result, so they belong to the
                // same set that the placement lambdas below refer to.
                val refs = scope.g()
                val titleRef = refs.a()
                val answerRef = refs.b()
                val referenceDocsRef = refs.c()
                val commentsRef = refs.d()
                val modifierCompanion = e_2.a_5

                // Question number and label
                val titleModifier = scope.e(modifierCompanion, titleRef, TitleConstraints)
                it.x(-483455358)
                val arrangement = p0.a_2.a
                val vertical = arrangement.g()
                val alignment = r1.b_2.a
                val titlePolicy = p0.f_2.a(vertical, alignment.k(), it, 0)
                it.x(-1323940314)
                val titleLocals = it.p()
                val nodeFactory = h_2.f_4
                val titleConstructor = nodeFactory.a()
                val titleContent = w_2.c(titleModifier)
                if (it.l() !is f1.e_2) {
                    i_2.c()
                }
                it.E()
                if (it.g()) {
                    it.f(titleConstructor)
                } else {
                    it.q()
                }
                val titleUpdater = k3_2.a(it)
                k3_2.c(titleUpdater, titlePolicy, nodeFactory.d())
                k3_2.c(titleUpdater, titleLocals, nodeFactory.f())
                titleContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                it.x(2058660585)
                val columnScope = p0.h_2.a
                // Example: qualifiedNumber "1.2", label "Name" and required true give "1.2  Name
                // *". " *" is appended before HTML parsing, so it becomes part of the parsed text,
                // and a null required counts as not required. Flag 63 is HtmlCompat's compact
                // mode.
                val cid = "${item.qualifiedNumber}  ${HtmlCompat.fromHtml(item.label + if (item.required == true) " *" else "", 63)}"
                ComposableUtilsKt.questionLabel(cid, viewModel, it, 0x240)
                it.P()
                it.s()
                it.P()
                it.P()

                // Answer area, placed below the title
                val answerWidth = androidx.compose.foundation.layout.o_2.h(modifierCompanion, 0.0f, 1, null)
                it.x(1157296644)
                val titleChanged = it.Q(titleRef)
                var answerConstraints = it.y()
                // AnswerConstraints captures titleRef, so it is rebuilt and stored when titleRef
                // changes or nothing is stored yet; otherwise the stored lambda is reused.
                if (titleChanged || answerConstraints == l_2.a.a()) {
                    answerConstraints = AnswerConstraints(titleRef)
                    it.r(answerConstraints)
                }
                it.P()
                // The cached value is cast back to the lambda type, because the stored slot holds
                // it as Any.
                val answerModifier = scope.e(answerWidth, answerRef, answerConstraints as (Any?) -> Unit)
                it.x(-483455358)
                val answerPolicy = p0.f_2.a(arrangement.g(), alignment.k(), it, 0)
                it.x(-1323940314)
                val answerLocals = it.p()
                val answerConstructor = nodeFactory.a()
                val answerContent = w_2.c(answerModifier)
                if (it.l() !is f1.e_2) {
                    i_2.c()
                }
                it.E()
                if (it.g()) {
                    it.f(answerConstructor)
                } else {
                    it.q()
                }
                val answerUpdater = k3_2.a(it)
                k3_2.c(answerUpdater, answerPolicy, nodeFactory.d())
                k3_2.c(answerUpdater, answerLocals, nodeFactory.f())
                answerContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                it.x(2058660585)
                // The pick list's text comes from valueState on every invoke, so a write to
                // valueState by PickListValueChange shows up on the next pass.
                val textFieldValue = k0_2(valueState.value, 0L, null, 6, null)
                val pickListModifier = p2.o_2.f(modifierCompanion, false, PickListSemantics, 1, null)
                // PickListValueChange gets the answer, required flag, attachment values and item,
                // so choosing a value can update the answer as well as valueState.
                val onValueChange = PickListValueChange(
                    valueState, answer, isRequired, attachmentStreams, label, attachmentMaps, item
                )
                val onExpandedChange = PickListExpandedChange(labelMap, isReadOnly, commentFlow)
                // isReadOnly is passed in two argument positions, and isDisabled is passed
                // separately. The trailing icon reads valueState, isReadOnly and hasAttachment.
                SingleSelectPickList(
                    item, textFieldValue, onValueChange, pickListModifier, onExpandedChange, isReadOnly, isReadOnly,
                    0L, true, isDisabled,
                    c_2.b(it, -1978101699, true, PickListTrailingIcon(valueState, isReadOnly, hasAttachment))
                            as (Any?, Any?) -> Unit,
                    it, 100663304, 6, 128
                )
                it.x(-436335991)
                val currentValue = valueState.value
                // Precondition: item.acceptableValues must not be null, or the !! throws a
                // NullPointerException while the card is being built.
                val acceptableValues = item.acceptableValues!!
                // The last acceptable value is the "other" choice
                if (currentValue == om.r_2.p0(acceptableValues)) {
                    val selectedValue = valueState.value
                    // Throws if ApplicationState has no current value. The context is only needed
                    // to look up the localized R.string.OTHER text.
                    val context = ApplicationState.Companion.get()!!
                    // The extra field appears only when three checks pass: the value matches that
                    // acceptable value, it equals the localized OTHER string, and
                    // allowValueOtherThanAcceptableValues is exactly true. A null flag counts as
                    // false.
                    if (selectedValue == context.getString(R.string.OTHER)
                        && item.allowValueOtherThanAcceptableValues == true
                    ) {
                        if (item.answerType == AnswerType.Date.value) {
                            it.x(-436335576)
                            // If the stored answer is still one of the acceptable values, such as
                            // the other choice itself, it is replaced with an empty String before
                            // the date picker reads the answer.
                            if (item.acceptableValues!!.contains(answer.answer)) {
                                answer.answer = String()
                            }
                            DatePickerSingleSelectOtherPickList(
                                navController as o4.w_2, item, index, response, viewModel, isRequired, it,
                                (errorState and 0x380) or 0x9048 or (errorState and 0x70000)
                            )
                            it.P()
                        } else {
                            it.x(-436334793)
                            it.x(-492369756)
                            // The focus requester is created on the first pass only and stored, so
                            // later passes reuse the same instance that the modifier below is
                            // bound to.
                            var rememberedRequester = it.y()
                            if (rememberedRequester == l_2.a.a()) {
                                rememberedRequester = androidx.compose.ui.focus.l_2()
                                it.r(rememberedRequester)
                            }
                            it.P()
                            val focusRequester = rememberedRequester as androidx.compose.ui.focus.l_2
                            // Order of wrapping: full-width modifier, then the focusRequester,
                            // then the OtherFieldFocusChange handler built from item, pickerState
                            // and response, then the OtherFieldSemantics block.
                            val otherFieldModifier = p2.o_2.f(
                                androidx.compose.ui.focus.b_2.a(
                                    androidx.compose.ui.focus.m_2.a(
                                        androidx.compose.foundation.layout.o_2.h(modifierCompanion, 0.0f, 1, null),
                                        focusRequester
                                    ),
                                    OtherFieldFocusChange(item, pickerState, response)
                                ),
                                false, OtherFieldSemantics, 1, null
                            )
                            // The colors depend only on isReadOnly; the other three arguments are
                            // fixed.
                            val colors = textFieldColors(isReadOnly, true, false, false, it, 432, 8)
                            val otherValue = pickerState.value
                            // Text size 18 with R.font.roboto_regular; every other style argument
                            // is left at its default.
                            val textStyle = r2.h0_2(
                                0L, s_2.d(18), null, null, null,
                                w2.m_2.a(w2.q_2.b(R.font.roboto_regular, null, 0, 0, 14, null)),
                                null, 0L, null, null, null, 0L, null, null, null, null, null, 0L, null, null, null,
                                null, null, null, 16777181, null
                            )
                            // The free-text field shows pickerState.value. Edits go through
                            // OtherFieldValueChange, which gets the same answer and attachment
                            // values as the pick list's handler. The placeholder is built from
                            // isReadOnly.
                            z0.h3_2.a(
                                otherValue,
                                OtherFieldValueChange(
                                    pickerState, isRequired, item, response, answer, attachmentStreams, label,
                                    attachmentMaps
                                ),
                                otherFieldModifier,
                                false, false, textStyle, null,
                                c_2.b(it, -1319641522, true, OtherFieldPlaceholder(isReadOnly)) as (Any?, Any?) -> Unit,
                                null, null, false, null, null, null, true, 0, 0, null, null, colors, it, 12582912,
                                24576, 507736
                            )
                            it.P()
                        }
                    }
                }
                it.P()

                // White row below the answer
                val rowModifier = androidx.compose.foundation.layout.l_2.n(
                    androidx.compose.foundation.layout.o_2.h(
                        androidx.compose.foundation.c_2.b(
                            modifierCompanion, o2.b_2.a(R.color.white, it, 0), null, 2, null
                        ),
                        0.0f, 1, null
                    ),
                    0.0f,
                    o2.f_2.a(R.dimen.dp_5, it, 0), 0.0f,
                    o2.f_2.a(R.dimen.dp_8, it, 0), 5, null
                )
                val horizontal = arrangement.d()
                it.x(693286680)
                val rowPolicy = p0.c0_2.a(horizontal, alignment.l(), it, 6)
                it.x(-1323940314)
                val rowLocals = it.p()
                val rowConstructor = nodeFactory.a()
                val rowContent = w_2.c(rowModifier)
                if (it.l() !is f1.e_2) {
                    i_2.c()
                }
                it.E()
                if (it.g()) {
                    it.f(rowConstructor)
                } else {
                    it.q()
                }
                val rowUpdater = k3_2.a(it)
                k3_2.c(rowUpdater, rowPolicy, nodeFactory.d())
                k3_2.c(rowUpdater, rowLocals, nodeFactory.f())
                rowContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                it.x(2058660585)
                val rowScope = p0.e0_2.a
                // The row body comes from AttachmentRowContent, which reads attachmentIndex, and
                // is passed on with isDisabled.
                val rowBody = c_2.b(it, 2076902217, true, AttachmentRowContent(attachmentIndex))
                j0.c_2.e(
                    rowScope, isDisabled, null, null, null, null, rowBody as (Any?, Any?, Any?) -> Unit, it,
                    1572870, 30
                )
                it.P()
                it.s()
                it.P()
                it.P()
                it.P()
                it.s()
                it.P()
                it.P()

                // Reference documents, placed below the answer
                it.x(1157296644)
                // Same caching rule as the answer region, keyed on answerRef: a new answer
                // reference rebuilds ReferenceDocsConstraints.
                val answerChanged = it.Q(answerRef)
                var referenceDocsConstraints = it.y()
                if (answerChanged || referenceDocsConstraints == l_2.a.a()) {
                    referenceDocsConstraints = ReferenceDocsConstraints(answerRef)
                    it.r(referenceDocsConstraints)
                }
                it.P()
                val referenceDocsModifier = scope.e(
                    modifierCompanion, referenceDocsRef, referenceDocsConstraints as (Any?) -> Unit
                )
                it.x(-483455358)
                val referenceDocsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), it, 0)
                it.x(-1323940314)
                val referenceDocsLocals = it.p()
                val referenceDocsConstructor = nodeFactory.a()
                val referenceDocsContent = w_2.c(referenceDocsModifier)
                if (it.l() !is f1.e_2) {
                    i_2.c()
                }
                it.E()
                if (it.g()) {
                    it.f(referenceDocsConstructor)
                } else {
                    it.q()
                }
                val referenceDocsUpdater = k3_2.a(it)
                k3_2.c(referenceDocsUpdater, referenceDocsPolicy, nodeFactory.d())
                k3_2.c(referenceDocsUpdater, referenceDocsLocals, nodeFactory.f())
                referenceDocsContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                it.x(2058660585)
                it.x(-1723004570)
                val referenceDocs: Collection<AttachmentAnswer>? = item.referenceDocs
                // When referenceDocs is null or empty, the constrained container is still placed
                // but holds nothing, so the comments region stays anchored to it.
                if (referenceDocs != null && !referenceDocs.isEmpty()) {
                    it.x(-483455358)
                    val docsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), it, 0)
                    it.x(-1323940314)
                    val docsLocals = it.p()
                    val docsConstructor = nodeFactory.a()
                    val docsContent = w_2.c(modifierCompanion)
                    if (it.l() !is f1.e_2) {
                        i_2.c()
                    }
                    it.E()
                    if (it.g()) {
                        it.f(docsConstructor)
                    } else {
                        it.q()
                    }
                    val docsUpdater = k3_2.a(it)
                    k3_2.c(docsUpdater, docsPolicy, nodeFactory.d())
                    k3_2.c(docsUpdater, docsLocals, nodeFactory.f())
                    docsContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                    it.x(2058660585)
                    AttachmentComponent(
                        navController, item, index, response, viewModel, isRequired, attachmentStreams, it,
                        (errorState and 0x380) or 0x9048 or (errorState and 0x70000) or (errorState and 0x380000),
                        0
                    )
                    it.P()
                    it.s()
                    it.P()
                    it.P()
                }
                it.P()
                it.P()
                it.s()
                it.P()
                it.P()

                // Comments and attachments, placed below the reference documents
                it.x(1157296644)
                // Keyed on referenceDocsRef, which completes the vertical chain title → answer →
                // reference documents → comments.
                val referenceDocsChanged = it.Q(referenceDocsRef)
                var commentsConstraints = it.y()
                if (referenceDocsChanged || commentsConstraints == l_2.a.a()) {
                    commentsConstraints = CommentsConstraints(referenceDocsRef)
                    it.r(commentsConstraints)
                }
                it.P()
                val commentsModifier = scope.e(modifierCompanion, commentsRef, commentsConstraints as (Any?) -> Unit)
                it.x(-483455358)
                val commentsPolicy = p0.f_2.a(arrangement.g(), alignment.k(), it, 0)
                it.x(-1323940314)
                val commentsLocals = it.p()
                val commentsConstructor = nodeFactory.a()
                val commentsContent = w_2.c(commentsModifier)
                if (it.l() !is f1.e_2) {
                    i_2.c()
                }
                it.E()
                if (it.g()) {
                    it.f(commentsConstructor)
                } else {
                    it.q()
                }
                val commentsUpdater = k3_2.a(it)
                k3_2.c(commentsUpdater, commentsPolicy, nodeFactory.d())
                k3_2.c(commentsUpdater, commentsLocals, nodeFactory.f())
                commentsContent.invoke(i2_2.a(i2_2.b(it)), it, 0)
                it.x(2058660585)
                // Shown only when allowAttachmentsAndComments is exactly true; null or false
                // leaves the container empty.
                if (item.allowAttachmentsAndComments == true) {
                    CommentAttachmentComponent(
                        navController, item, index, response, viewModel, modifierCompanion, isRequired,
                        attachmentStreams, it,
                        (errorState and 0x380) or 0x39048 or ((errorState shl 3) and 0x380000) or
                                ((errorState shl 3) and 0x1c00000),
                        0
                    )
                }
                it.P()
                it.s()
                it.P()
                it.P()
            }
            // onRelayout is handed to f1.h0_2.g only when building the regions changed scope.c()
            // from the value read at the start.
            if (scope.c() != helpersHashCode) {
                f1.h0_2.g(onRelayout, it, 0)
            }
            if (n.K()) {
                n.U()
            }
        }
    }
}

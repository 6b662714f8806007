/*
 * Renders one questionnaire item's attachment section inside a ConstraintLayout scope: a title
 * column, then one content column linked below it, and afterwards a request for new constraints if
 * the registered helpers changed. The content is chosen from showAttachments, the item's answer
 * type and layoutInfo.element. It is one of four things: an editable picker with inline reference
 * documents, an editable picker that hands references to attachmentContent, a reference list whose
 * rows show a Toast, or a read-only view of the answer's stored file name. The editable paths
 * share state with the caller: expandedState holds the picked document's last path segment,
 * textState tells whether a file is already selected, and invalidState is rewritten on every
 * composition from those two and decides whether the picked name or the picker button shows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import app.questionnaire.model.AnswerType
import app.questionnaire4.TextUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Carries everything one attachment item needs for a composition, and is composed by calling the
 * instance, since invoke is the composable entry point. The values invoke reads fall into three
 * groups: item data (item, answer, response, index, tag), handles passed on to the comment
 * component (navController, viewModel, readOnly), and mutable states shared with the caller that
 * invoke both reads and writes.
 */
class AnswerAttachmentContent(
    private val recomposeState: MutableState<Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val updateConstraints: () -> Unit,
    private val showAttachments: Boolean,
    private val item: ItemsItem,
    private val layoutInfo: Ref.BooleanRef,
    private val viewModel: QuestionnaireViewModel,
    private val expandedState: MutableState<String?>,
    private val invalidState: MutableState<Boolean>,
    private val textState: State<String?>,
    private val navController: NavHostController,
    private val index: Int,
    private val response: Response,
    private val readOnly: Boolean,
    private val tag: String,
    private val flags: Int,
    private val context: Context,
    private val answer: AnswersItem,
    private val pickerA: Ref.IntRef,
    private val pickerB: Ref.IntRef,
    private val hasError: State<Boolean>,
    private val stateFlowA: MutableStateFlow<Unit>,
    private val stateFlowB: MutableStateFlow<Unit>,
    private val stateL: MutableState<Unit>,
    private val stateM: MutableState<Unit>,
    private val stateN: MutableState<Unit>,
    private val fileStreams: State<HashMap<String, InputStream>?>,
    private val showDialog: MutableState<Boolean>,
    private val labels: Array<String>
) {
    /**
     * Creates two refs, composes the title, then exactly one of five content branches tested in
     * order; the first matching condition wins. For example, showAttachments true with an
     * Attachment answer type never reaches the layoutInfo branches, whatever layoutInfo.element
     * holds.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        recomposeState.value = Unit
        // Helpers are registered again on every pass; a changed hash asks for a new measurement
        val constraintCount: Int = constraintScope.helpersHashCode
        // Clearing the scope before creating refs makes the hash read at the end reflect only the
        // helpers registered in this pass, which the comparison after the branches relies on.
        constraintScope.reset()
        with(constraintScope) {
            // The title is constrained to the parent's top and every content column to the title's
            // bottom, so content always stacks under the title.
            val (titleRef, contentRef) = createRefs()
            Column(Modifier.constrainAs(titleRef) { top.linkTo(parent.top) }) {
                // Builds the number, two spaces, then the label passed through HtmlCompat in
                // compact mode, with " *" appended before parsing for required items.
                // Interpolation turns the Spanned into plain text, so number "1.2", label
                // "<b>Name</b>" and required true give "1.2  Name *".
                val title: String =
                    "${item.getQualifiedNumber()}  ${
                        HtmlCompat.fromHtml(
                            item.getLabel() + (if (item.getRequired() == true) " *" else ""),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    }"
                // The label is drawn in every case except showAttachments true with a
                // non-Attachment answer type, where the title column stays empty.
                if (!showAttachments) {
                    TextUtil.attachmentLabel(title, viewModel)
                } else if (showAttachments && item.getAnswerType() == AnswerType.Attachment.value) {
                    TextUtil.attachmentLabel(title, viewModel)
                }
            }
            // First branch: an editable attachment answer, with reference documents listed inline
            // above the picker and a dialog per document row.
            if (showAttachments && item.getAnswerType() == AnswerType.Attachment.value) {
                // This runs during composition on every pass. A non-blank picked name keeps
                // invalidState true while no file is selected, so the name stays visible across
                // recompositions.
                if (!expandedState.value.isNullOrBlank() && (textState.value.isNullOrEmpty() || textState.value == "0"))
                    invalidState.value = true
                Column(Modifier.constrainAs(contentRef) { top.linkTo(titleRef.bottom) }) {
                    // OpenDocument takes labels as its MIME type array, and its callback gets null
                    // when the picker closes without a choice. In read-only mode a chosen document
                    // is ignored. A pick stores only the URI's last path segment and sets
                    // invalidState, so the name replaces the button.
                    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                        if (uri != null && !readOnly) {
                            expandedState.value = uri.lastPathSegment
                            invalidState.value = true
                        }
                    }
                    // A file counts as selected only when textState is non-empty and not "0":
                    // null, "" and "0" give false, while "2" gives true.
                    val hasSelectedFile: Boolean =
                        !textState.value.isNullOrEmpty() && textState.value != "0"
                    // Runs after the check above, so on any pass where a file is selected
                    // invalidState ends false, even when a name was picked.
                    if (hasSelectedFile)
                        invalidState.value = false
                    Column {
                        // The count reads getReferenceDocs directly, with null counting as 0;
                        // three documents make the text end in " (3)". It shows even while
                        // fileStreams is still null and no rows render.
                        Text(
                            text = stringResource(R.string.REFERENCE) + " (" + (item.getReferenceDocs()?.size
                                ?: 0) + ")",
                            modifier = Modifier.semantics { testTagsAsResourceId = true },
                            color = colorResource(R.color.gray1),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto))
                        )
                        if (fileStreams.value != null) {
                            if (!item.getReferenceDocs().isNullOrEmpty())
                                // The list may hold null elements; they pass the emptiness check
                                // and are skipped inside the row.
                                for (doc in item.getReferenceDocs()) {
                                    Column(
                                        Modifier.fillMaxWidth().padding(
                                            top = dimensionResource(R.dimen.dp_5),
                                            bottom = dimensionResource(R.dimen.dp_8)
                                        )
                                    ) {
                                        // Remembered in this document's own slot. Together with
                                        // the shared showDialog it keeps the dialog to the row
                                        // that was clicked, since every other row's flag stays
                                        // false.
                                        val dialogOpen = remember { mutableStateOf(false) }
                                        Row(
                                            Modifier.fillMaxWidth().heightIn(
                                                min = dimensionResource(R.dimen.dp_30),
                                                max = dimensionResource(R.dimen.dp_35)
                                            ),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            val selected = remember { mutableStateOf(false) }
                                            // A click sets both the row flag and the shared
                                            // showDialog, and it is handled even when the row
                                            // shows no text.
                                            Row(
                                                Modifier.selectable(
                                                    selected = selected.value,
                                                    onClick = { dialogOpen.value = true; showDialog.value = true }
                                                )
                                            ) {
                                                // A null document, a blank name, or a name that is
                                                // not a key in fileStreams leaves the clickable Row
                                                // empty.
                                                if (doc != null && !doc.getFileName().isNullOrBlank()) {
                                                    if (fileStreams.value!!.containsKey(doc.getFileName())) {
                                                        // Keyed on the stream instance, so the effect runs
                                                        // once per stream and runs again only if the map
                                                        // gives a different stream for that name. Leaving
                                                        // composition cancels it.
                                                        LaunchedEffect(fileStreams.value!![doc.getFileName()]) {
                                                            saveToDownloads(
                                                                fileStreams.value!![doc.getFileName()]!!,
                                                                doc.getFileName()
                                                            )
                                                        }
                                                        // Single line with ellipsis, so a long file name
                                                        // stays within the row's heightIn bounds; weight(6f)
                                                        // applies within the enclosing Row.
                                                        Text(
                                                            text = doc.getFileName(),
                                                            modifier = Modifier
                                                                .padding(
                                                                    start = dimensionResource(R.dimen.dp_3),
                                                                    top = dimensionResource(R.dimen.dp_7),
                                                                    bottom = dimensionResource(R.dimen.dp_7)
                                                                )
                                                                .weight(6f)
                                                                .semantics { testTagsAsResourceId = true },
                                                            color = colorResource(R.color.blue1),
                                                            fontSize = 14.sp,
                                                            fontWeight = FontWeight.SemiBold,
                                                            fontFamily = FontFamily(Font(R.font.roboto)),
                                                            overflow = TextOverflow.Ellipsis,
                                                            maxLines = 1
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        if (showDialog.value && dialogOpen.value) {
                                            // The first callback does nothing. The second clears
                                            // this row's flag and the shared showDialog flag, which
                                            // closes the dialog.
                                            attachmentDialog({ }, { dialogOpen.value = false; showDialog.value = false })
                                        }
                                    }
                                }
                        }
                    }
                    Text(
                        text = stringResource(R.string.ATTACHMENT),
                        modifier = Modifier.semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.gray1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto))
                    )
                    // The visibility conditions here and on the button below are exact
                    // complements, so exactly one of the picked name and the picker button shows.
                    // With textState null and expandedState "a.pdf", invalidState is true: the
                    // name shows and the button hides. With textState "1", the button shows but is
                    // disabled.
                    AnimatedVisibility(visible = invalidState.value && !hasSelectedFile) {
                        Text(
                            text = expandedState.value.orEmpty(),
                            color = colorResource(R.color.blue1),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto))
                        )
                    }
                    // Disabled while a file is selected, so no second document can be picked until
                    // textState is again empty or "0".
                    AnimatedVisibility(visible = !invalidState.value || hasSelectedFile) {
                        TextButton(onClick = { launcher.launch(labels) }, enabled = !hasSelectedFile) {
                            Text(text = stringResource(R.string.ATTACHMENT))
                        }
                    }
                    // Shown only when the flag is exactly true; null counts as false.
                    if (item.getAllowAttachmentsAndComments() == true) {
                        CommentAttachmentComponent(
                            navController,
                            item,
                            index,
                            response,
                            viewModel,
                            Modifier,
                            readOnly,
                            tag
                        )
                    }
                    Row(
                        Modifier.background(colorResource(R.color.white)).fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // layoutInfo is a plain Ref.BooleanRef, not snapshot state, so a change to
                        // it is seen only when something else recomposes this code.
                        AnimatedVisibility(visible = layoutInfo.element) {
                            // Red only while hasError is set and no file is selected; a selected
                            // file keeps the line gray even with an error.
                            Divider(color = if (hasError.value && !hasSelectedFile) Color.Red else colorResource(R.color.gray1))
                        }
                    }
                }
            } else if (layoutInfo.element && !showAttachments) {
                // Second branch: an editable item without the inline reference list. Unlike the
                // first branch, a non-blank picked name sets invalidState without checking
                // textState; the reset further down clears it again when a file is selected.
                if (!expandedState.value.isNullOrBlank())
                    invalidState.value = true
                Column(Modifier.constrainAs(contentRef) { top.linkTo(titleRef.bottom) }) {
                    // Same contract, MIME filter and callback as the first branch. Only one branch
                    // composes per pass, so this launcher is registered in its own slot.
                    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                        if (uri != null && !readOnly) {
                            expandedState.value = uri.lastPathSegment
                            invalidState.value = true
                        }
                    }
                    Text(
                        text = stringResource(R.string.ATTACHMENT),
                        modifier = Modifier.semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.gray1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto))
                    )
                    // Computed before either AnimatedVisibility below reads it, and its reset runs
                    // after the unconditional set above, so a selected file always wins.
                    val hasSelectedFile: Boolean =
                        !textState.value.isNullOrEmpty() && textState.value != "0"
                    if (hasSelectedFile)
                        invalidState.value = false
                    AnimatedVisibility(visible = invalidState.value && !hasSelectedFile) {
                        Text(
                            text = expandedState.value.orEmpty(),
                            color = colorResource(R.color.blue1),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto))
                        )
                    }
                    Column {
                        // Here the reference documents go to attachmentContent instead of inline
                        // rows, and only when the list is non-empty. The call does not depend on
                        // fileStreams.
                        if (!item.getReferenceDocs().isNullOrEmpty()) {
                            attachmentContent(
                                navController,
                                item,
                                index,
                                response,
                                viewModel,
                                readOnly,
                                tag
                            )
                        }
                    }
                    if (item.getAllowAttachmentsAndComments() == true) {
                        CommentAttachmentComponent(
                            navController,
                            item,
                            index,
                            response,
                            viewModel,
                            Modifier,
                            readOnly,
                            tag
                        )
                    }
                    // Placed after the comment component, so in this branch the button sits below
                    // it, unlike the first branch.
                    AnimatedVisibility(visible = !invalidState.value || hasSelectedFile) {
                        TextButton(onClick = { launcher.launch(labels) }, enabled = !hasSelectedFile) {
                            Text(text = stringResource(R.string.ATTACHMENT))
                        }
                    }
                    // Same divider rule as the first branch: visible with layoutInfo.element, red
                    // only for an error without a selected file.
                    Row(
                        Modifier.background(colorResource(R.color.white)).fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        AnimatedVisibility(visible = layoutInfo.element) {
                            Divider(color = if (hasError.value && !hasSelectedFile) Color.Red else colorResource(R.color.gray1))
                        }
                    }
                }
            } else if (showAttachments && layoutInfo.element) {
                // Third branch: showAttachments with layoutInfo set but a non-Attachment answer
                // type. It lists reference documents with no picker and no divider, and a row
                // click shows a Toast with the file name instead of a dialog.
                Column(Modifier.constrainAs(contentRef) { top.linkTo(titleRef.bottom) }) {
                    Text(
                        text = stringResource(R.string.REFERENCE) + " (" + (item.getReferenceDocs()?.size
                            ?: 0) + ")",
                        modifier = Modifier.semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.gray1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto))
                    )
                    if (fileStreams.value != null) {
                        if (!item.getReferenceDocs().isNullOrEmpty())
                            for (doc in item.getReferenceDocs()) {
                                Column(
                                    Modifier.fillMaxWidth().padding(
                                        top = dimensionResource(R.dimen.dp_5),
                                        bottom = dimensionResource(R.dimen.dp_8)
                                    )
                                ) {
                                    Row(
                                        Modifier.fillMaxWidth().heightIn(
                                            min = dimensionResource(R.dimen.dp_30),
                                            max = dimensionResource(R.dimen.dp_35)
                                        ),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        val selected = remember { mutableStateOf(false) }
                                        Row(
                                            Modifier.selectable(
                                                selected = selected.value,
                                                onClick = {
                                                    Toast.makeText(context, doc?.getFileName(), Toast.LENGTH_SHORT)
                                                        .show()
                                                }
                                            )
                                        ) {
                                            // Same rule as the first branch: only documents with a
                                            // non-blank name present in fileStreams get visible
                                            // text and a saveToDownloads effect.
                                            if (doc != null && !doc.getFileName().isNullOrBlank()) {
                                                if (fileStreams.value!!.containsKey(doc.getFileName())) {
                                                    LaunchedEffect(fileStreams.value!![doc.getFileName()]) {
                                                        saveToDownloads(
                                                            fileStreams.value!![doc.getFileName()]!!,
                                                            doc.getFileName()
                                                        )
                                                    }
                                                    Text(
                                                        text = doc.getFileName(),
                                                        modifier = Modifier
                                                            .padding(
                                                                start = dimensionResource(R.dimen.dp_3),
                                                                top = dimensionResource(R.dimen.dp_7),
                                                                bottom = dimensionResource(R.dimen.dp_7)
                                                            )
                                                            .weight(6f)
                                                            .semantics { testTagsAsResourceId = true },
                                                        color = colorResource(R.color.blue1),
                                                        fontSize = 14.sp,
                                                        fontWeight = FontWeight.SemiBold,
                                                        fontFamily = FontFamily(Font(R.font.roboto)),
                                                        overflow = TextOverflow.Ellipsis,
                                                        maxLines = 1
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            } else if (showAttachments) {
                // Fourth branch: showAttachments true, a non-Attachment type and layoutInfo false.
                // Its content matches the third branch, including the Toast on click.
                Column(Modifier.constrainAs(contentRef) { top.linkTo(titleRef.bottom) }) {
                    Text(
                        text = stringResource(R.string.REFERENCE) + " (" + (item.getReferenceDocs()?.size
                            ?: 0) + ")",
                        modifier = Modifier.semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.gray1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto))
                    )
                    if (fileStreams.value != null) {
                        if (!item.getReferenceDocs().isNullOrEmpty())
                            for (doc in item.getReferenceDocs()) {
                                Column(
                                    Modifier.fillMaxWidth().padding(
                                        top = dimensionResource(R.dimen.dp_5),
                                        bottom = dimensionResource(R.dimen.dp_8)
                                    )
                                ) {
                                    Row(
                                        Modifier.fillMaxWidth().heightIn(
                                            min = dimensionResource(R.dimen.dp_30),
                                            max = dimensionResource(R.dimen.dp_35)
                                        ),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        val selected = remember { mutableStateOf(false) }
                                        Row(
                                            Modifier.selectable(
                                                selected = selected.value,
                                                onClick = {
                                                    Toast.makeText(context, doc?.getFileName(), Toast.LENGTH_SHORT)
                                                        .show()
                                                }
                                            )
                                        ) {
                                            // Same guard as the other lists: null documents, blank
                                            // names and names missing from fileStreams render an
                                            // empty Row.
                                            if (doc != null && !doc.getFileName().isNullOrBlank()) {
                                                if (fileStreams.value!!.containsKey(doc.getFileName())) {
                                                    LaunchedEffect(fileStreams.value!![doc.getFileName()]) {
                                                        saveToDownloads(
                                                            fileStreams.value!![doc.getFileName()]!!,
                                                            doc.getFileName()
                                                        )
                                                    }
                                                    Text(
                                                        text = doc.getFileName(),
                                                        modifier = Modifier
                                                            .padding(
                                                                start = dimensionResource(R.dimen.dp_3),
                                                                top = dimensionResource(R.dimen.dp_7),
                                                                bottom = dimensionResource(R.dimen.dp_7)
                                                            )
                                                            .weight(6f)
                                                            .semantics { testTagsAsResourceId = true },
                                                        color = colorResource(R.color.blue1),
                                                        fontSize = 14.sp,
                                                        fontWeight = FontWeight.SemiBold,
                                                        fontFamily = FontFamily(Font(R.font.roboto)),
                                                        overflow = TextOverflow.Ellipsis,
                                                        maxLines = 1
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            } else {
                // Last branch: showAttachments and layoutInfo.element are both false. It shows the
                // file name stored on the answer, read-only, with no picker, reference list or
                // divider.
                Column(Modifier.constrainAs(contentRef) { top.linkTo(titleRef.bottom) }) {
                    // Starts as a single space, which is blank, so noFile stays true unless the
                    // answer holds a non-blank name. An attachment answer named "plan.pdf" gives
                    // noFile false and shows the name; a null attachment answer keeps " " and
                    // shows only the Spacer.
                    var fileName: String = " "
                    if (answer.getAttachmentAnswer() != null) {
                        if (!answer.getAttachmentAnswer()!!.getFileName().isNullOrBlank()) {
                            fileName = answer.getAttachmentAnswer()!!.getFileName()!!
                        }
                    }
                    val noFile: Boolean = fileName.isNullOrBlank()
                    Text(
                        text = stringResource(R.string.ATTACHMENT),
                        modifier = Modifier.semantics { testTagsAsResourceId = true },
                        color = colorResource(R.color.gray1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto))
                    )
                    AnimatedVisibility(visible = !noFile) {
                        Text(
                            text = fileName,
                            color = colorResource(R.color.blue1),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto))
                        )
                    }
                    // The Spacer has no size, so with no file this slot adds nothing visible below
                    // the header.
                    AnimatedVisibility(visible = noFile) {
                        Spacer(Modifier)
                    }
                }
            }
        }
        // Compares against the hash read before reset. When they differ, SideEffect runs
        // updateConstraints after this composition is applied; when they match, no extra call is
        // made.
        if (constraintScope.helpersHashCode != constraintCount) {
            SideEffect(updateConstraints)
        }
    }
}

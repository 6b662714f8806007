/*
 * Renders one questionnaire item's attachment area inside a ConstraintLayout scope and picks one
 * of four layouts from two flags: the boolean held in attachmentCount and hasPendingAttachments.
 * If the boolean is set and nothing is pending, it shows an attachment picker that toggles between
 * an uploaded view and a count view through attachmentsState. If attachments are pending, it lists
 * the reference documents whose streams are present in streamsState. Otherwise it shows the
 * answer's attachment file name or a no-attachment view. The scope is reset before refs are
 * created, and constraintsBlock is scheduled only when the scope's helper hash changed during the
 * pass. The file-level Suppress lets this code use members and types that Kotlin visibility would
 * otherwise hide from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Most parameters are state holders shared with the caller and with the picker callback, so values
 * written here or there are read back on later recompositions rather than returned.
 */
@Composable
internal fun AttachmentsSectionContent(
    showAttachmentsState: MutableState<Unit>,
    constraintScope: ConstraintLayoutScope,
    constraintsBlock: () -> Unit,
    attachmentCount: Ref.BooleanRef,
    hasPendingAttachments: Boolean,
    errorState: MutableState<String?>,
    attachmentsState: MutableState<Boolean>,
    errorMessage: State<String?>,
    context: Context,
    isReadOnly: Boolean,
    item: AnswersItem,
    itemName: String,
    pickerLauncher: zm.c0_2,
    fileLauncher: zm.c0_2,
    itemsItem: ItemsItem,
    response: Response,
    uploadingState: State<String>,
    uploadFlow: MutableStateFlow<Any>,
    downloadFlow: MutableStateFlow<Any>,
    selectedState: MutableState<Boolean?>,
    fileStreamsState: MutableState<Boolean?>,
    removedState: MutableState<Boolean?>,
    fileNames: Array<String>,
    streamsState: State<HashMap<String, InputStream>?>
) {
    // Assigned unconditionally on every composition, before the scope is reset, so the write
    // happens whichever branch is taken below.
    showAttachmentsState.value = Unit
    // Captured before reset so that the comparison at the end can tell whether building this pass
    // changed the scope's helpers.
    val previousHelpersHashCode = constraintScope.helpersHashCode
    // Clears refs and helpers left from the previous composition; without it createRefs and the
    // constraint helpers would build on stale state from earlier passes.
    constraintScope.reset()
    with(constraintScope) {
        // Exactly one branch below runs per pass, and each places a single Column on columnRef,
        // constrained relative to anchorRef.
        val (anchorRef, columnRef) = createRefs()
        val hasAttachments = attachmentCount.element
        // Branch table: element true and nothing pending gives the editable attachment view; both
        // true gives the reference list with ReferenceColumnConstraints; only pending gives the
        // read-only reference list; both false gives the answer's attachment name.
        if (hasAttachments && !hasPendingAttachments) {
            // Any non-blank text in errorState forces attachmentsState to true, which selects the
            // uploaded view unless a count overrides it below.
            val text = readStringState(errorState)
            if (text != null && !text.isBlank()) {
                writeBooleanState(attachmentsState, true)
            }
            // remember keyed on anchorRef keeps one constraint object while the anchor is
            // unchanged, so recompositions do not pass a fresh constraint block each time.
            Column(
                modifier = Modifier.constrainAs(
                    columnRef,
                    remember(anchorRef) { AttachmentColumnConstraints(anchorRef) }
                )
            ) {
                // The OpenDocument contract's result goes to AttachmentPickedCallback, which
                // receives both launchers, the flows and the same state holders the views below
                // read; the launcher itself is handed to AttachmentCountContent.
                val launcher = rememberLauncherForActivityResult(
                    ActivityResultContracts.OpenDocument(),
                    AttachmentPickedCallback(
                        context, isReadOnly, item, itemName, pickerLauncher, fileLauncher, itemsItem,
                        response, uploadingState, uploadFlow, downloadFlow, attachmentsState, errorState,
                        selectedState, fileStreamsState, removedState
                    )
                )
                Text(
                    text = stringResource(R.string.ATTACHMENT),
                    modifier = Modifier.semantics(properties = AttachmentTitleSemantics),
                    color = colorResource(R.color.gray1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // Read as a count string, for example null, "" or "0" make hasCount false and "2"
                // makes it true.
                val count = errorMessage.value
                // A count other than "0" means attachments are already present
                val hasCount = !count.isNullOrEmpty() && count != "0"
                // Persists the override into the shared state, so attachmentsState stays false
                // after a count appears even if errorState text had set it true earlier in this
                // pass.
                if (hasCount) {
                    writeBooleanState(attachmentsState, false)
                }
                // The two visibility conditions are exact complements (A && !H versus !A || H), so
                // exactly one of the uploaded view and the count view is shown at any time.
                AnimatedVisibility(visible = readBooleanState(attachmentsState) && !hasCount) {
                    UploadedAttachmentContent(errorState, itemsItem, response, attachmentsState)
                }
                AnimatedVisibility(visible = !readBooleanState(attachmentsState) || hasCount) {
                    AttachmentCountContent(hasCount, launcher, fileNames)
                }
                Row(
                    modifier = Modifier.background(colorResource(R.color.white)).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Ref.BooleanRef is a plain holder, not Compose state, so changing its element
                    // does not by itself trigger recomposition; this row only reacts when
                    // something else recomposes the section.
                    AnimatedVisibility(visible = attachmentCount.element) {
                        AttachmentActionsContent(hasCount, uploadingState)
                    }
                }
            }
        } else if (hasPendingAttachments && hasAttachments) {
            // Reached when both flags are true; it differs from the read-only branch only in its
            // constraints, semantics and click handler.
            Column(
                modifier = Modifier.constrainAs(
                    columnRef,
                    remember(anchorRef) { ReferenceColumnConstraints(anchorRef) }
                )
            ) {
                // The title always shows, with the list size or 0 when referenceDocs is null, for
                // example three documents give the label followed by "(3)".
                val referenceDocs = itemsItem.referenceDocs
                Text(
                    text = "${stringResource(R.string.REFERENCE)} (${referenceDocs?.size ?: 0})",
                    modifier = Modifier.semantics(properties = ReferenceTitleSemantics),
                    color = colorResource(R.color.gray1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // Until streamsState holds a map, only the title is drawn and no document rows
                // appear.
                if (streamsState.value != null) {
                    val docs = itemsItem.referenceDocs
                    if (!docs.isNullOrEmpty()) {
                        // Every entry gets its padded column and height-bounded row, even a null
                        // entry or one without a stream, so such entries leave an empty row of the
                        // same spacing.
                        for (answer in itemsItem.referenceDocs) {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(
                                    top = dimensionResource(R.dimen.dp_5),
                                    bottom = dimensionResource(R.dimen.dp_8)
                                )
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth().heightIn(
                                        dimensionResource(R.dimen.dp_30),
                                        dimensionResource(R.dimen.dp_35)
                                    ),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Remembered per position in the loop; the selectable row
                                    // reads it for its selected flag.
                                    val enabledState = remember { mutableStateOf(false) }
                                    Row(
                                        modifier = Modifier.selectable(selected = enabledState.value, onClick = ReferenceDocumentClick(answer, context))
                                    ) {
                                        // A file name is drawn only when the entry is non-null,
                                        // its fileName is non-blank and streamsState has a key
                                        // equal to that name.
                                        if (answer != null) {
                                            val fileName = answer.fileName
                                            if (!fileName.isNullOrBlank()) {
                                                if (streamsState.value!!.containsKey(answer.fileName)) {
                                                    // The lookup follows the containsKey check on the
                                                    // same map, so the key is present when read.
                                                    val stream = streamsState.value!![answer.fileName]!!
                                                    // Written once per stream, not on every recomposition.
                                                    LaunchedEffect(stream) { handleReferenceStream(stream, answer.fileName!!) }
                                                    Text(
                                                        text = answer.fileName,
                                                        modifier = Modifier.padding(
                                                            start = dimensionResource(R.dimen.dp_3),
                                                            top = dimensionResource(R.dimen.dp_7),
                                                            bottom = dimensionResource(R.dimen.dp_7)
                                                        ).weight(6.0f).semantics(properties = ReferenceFileNameSemantics),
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
                }
            }
        } else if (hasPendingAttachments) {
            // Reached when attachments are pending but the attachmentCount element is false; it
            // uses the read-only constraints, semantics and click handler.
            Column(
                modifier = Modifier.constrainAs(
                    columnRef,
                    remember(anchorRef) { ReadOnlyReferenceColumnConstraints(anchorRef) }
                )
            ) {
                val referenceDocs = itemsItem.referenceDocs
                Text(
                    text = "${stringResource(R.string.REFERENCE)} (${referenceDocs?.size ?: 0})",
                    modifier = Modifier.semantics(properties = ReadOnlyReferenceTitleSemantics),
                    color = colorResource(R.color.gray1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // Same guards as the other reference list: no rows until a stream map exists, and
                // nothing when referenceDocs is null or empty.
                if (streamsState.value != null) {
                    val docs = itemsItem.referenceDocs
                    if (!docs.isNullOrEmpty()) {
                        for (answer in itemsItem.referenceDocs) {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(
                                    top = dimensionResource(R.dimen.dp_5),
                                    bottom = dimensionResource(R.dimen.dp_8)
                                )
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth().heightIn(
                                        dimensionResource(R.dimen.dp_30),
                                        dimensionResource(R.dimen.dp_35)
                                    ),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Kept per row position; read as the selected flag of the
                                    // clickable row below.
                                    val enabledState = remember { mutableStateOf(false) }
                                    Row(
                                        modifier = Modifier.selectable(selected = enabledState.value, onClick = ReadOnlyReferenceDocumentClick(answer, context))
                                    ) {
                                        if (answer != null) {
                                            val fileName = answer.fileName
                                            if (!fileName.isNullOrBlank()) {
                                                // Rows whose name has no stream in the map stay
                                                // empty, so only documents with a loaded stream show
                                                // a clickable name.
                                                if (streamsState.value!!.containsKey(answer.fileName)) {
                                                    val stream = streamsState.value!![answer.fileName]!!
                                                    // Keyed on the stream object: if a new stream
                                                    // arrives under the same name, the running effect is
                                                    // cancelled and restarted with it.
                                                    LaunchedEffect(stream) { handleReferenceStream(stream, answer.fileName!!) }
                                                    Text(
                                                        text = answer.fileName,
                                                        modifier = Modifier.padding(
                                                            start = dimensionResource(R.dimen.dp_3),
                                                            top = dimensionResource(R.dimen.dp_7),
                                                            bottom = dimensionResource(R.dimen.dp_7)
                                                        ).weight(6.0f).semantics(properties = ReadOnlyReferenceFileNameSemantics),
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
                }
            }
        } else {
            // Fallback when neither flag is set: shows the stored answer's attachment file name,
            // or a placeholder when there is none.
            Column(
                modifier = Modifier.constrainAs(
                    columnRef,
                    remember(anchorRef) { AnswerColumnConstraints(anchorRef) }
                )
            ) {
                // Starts as a single space, which isNullOrBlank treats as blank, so noAttachment
                // stays true unless attachmentAnswer has a non-blank fileName, for example a null
                // attachmentAnswer shows the no-attachment view.
                var attachmentName: String? = " "
                if (item.attachmentAnswer != null) {
                    val fileName = item.attachmentAnswer!!.fileName
                    if (!fileName.isNullOrBlank()) {
                        attachmentName = item.attachmentAnswer!!.fileName!!
                    }
                }
                // Decides which of the two views below is shown; a whitespace-only fileName counts
                // as no attachment.
                val noAttachment = attachmentName.isNullOrBlank()
                Text(
                    text = stringResource(R.string.ATTACHMENT),
                    modifier = Modifier.semantics(properties = AnswerTitleSemantics),
                    color = colorResource(R.color.gray1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // Complementary conditions, so exactly one of the name view and the no-attachment
                // view is visible.
                AnimatedVisibility(visible = !noAttachment) {
                    AttachmentNameContent(attachmentName)
                }
                AnimatedVisibility(visible = noAttachment) {
                    NoAttachmentContent()
                }
            }
        }
    }
    // Helpers changed during this pass; let the layout know
    if (constraintScope.helpersHashCode != previousHelpersHashCode) {
        // SideEffect runs constraintsBlock after this composition is applied, and it is emitted
        // only on passes where the helper hash differs from the one read before reset.
        SideEffect(constraintsBlock)
    }
}

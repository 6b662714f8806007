/*
 * Draws the questionnaire's attachment widgets in Compose: a tappable read-only drop-down field,
 * the reference-documents label, and the attachment block of one answer. Attachment reads the file
 * name, download content and enabled flag through lambdas at each recomposition, and it reports
 * edits through the onChange callbacks. Its local store function writes an AttachmentAnswer onto
 * the answer and, for a repeatable question, into RepeatableAnswerManager as well. Tapping the
 * file name saves and opens an already downloaded stream, asks the view model to download by ids
 * taken from the URL, or calls onFetchDownloadContent. The cross blanks all fields and stores an
 * empty AttachmentAnswer.
 */
package questionnaire.attachment

import android.graphics.Typeface
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import java.io.InputStream

// The blue1 colour resource, for places that draw outside a resource lookup
val blue = Color(0xFF0A6ED1)
/**
 * Holds the same colour value as blue.
 */
val tabSelectedColor = Color(0xFF0A6ED1)

// A font family by its system name, e.g. "sans-serif"
fun Family(name: String): FontFamily = FontFamily(Typeface.create(name, Typeface.NORMAL))

/**
 * The items of a single-choice drop-down; null when the field only opens and closes its content.
 */
class SingleDropDownListState(val list: List<String>?)

/**
 * A read-only drop-down field: the label with a caret that turns with caretRotate, and the given
 * error texts below it. Tapping the row calls onCaretClick.
 */
@Composable
fun AskQuermInput(
    onValueChange: (String) -> Unit,
    onFocusChangeListener: (FocusState) -> Unit,
    enabled: Boolean,
    isError: Boolean,
    errorTextIds: Array<Int>,
    labelShrink: () -> Boolean,
    onSelect: (Int, String) -> Unit,
    onCaretClick: () -> Unit,
    onItemsClear: () -> Unit,
    caretRotate: Float,
    selectedOption: () -> String,
    singleDropDownListState: SingleDropDownListState,
    onBluricClick: () -> Unit,
    label: @Composable () -> Unit,
    includeClearText: Boolean
) {
    // The focus modifier sits on the outer Column, so focus changes anywhere inside it reach
    // onFocusChangeListener.
    Column(Modifier.fillMaxWidth().onFocusChanged(onFocusChangeListener)) {
        // The whole row, not only the caret, is the tap target, and it ignores taps while enabled
        // is false.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = dimensionResource(R.dimen.dp_30))
                .clickable(enabled = enabled) { onCaretClick() }
                .semantics { testTag = "AskQuermInputRow" },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the icon leaves, which pushes the
            // caret to the end of the row.
            Column(Modifier.weight(1f)) {
                label()
                // The selected-value line appears only when selectedOption returns non-empty text,
                // so an unset field shows the label alone.
                if (selectedOption().isNotEmpty()) {
                    Text(text = selectedOption(), fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.roboto)))
                }
            }
            // The rotation is applied exactly as passed; for example, 180f turns the down arrow to
            // point upward.
            Icon(
                painter = painterResource(R.drawable.ico_down_arrow),
                contentDescription = null,
                modifier = Modifier.rotate(caretRotate),
                tint = colorResource(R.color.gray1)
            )
        }
        // A null list draws no rows. Otherwise each item becomes a tappable row that reports its
        // zero-based index and text, so tapping the second of ["A","B"] calls onSelect(1, "B").
        singleDropDownListState.list?.forEachIndexed { index, item ->
            Text(
                text = item,
                modifier = Modifier.fillMaxWidth().clickable(enabled = enabled) { onSelect(index, item) },
                fontSize = 14.sp
            )
        }
        // The divider turns red whenever isError is true, even if errorTextIds is empty.
        Divider(color = if (isError) colorResource(R.color.red1) else colorResource(R.color.gray1))
        // Each entry is a string resource id, shown in order below the divider; an empty array
        // adds nothing.
        errorTextIds.forEach { id ->
            Text(text = stringResource(id), color = colorResource(R.color.red1), fontSize = 12.sp)
        }
    }
}

/**
 * The label of the reference documents drop-down.
 */
@Composable
fun AttachmentDropdown() {
    Text(
        text = stringResource(R.string.REFERENCE),
        modifier = Modifier.semantics { testTag = "AttachmentComponentText1" },
        color = colorResource(R.color.gray1),
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto))
    )
}

/**
 * The attachment of one answer: the "Attachment" label, the attached file (tap downloads a stored
 * file, then saves it to Downloads and opens it, or shows the file-not-supported dialog for a type
 * that cannot be viewed; the cross removes it) or, while it may be edited, the add button and the
 * error text. The add button runs onClickAddAttachmentHandler, which opens the picker.
 */
@Composable
fun Attachment(
    attachmentState: AnswersItem,
    fileName: () -> String,
    onChangeFileName: (String) -> Unit,
    onFileSize: () -> Int,
    onMimeType: () -> String,
    onChangeMimeType: (String) -> Unit,
    onChangeFileSize: (Int) -> Unit,
    downloadContent: () -> HashMap<String, InputStream>?,
    onChangeDownloadContent: (Any) -> Unit,
    onFetchDownloadContent: () -> Unit,
    navController: NavController,
    isRepeatable: Boolean,
    questionId: String,
    question: Any,
    onClickAddAttachmentHandler: () -> Unit,
    enabled: () -> Boolean,
    questionnaireViewModel: QuestionnaireViewModel,
    errorResponse: String,
    aIndex: Int,
    rIndex: Int
) {
    // Captured during composition for the open action that runs later in the click handler.
    val context = LocalContext.current
    // Passed to the open action. While it is true, the not-supported dialog is shown, and both of
    // the dialog's callbacks are built from this same flag.
    val openPreview = remember { mutableStateOf(false) }
    // The add button's launch runs the add handler, which checks the answer and opens the picker.
    val addLauncher = object : ActivityResultLauncher<Array<String>>() {
        // Input and options are ignored, so the MIME array handed to AttachmentButton does not
        // reach this call; what opens is up to the handler.
        override fun launch(input: Array<String>, options: ActivityOptionsCompat?) = onClickAddAttachmentHandler()
        override fun unregister() = Unit
        override val contract = ActivityResultContracts.OpenDocument()
    }

    // Sets the answer on attachmentState in place, so every holder of that AnswersItem sees it.
    // For a repeatable question, the answer also goes to RepeatableAnswerManager at rIndex and
    // aIndex under the parent question id, or an empty id if that is unset.
    fun store(attachment: AttachmentAnswer) {
        attachmentState.attachmentAnswer = attachment
        if (isRepeatable) {
            // clientItemsItem must be non-null whenever the question is repeatable, or the !!
            // throws.
            RepeatableAnswerManager.addAttachmentRepeatable(
                attachmentState,
                attachmentState.repetableParentQuestionId.orEmpty(),
                rIndex,
                aIndex,
                attachmentState.answer,
                attachmentState.clientItemsItem!!,
                attachment
            )
        }
    }

    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.ATTACHMENT),
            modifier = Modifier.semantics { testTag = "AttachmentComponentText2" },
            color = colorResource(R.color.gray1),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto))
        )
        // A blank or whitespace-only name hides the file row; the add button below tests the same
        // condition the other way round.
        if (fileName().isNotBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_5), bottom = dimensionResource(R.dimen.dp_8))
                    .background(colorResource(R.color.gray5), RoundedCornerShape(10))
                    .heightIn(min = dimensionResource(R.dimen.dp_30), max = dimensionResource(R.dimen.dp_35)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ico_doc_icon),
                    contentDescription = "Questionnaire_AttachmentComponent_Icon5",
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_5)).weight(0.5f),
                    tint = colorResource(R.color.gray1)
                )
                // Weights of 0.5, 6 and 0.5 give the name 6 of the row's 7 parts. A long name is
                // cut to one line with an ellipsis.
                Text(
                    text = fileName(),
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_3))
                        .weight(6f)
                        .clickable {
                            // A downloaded file is saved to Downloads and opened; a stored one is
                            // downloaded first, by the ids of its download URL.
                            val stream = downloadContent()?.get(fileName())
                            // A missing attachment answer or URL becomes an empty string. When no
                            // stream is cached, that sends the tap to onFetchDownloadContent.
                            val url = attachmentState.attachmentAnswer?.downloadUrl.orEmpty()
                            // The stream is looked up under the current file name, so a null map
                            // or a different key counts as not downloaded.
                            if (stream != null) {
                                savePdfToDownloadFolder(stream, fileName())
                                // attachmentAnswer must be non-null here, or the !! throws, even
                                // though the stream came from downloadContent.
                                OpenOrPreviewAttachmentAction(attachmentState.attachmentAnswer!!, openPreview, context).invoke()
                            } else if (url.isNotBlank()) {
                                // Each id is the text between its key and the next "&". For
                                // example, "...?docId=12&parentBid=34&attachmentBid=56" gives 12,
                                // 34 and 56. A missing key makes substringAfter return the whole
                                // URL, so that id becomes the URL up to its first "&".
                                questionnaireViewModel.downloadAttachment(
                                    fileName(),
                                    url.substringAfter("docId=").substringBefore("&"),
                                    url.substringAfter("parentBid=").substringBefore("&"),
                                    url.substringAfter("attachmentBid=").substringBefore("&")
                                )
                            } else onFetchDownloadContent()
                        }
                        .semantics { testTag = "AttachmentComponentText9" },
                    color = colorResource(R.color.black),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Clears name, size, MIME type and content through the callbacks, then stores an
                // empty AttachmentAnswer, so the answer and any repeatable copy stop pointing at
                // the file. The button is disabled while enabled() is false.
                IconButton(
                    onClick = {
                        onChangeFileName("")
                        onChangeFileSize(0)
                        onChangeMimeType("")
                        onChangeDownloadContent("")
                        store(AttachmentAnswer("", 0, "", "", null))
                    },
                    enabled = enabled(),
                    modifier = Modifier.weight(0.5f).semantics { testTag = "AttachmentComponentIconButton1" }
                ) {
                    Icon(painter = painterResource(R.drawable.ic_remove), contentDescription = null)
                }
            }
        }
        // Recomposes whenever the flag changes, so setting it shows the dialog at once.
        if (openPreview.value) {
            FileNotSupportedDialog(ResetFlagAction(openPreview), ResetFlagAction(openPreview))
        }
        // An error item id of "0" marks the error as cleared.
        val errorText = rememberUpdatedState(if (attachmentState.errorResponse.itemId != "0") errorResponse else "")
        // The add button and error box appear only while no file is named and editing is enabled,
        // so a read-only answer without a file shows just the label.
        AnimatedVisibility(visible = fileName().isBlank() && enabled()) {
            Column {
                // Both children get the same flag. An errorResponse with itemId "5" highlights the
                // button and shows its text, while itemId "0" makes errorText empty and hides
                // both.
                AttachmentButton(errorText.value.isNotEmpty(), addLauncher, arrayOf("*/*"))
                // AnimatedAttachmentBox returns a function that is called here with the enclosing
                // AnimatedVisibility scope as its receiver.
                AnimatedAttachmentBox(errorText.value.isNotEmpty(), errorText)(this@AnimatedVisibility)
            }
        }
    }
}

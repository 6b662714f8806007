/*
 * Shows one questionnaire answer as a file attachment field and lets the user pick, replace, clear
 * or save its file. The composable seeds its local state from the answer item's attachmentAnswer.
 * A picked document is read into memory and checked against GlobalConstant.attachmentSize. If it
 * fits, it becomes a new AttachmentAnswer written through
 * QuestionnaireHolder.updateAttachmentAnswer, and its bytes are stored in the view model's
 * fileInputStreams keyed by file name. A save either copies a stream already held in the view
 * model's attachment streams map into the public Downloads folder, or asks the view model to
 * download the file by its ids. The top-level helpers read a stream into bytes, look up a MIME
 * type and query a document's display name and size.
 */
package questionnaire.certificate

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Everything above the layout is recomputed on each recomposition; only the remember blocks keep
 * their values between passes.
 */
@Composable
// read the responses from flow and pass response in the params to the composable
fun CertificateAttachmentFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    title: String? = null,
    currentAnswerOrParent: AnswersItem,
    configureRepeatable: Boolean,
    repeatableQuestionId: String,
) {
    // Flipped by toggleExpanded after each pick, set to false by the clear action, and handed to
    // ErrorTextComponent.
    val isExpanded = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Chooses which branch is drawn: blank shows the add-file prompt, anything else shows the name
    // with edit and download buttons. Because remember has no key, the answer is read only on
    // first composition, so later changes to attachmentAnswer from elsewhere are not picked up.
    var fileNameLabel by remember {
        mutableStateOf(
            currentAnswerOrParent.attachmentAnswer?.fileName?.takeIf { it.isNotBlank() } ?: ""
        )
    }
    // Stays 0 when the answer has no attachment yet.
    var fileSizeLabel by remember {
        mutableStateOf(
            currentAnswerOrParent.attachmentAnswer?.fileSize ?: 0
        )
    }
    var fileMimeType by remember {
        mutableStateOf(
            currentAnswerOrParent.attachmentAnswer?.mimeType?.takeIf { it.isNotBlank() } ?: ""
        )
    }
    // Holds the answer's fileContents and is used as the key into attachmentStreams and as the
    // text given to ClearSearchFieldText; after a pick it holds the picked display name.
    var fileName by remember {
        mutableStateOf<Any>(
            currentAnswerOrParent.attachmentAnswer?.fileContents ?: ""
        )
    }

    // observeAsState yields null until the LiveData emits, which is why every use below checks
    // isNullOrEmpty first.
    val attachmentStreams = questionnaireViewModel.getAttachmentStreams().observeAsState().value
    val mimeTypes = arrayOf("*/*") // "*/*" not restricting file types
    val isVisible = VisibilityConditionsUtil.isVisible(currentAnswerOrParent)

    // These holders are not remembered, so each recomposition starts them empty; fileInputRef is
    // only filled inside the pick result.
    val fileInputRef = Ref.ObjectRef<InputStream?>()
    val attachmentDocsRef = Ref.ObjectRef<InputStream?>()

    val hasReferenceDocs = !questions.referenceDocs.isNullOrEmpty()

    // The flow is kept across recompositions and rebuilt only when the answer item's
    // errorResponse string changes, which supplies its starting value.
    val errorResponse = remember(currentAnswerOrParent.errorResponse.errorString) {
        MutableStateFlow(currentAnswerOrParent.errorResponse.errorString)
    }
    val errorString = errorResponse.collectAsState().value

    // Unlike errorResponse this flow is not remembered, so errorId simply mirrors the answer's
    // current errorResponse.itemId on each pass.
    val itemId = MutableStateFlow(currentAnswerOrParent.errorResponse.itemId)
    val errorId = itemId.collectAsState().value

    // The submitting state is fed into QuestionEditability.isEditable below, so editability is
    // re-evaluated whenever submission starts or ends.
    val isEditability = questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // isEnabled is true only when the answer is editable, the question is editable for the current
    // submitting state, and the requirement rule below does not apply. For example, an editable
    // answer whose question is not editable while submitting ends up disabled.
    val isEnabled = Ref.BooleanRef()
    isEnabled.element = EditabilityConditionsUtil.isEditable(currentAnswerOrParent)
    isEnabled.element = isEnabled.element  && QuestionEditability.isEditable(questions,isEditability)
    // requirement attachments outside of a section are never editable
    if(questions.isRequirement==true && questions.section==null) isEnabled.element=false

    // configure the client items of a repeatable question and mark them as configured
    if (configureRepeatable) {
        // Runs on every recomposition while configureRepeatable is true; the flag and parent id
        // are set on the answer item itself.
        QuestionnaireHolder.setClientItems(questions,currentAnswerOrParent)
        currentAnswerOrParent.isRepeatableClientConfigured = true
        currentAnswerOrParent.repetableParentQuestionId = repeatableQuestionId
    }
    // This runs on every recomposition, so downloadAttachment is called again for each reference doc
    // each time. From "...docId=12&parentBid=34&attachmentBid=56" the ids are "12", "34" and "56".
    // When a key is missing, substringAfter returns the whole URL.
    if (hasReferenceDocs) {
        // Each reference doc must carry a fileName and a downloadUrl, since the !! operators throw
        // when either is null.
        questions.referenceDocs!!.forEach {
            questionnaireViewModel.downloadAttachment(
                it.fileName!!,
                it.downloadUrl!!.substringAfter("docId=").substringBefore("&"),
                it.downloadUrl.substringAfter("parentBid=").substringBefore("&"),
                it.downloadUrl.substringAfter("attachmentBid=").substringBefore("&")
            )
        }
    }

    // When isVisible is false the whole field is hidden, but the state and reference-doc downloads
    // above still run.
    AnimatedVisibility(visible = isVisible) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(bottom = dimensionResource(id = R.dimen.dp_12)),
        ) {
            // titleRef is only used as an anchor for other elements' constraints.
            val (titleRef, fileAddLabel, fileAddTextview) = createRefs()
            val fileDownLabel = createRef()
            val fileRemoveLabel = createRef()
            val errorTextRef = createRef()
            // Remembered inside the layout, so it keeps its value across recompositions; once a
            // cached stream has been saved, the download icon switches to Done.
            val downloadInitiated = remember { mutableStateOf(false) }

            // OpenDocument takes an array of MIME types; when the user cancels, the result uri is
            // null and the let block skips everything.
            val buttonLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.OpenDocument(),
                onResult = { uriToLoad ->
                    uriToLoad?.let { uri ->
                        val files = queryFileNameAndSize(context, uri)
                        // The helper returns the display name first and the size as a decimal
                        // string of a Long second, which is converted to Int here.
                        val selectedFileName = files[0]
                        val fileSize = files[1].toInt()
                        // The whole document is read into memory and use closes the input stream
                        // afterwards. If openInputStream returns null, byteArray is null and its
                        // size counts as 0 in the check below.
                        val byteArray = context.contentResolver.openInputStream(uri)?.use { readAllBytes(it) }
                        // The limit is checked against the bytes actually read, not the size the
                        // provider reported. The message uses integer division, so a limit of
                        // 5,500,000 bytes would read as 5MB.
                        if ((byteArray?.size ?: 0) > GlobalConstant.attachmentSize) {
                            errorResponse.value = "Please select files less than ${GlobalConstant.attachmentSize / (1024 * 1024)}MB"
                            // Flipping toggleError instead of setting it guarantees a new value,
                            // so collectors of the flow see a change even on repeated errors.
                            questionnaireViewModel.selectedItemFlow.value = questions.itemId
                            questionnaireViewModel.toggleError.value = !questionnaireViewModel.toggleError.value
                            toggleExpanded(isExpanded)
                        } else {
                            //prepare the answer item and post to the question response editor
                            // A size error shown for an earlier pick gives way to the stored one.
                            errorResponse.value = currentAnswerOrParent.errorResponse.errorString
                            // The labels are updated before the copy below, so the new answer
                            // takes the freshly picked name, size and type.
                            fileNameLabel = selectedFileName
                            fileSizeLabel = fileSize
                            fileMimeType = getMimeType(context, uri)
                            fileName = selectedFileName

                            // copy keeps the remaining fields of the existing answer, or of an
                            // empty answer when there is none yet.
                            val attachmentAnswer = (currentAnswerOrParent.attachmentAnswer
                                ?: AttachmentAnswer())
                                .copy(
                                    fileContents = selectedFileName,
                                    fileName = fileNameLabel,
                                    fileSize = fileSizeLabel,
                                    mimeType = fileMimeType

                                )
                            // When itemId is null, toString turns it into the text "null" rather
                            // than failing.
                            QuestionnaireHolder.updateAttachmentAnswer(
                                itemId = questions?.itemId.toString(),
                                aList = qResponse.answers as List<AnswersItem>,
                                attachmentAnswer = attachmentAnswer
                            )

                            // Each inputStream() call makes a separate stream over the same bytes,
                            // so this holder and the map entry below read independently. A later
                            // pick with the same file name replaces the map entry.
                            fileInputRef.element = byteArray?.inputStream()
                            // keep a copy of the selected file, keyed by its name
                            questionnaireViewModel.fileInputStreams[selectedFileName] = byteArray?.inputStream()!!

                            // no need to close stream as it will be reference in questionnaireViewModel

                            questionnaireViewModel.selectedItemFlow.value =
                                questions?.itemId.toString()
                            // The selected item is set before the flip, so collectors reacting to
                            // toggleError see the current item.
                            questionnaireViewModel.toggleError.value =
                                !questionnaireViewModel.toggleError.value
                            toggleExpanded(isExpanded)
                            // Gives the else branch a Unit value so both branches of the if have
                            // the same type.
                            Unit
                        }
                    }
                }
            )
            // Empty state: an optional title, a tappable add-file label and a download icon.
            if(fileNameLabel.isBlank()){
                // The title is placed below the add-file label, which is constrained below
                // titleRef.
                title?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .semantics { testTag = "CertificateAttachmentFieldComponentText1" }
                            .validatePadding().constrainAs(fileAddTextview){
                                top.linkTo(fileAddLabel.bottom)
                            }
                    )
                }
                // The label is clickable only when isEnabled holds, so a disabled field cannot
                // open the picker.
                Text(ResourceHandler.getString(R.string.add_file)
                    , modifier = Modifier
                        .semantics { testTag = "CertificateAttachmentFieldComponentText2" }
                        .constrainAs(fileAddLabel){
                            end.linkTo(fileAddTextview.end)
                            start.linkTo(parent.start)
                            top.linkTo(titleRef.bottom)
                        }
                        .padding(
                            2.dp
                        )
                        .fillMaxWidth()
                        .clickable(enabled = isEnabled.element) {
                            // Use the "*/*" MIME type to restrict to any file type
                            buttonLauncher.launch(mimeTypes)
                            // launch returns at once, so the stale stream for the old name is
                            // removed before the picker's result arrives. attachmentStreams is the
                            // observed map itself, so the remove changes it in place.
                            if(!attachmentStreams.isNullOrEmpty() && attachmentStreams.containsKey(fileName)) {
                                attachmentStreams.remove(fileName)
                            }
                        })
                // While this branch is shown the label is blank, so the click condition fails and
                // this button does nothing until a file name is set.
                IconButton(modifier = Modifier
                    .constrainAs(fileDownLabel) {
                        end.linkTo(parent.end)
                    }
                    .semantics { testTag = "CertificateAttachmentFieldComponentIconButton1" }
                    , onClick = {
                        if (fileNameLabel.isNotEmpty() && !attachmentStreams.isNullOrEmpty() && isEnabled.element) {
                            // A held stream is written to Downloads and the icon is marked done.
                            // Otherwise, including when the key maps to null, the file is
                            // requested by the question's docId, parentBid and bid.
                            if (attachmentStreams.containsKey(fileName) && attachmentStreams[fileName] != null) {
                                attachmentStreams.get(fileName)?.let { saveToDownloads(it, fileNameLabel) }
                                downloadInitiated.value = true
                            } else questionnaireViewModel.downloadAttachment(
                                fileName = currentAnswerOrParent.attachmentAnswer?.fileContents.toString(),
                                docId = questions.docId.toString(),
                                parentBid = questions.parentBid.toString(),
                                attachmentBid = questions.bid.toString(),
                            )
                        }
                    }) {
                    // The icon shape follows downloadInitiated, while the tint alone shows whether
                    // the field is enabled.
                    val icon = if (downloadInitiated.value) Icons.Default.Done else Icons.Default.Download
                    if (isEnabled.element) {
                        Icon(
                            imageVector = icon,
                            contentDescription = QuestionnaireConstants.CONTENT_DESCRIPTION,
                            tint = Primary
                        )
                    } else {
                        Icon(
                            imageVector = icon,
                            contentDescription = QuestionnaireConstants.CONTENT_DESCRIPTION,
                            tint = DarkGrey
                        )
                    }
                }
            }else{
                // The name column stretches from the start of the parent to the remove icon.
                Column(
                    modifier = Modifier.constrainAs(fileAddLabel) {
                        start.linkTo(parent.start)
                        top.linkTo(titleRef.bottom)
                        end.linkTo(fileRemoveLabel.start)
                    }
                        .fillMaxWidth()
                ) {
                    title?.let {
                        Text(
                            text = it,
                            color = LightBlack,
                            fontWeight = MaterialTheme.typography.labelMedium.fontWeight
                        )
                    }
                    Text(
                        text = fileNameLabel,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                // The margin keeps the edit and download buttons apart from the file name column.
                val actionRowMargin = dimensionResource(id = R.dimen.dp_20)
                Row(
                    modifier = Modifier
                        .constrainAs(fileDownLabel) {
                            end.linkTo(parent.end)
                            start.linkTo(fileAddLabel.end, margin = actionRowMargin)
                        }
                        .semantics { testTag = "CertificateAttachmentFieldComponentActionRow" }
                ) {
                    // This button clears the cached stream and then opens the picker, in the
                    // reverse order of the add label. Both steps happen before the result returns,
                    // so the outcome is the same, but this click is not gated by isEnabled.
                    IconButton(
                        modifier = Modifier.semantics { testTag = "CertificateAttachmentFieldComponentIconButton2" },
                        onClick = {
                            if(!attachmentStreams.isNullOrEmpty() && attachmentStreams.containsKey(fileName)) {
                                attachmentStreams.remove(fileName)
                            }
                            buttonLauncher.launch(mimeTypes)
                        }) {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = "edit",
                            tint = if(isEnabled.element) Primary else DarkGrey
                        )
                    }
                    // Like the empty-state button, but with an extra case. For example, with label
                    // "a.pdf" and a null or empty stream map, the file is still requested from the
                    // view model; with a held stream under fileName, it is saved to Downloads
                    // instead.
                    IconButton(
                        modifier = Modifier.semantics { testTag = "CertificateAttachmentFieldComponentIconButton3" },
                        onClick = {
                            if (fileNameLabel.isNotEmpty() && !attachmentStreams.isNullOrEmpty() && isEnabled.element) {
                                if (attachmentStreams.containsKey(fileName)&& attachmentStreams[fileName] != null) {
                                    attachmentStreams[fileName]?.let {
                                        saveToDownloads(
                                            it,
                                            fileNameLabel
                                        )
                                    }
                                    downloadInitiated.value = true
                                } else questionnaireViewModel.downloadAttachment(
                                    fileName = currentAnswerOrParent?.attachmentAnswer?.fileContents.toString(),
                                    docId = questions.docId.toString(),
                                    parentBid = questions.parentBid.toString(),
                                    attachmentBid = questions.bid.toString(),
                                )
                            } else if (fileNameLabel.isNotEmpty() && attachmentStreams.isNullOrEmpty()) {
                                questionnaireViewModel.downloadAttachment(
                                    fileName = currentAnswerOrParent?.attachmentAnswer?.fileContents.toString(),
                                    docId = questions.docId.toString(),
                                    parentBid = questions.parentBid.toString(),
                                    attachmentBid = questions.bid.toString(),
                                )
                            }
                        }) {
                        // Tint again reflects isEnabled, while the icon shape reflects
                        // downloadInitiated.
                        val icon = if (downloadInitiated.value) Icons.Default.Done else Icons.Default.Download
                        if (isEnabled.element) {
                            Icon(
                                imageVector = icon,
                                contentDescription = QuestionnaireConstants.CONTENT_DESCRIPTION,
                                tint = Primary
                            )
                        } else {
                            Icon(
                                imageVector = icon,
                                contentDescription = QuestionnaireConstants.CONTENT_DESCRIPTION,
                                tint = DarkGrey
                            )
                        }
                    }
                }
            }
            // The returned Boolean is used below to reset fileName. The action blanks the label,
            // which sends the layout back to the add-file branch, and stores a fresh
            // AttachmentAnswer built from the empty label, 0, two empty strings and null. itemId!!
            // throws if the question has no item id.
            val actionIcon = ClearSearchFieldText(
                isEnabled = isEnabled.element,
                action = {
                    isExpanded.value = false
                    fileNameLabel = ""
                    val attachmentAnswer = AttachmentAnswer(
                        fileNameLabel,
                        0,
                        "",
                        "",
                        null
                    )
                    QuestionnaireHolder.updateAttachmentAnswer(
                        itemId = questions.itemId!!,
                        aList = qResponse.answers as List<AnswersItem>,
                        attachmentAnswer = attachmentAnswer
                    )
                },
                modifier = Modifier
                    .constrainAs(fileRemoveLabel) {
                        // Sits after the download row at the parent's end, and the name column
                        // ends at its start.
                        start.linkTo(fileDownLabel.end)
                        end.linkTo(parent.end)
                    }
                    .wrapContentHeight(Alignment.CenterVertically)
                    .semantics { testTag = "CertificateAttachmentFieldComponentActionIcon" },
                text = fileName.toString()
            )
            // The state is reset during composition, so later stream lookups and the remove icon's
            // text no longer use the old name.
            if(actionIcon)
                fileName = ""
            val errorTopMargin = dimensionResource(id = R.dimen.dp_4)
            // A blank or null error string becomes "", and the error id comes from the
            // unremembered itemId flow.
            ErrorTextComponent(
                qResponse = qResponse,
                item = questions,
                toggleExpanded = isExpanded,
                resString = errorString?.takeIf { it.isNotBlank() } ?: "",
                errorItemId = errorId,
                modifier = Modifier.constrainAs(errorTextRef) {
                    // Anchored to fileAddTextview, which only has its own constraints when the
                    // empty state shows a title.
                    top.linkTo(fileAddTextview.bottom, errorTopMargin)
                    start.linkTo(fileAddTextview.start)
                    end.linkTo(fileAddTextview.end)
                }
                    .semantics { testTag = "CertificateAttachmentFieldComponentErrorTextComponent" }
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Reads until read returns -1, in 1024-byte chunks; a 2500-byte stream is copied as 1024, 1024 and
 * 452 bytes. The input stream is left open for the caller to close.
 */
fun readAllBytes(inputStream: InputStream): ByteArray {
    val buffer = ByteArrayOutputStream()
    val data = ByteArray(1024)
    var nRead: Int
    while (inputStream.read(data).also { nRead = it } != -1) {
        buffer.write(data, 0, nRead)
    }
    return buffer.toByteArray()
}

fun getMimeType(context: Context, contentUri: Uri): String {

    // The type comes from whatever the content provider declares for this uri.
    val mimeType = context.contentResolver.getType(contentUri)
    // If the resolver has no type for the uri, getType returns null and an empty string is
    // returned.
    return mimeType ?: ""
}

/**
 * Queries the whole row with a null projection and reads only the first row. The provider must
 * return a cursor, since !! throws otherwise, and that cursor must expose DISPLAY_NAME and SIZE.
 */
fun queryFileNameAndSize(context: Context, contentUri: Uri): Array<String> {
    val returnCursor: Cursor =
        context.contentResolver.query(contentUri, null, null, null, null)!!
    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
    val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
    returnCursor.moveToFirst()
    val fileName = returnCursor.getString(nameIndex)
    // The size is returned as text, so a 2048-byte file yields "2048" and callers convert it back.
    val fileSize = returnCursor.getLong(sizeIndex).toString()
    // The cursor is closed here, on the normal path only, before the two values are returned.
    returnCursor.close()

    return arrayOf(fileName, fileSize)
}

/**
 * Copies the stream into the public Downloads directory under the given name, replacing any file
 * with that name.
 */
fun saveToDownloads(inputStream: InputStream, fileName: String) {
    val downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val file = File(downloadsDirectory, fileName)
    val downloadsPath = downloadsDirectory.canonicalPath
    // A name such as "../x" resolves outside Downloads and is skipped. Appending the separator
    // stops a sibling folder whose path merely begins with the same text from passing.
    if (!file.canonicalPath.startsWith(downloadsPath + File.separator)) {
        return
    }
    // available() only estimates readable bytes, so a stream reporting 0 is skipped entirely and
    // no file is created.
    if (inputStream.available() != 0) {
        var fos: FileOutputStream? = null
        try {
            // A 4 KB buffer means a 10,000-byte stream is written in three chunks.
            val buffer = ByteArray(4 * 1024) // Adjust buffer size as needed
            fos = file.outputStream()
            var read: Int
            while (inputStream.read(buffer).also { read = it } != -1) {
                fos.write(buffer, 0, read)
                // Flushing after each chunk pushes the bytes to the file as they are written.
                fos.flush()
            }
        } catch (e: Exception) {
            // Failures are printed and not rethrown, so callers still mark the download as done.
            println(e.toString())
        } finally {
            // Only the output stream is closed; the input stream stays with the caller.
            fos?.close()
        }
    }
}

/*
 * Shows a questionnaire question that takes a file attachment, with helpers that read picked
 * content through the content resolver and write downloaded data into the public Downloads folder.
 * AttachmentComponent finds the answer it edits, keeps file name, size, mime type and content in
 * remembered state, and passes reads and writes of that state to Attachment. Tapping add first
 * checks name and size with PostUrlData. When that passes, it opens the system document picker.
 * The picked file is then either refused by extension, which shows FileNotSupportedDialog, or
 * handed to AttachmentPickedHandler.
 */
package questionnaire.attachment

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Copies the stream into a file with the given name in the public Downloads directory, in chunks
 * of up to 4096 bytes. The write happens only after the resolved path is confirmed to stay inside
 * that directory. Exceptions are printed and not rethrown.
 */
fun savePdfToDownloadFolder(inputStream: InputStream?, fileName: String) {
    val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val file =
        File(downloadFolder, fileName)
    // A name such as "../a.pdf" resolves outside Downloads, so it is refused and nothing is
    // written.
    if (!isInsideFolder(downloadFolder, file)) {
        println("Invalid file name: $fileName")
        return
    }
    // A stream that reports 0 available bytes skips the copy, so no file is created for it.
    if (inputStream?.available() != 0) {
        var outputStream: FileOutputStream? = null
        try {
            val data = ByteArray(4096)
            var count: Int?
            outputStream = FileOutputStream(file)
            // read returns -1 at end of stream. count holds the bytes actually read, which can be
            // fewer than 4096, so only that many are written.
            while (inputStream?.read(data).also { count = it } != -1) {
                outputStream.write(data, 0, count!!)
                outputStream.flush()
            }

        } catch (e: Exception) {
            println(e.toString())
        } finally {
            // Closing in finally releases the file even when a read or write throws.
            outputStream?.close()
        }
    }
}

/**
 * Compares canonical paths, which resolve ".." and links, and appends the separator so a sibling
 * such as "Download2" cannot match "Download" by prefix alone. Example: folder /s/Download and
 * file /s/Download/a.pdf give "/s/Download/a.pdf".startsWith("/s/Download/"), which is true. A
 * path that cannot be resolved counts as outside.
 */
private fun isInsideFolder(folder: File, file: File): Boolean {
    return try {
        file.canonicalPath.startsWith(folder.canonicalPath + File.separator)
    } catch (e: IOException) {
        false
    }
}

/**
 * Renders one attachment question. When isRepeatable is false, the answer is qResponse.answers at
 * aIndex. Otherwise it is looked up in the view model's repeatable answers under
 * repeatableQuestionId. Reference documents of the question are listed in an expandable section
 * above the attachment row.
 */
@Composable
fun AttachmentComponent(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false, // Add a flag to determine if the components are used within repeatables
    repeatableQuestionId: String // use this parameter to get the client configured repeatable answer.
) {
    val context = LocalContext.current
    // These stay 0 unless a repeatable match is found. They locate the answer for
    // RepeatableAnswerManager updates.
    var rIndex = 0
    var answerIndex = 0
    // For repeatables, a fresh AnswersItem is used when no entry matches. Otherwise answers must
    // hold an entry at aIndex.
    var answer = if (isRepeatable) {
        AnswersItem()
    } else {
        qResponse.answers!![aIndex]
    }
    if (isRepeatable) {
        // The map must contain repeatableQuestionId. An entry matches on the same itemId and an
        // alternative equal to the selected index as text, so index 2 matches "2". Later matches
        // overwrite earlier ones, so the last match wins.
        questionnaireViewModel.repeatableAnswersFlow.value.get(repeatableQuestionId)!!.forEachIndexed { ri, repeatableAnswer: RepeatableAnswer ->
            repeatableAnswer.answers.forEachIndexed { ai, it ->
                if (it.itemId == questions.itemId && it.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                    rIndex = ri
                    answerIndex = ai
                    answer = it
                }
            }
        }
    }

    // An original answer for the same item, with no alternative and with an attachment, replaces
    // the attachment answer, but only if the current answer already has one.
    if (isRepeatable && questionnaireViewModel.getOriginalAnswers().isNotEmpty()) {
        questionnaireViewModel.getOriginalAnswers().values.forEach {

            if (it.itemId == questions.itemId && it.attachmentAnswer != null && answer!!.attachmentAnswer != null && it.alternative == null) {
                answer!!.attachmentAnswer = it!!.attachmentAnswer
            }

            // Runs once for each original answer, whether or not it matched. A missing attachment
            // answer is passed as an empty AttachmentAnswer.
            RepeatableAnswerManager.addAttachmentRepeatable(
                answer!!, repeatableQuestionId,
                rIndex,
                answerIndex,
                answer!!.answer,
                questions,
                answer!!.attachmentAnswer ?: AttachmentAnswer()
            )
        }
    }

    // The view model's attachment streams, observed here and given to Attachment as its download
    // content.
    val attachmentStateManager = questionnaireViewModel.getAttachmentStreams().observeAsState()
    // Remembered, so this is seeded from the answer only on first composition and later edits
    // survive recomposition. A missing or whitespace-only name becomes "".
    val fileNameState = remember {
        mutableStateOf(
            answer?.attachmentAnswer?.fileName?.let { if (it.isBlank()) "" else it }
                ?: "")
    }
    var fileName by fileNameState
    // Size starts at 0 when the answer holds no attachment size.
    val fileSizeState = remember { mutableStateOf(answer?.attachmentAnswer?.fileSize?.let { it } ?: 0) }
    var fileSize by fileSizeState
    val mimeTypeState = remember {
        mutableStateOf(
            answer?.attachmentAnswer?.mimeType?.let { if (it.isBlank()) "" else it }
                ?: "")
    }
    var mimeType by mimeTypeState
    // Typed Any. Starts as the stored file contents, or "" when there are none.
    val fileContentState = remember { mutableStateOf<Any>(answer?.attachmentAnswer?.fileContents ?: "") }
    var fileContent by fileContentState

    // The picker offers every type. Restricted files are filtered out afterwards by extension, not
    // here.
    val mimeTypes = arrayOf(
        "*/*"
    )
    val openDialog = remember { mutableStateOf(false) }
    // Drives the AnimatedVisibility that shows or hides the whole question.
    val isVisible = VisibilityConditionsUtil.isVisible(answer)

    // Reset to false before each check and set to true when a check error is reported. The picker
    // handler also receives it.
    val fileUploadErrorDisplayededRef = remember { mutableStateOf(false) }
    val referenceDocsList = questions.referenceDocs
    // A reference holder, so the enabled lambda given to Attachment reads the value set further
    // down in this composition.
    val isEnabled = Ref.BooleanRef()
    val isReferenceDocEmpty = (referenceDocsList.isNullOrEmpty())
    // Both flows are built again on each composition from the answer's current error text and item
    // id. They are also passed to the picker handler.
    val errorStringFlow = MutableStateFlow(answer.errorResponse.errorString)
    val errorString = errorStringFlow.collectAsState()
    val errorItemIdFlow = MutableStateFlow(answer.errorResponse.itemId)
    val errorItemId = errorItemIdFlow.collectAsState()
    // Read, so a submit that ends composes the question again with what its check set on the answer.
    questionnaireViewModel.getSubmittingFlow().collectAsState().value
    // A picked file with a restricted extension is not attached: the file-not-supported dialog
    // shows instead. Any other file goes to the picker's handler, whose size check may refuse it.
    val fileNotSupported = remember { mutableStateOf(false) }
    // OpenDocument yields null when the user cancels. The extension is the display name after the
    // last dot, lowercased, so "Setup.EXE" gives "exe", which is restricted. A name with no dot,
    // such as "readme", is checked whole.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null && restrictedFileExtensions().contains(getFileNameAndSize(context, uri)[0].substringAfterLast(".").lowercase())) {
            fileNotSupported.value = true
        } else {
            // A null uri also reaches the handler. The indices are wrapped in new IntRefs that
            // hold their current values.
            AttachmentPickedHandler(
                context, isRepeatable, answer, repeatableQuestionId, Ref.IntRef().apply { element = rIndex },
                Ref.IntRef().apply { element = answerIndex }, questions, qResponse, errorString, errorStringFlow,
                errorItemIdFlow, fileUploadErrorDisplayededRef, fileNameState, fileSizeState, mimeTypeState, fileContentState
            ).invoke(uri)
            // A file was picked but the answer still has no attachment answer, so the local name
            // and size are cleared and the row shows nothing attached.
            if (uri != null && answer.attachmentAnswer == null) {
                fileName = ""
                fileSize = 0
            }
        }
    }
    // Both confirm and dismiss clear the flag, which closes the dialog.
    if (fileNotSupported.value) {
        FileNotSupportedDialog({ fileNotSupported.value = false }, { fileNotSupported.value = false })
    }
    // The selected question item id in edit mode, which QuestionEditability uses to decide whether
    // this question can be edited.
    val selectedQuestionItemId =
        questionnaireViewModel.getEditModeFlow().collectAsState()

    // Enabled only when both the answer-level and the question-level rules allow editing.
    isEnabled.element =
        EditabilityConditionsUtil.isEditable(answer) && QuestionEditability.isEditable(
            questions,
            selectedQuestionItemId.value
        )


    // A requirement question with no section is always disabled, overriding the result above.
    if (questions.isRequirement == true && questions.section == null) {
        isEnabled.element = false
    }

    // Registers the question with the holder. Plain questions register by response and index.
    // Repeatables register by answer, and the answer is marked as client configured with its
    // parent question id.
    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }

    if (isRepeatable) {
        QuestionnaireHolder.setClientItems(
            questions,
            answer
        )
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
    }

    // Requests a download for every reference document each time this body composes. The ids are
    // taken from the downloadUrl as the text between "key=" and the next "&". Example:
    // "?docId=7&parentBid=3&attachmentBid=9" gives 7, 3 and 9. substringAfter returns the whole
    // URL when a key is absent.
    if (!isReferenceDocEmpty) {
        referenceDocsList!!.forEach { referenceDoc ->
            val fileNameRef = referenceDoc.fileName!!
            val docId = referenceDoc.downloadUrl!!.substringAfter("docId=").substringBefore("&")
            val parentBid = referenceDoc.downloadUrl!!.substringAfter("parentBid=").substringBefore("&")
            val attachmentBid = referenceDoc.downloadUrl!!.substringAfter("attachmentBid=").substringBefore("&")
            questionnaireViewModel.downloadAttachment(
                fileNameRef, docId, parentBid, attachmentBid

            )

        }
    }
    AnimatedVisibility(
        visible = isVisible,
    ) {
        // With reference documents present, the bottom padding is dp_0, because the list sits
        // above. Otherwise it is dp_12.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    bottom = if (!isReferenceDocEmpty) dimensionResource(id = R.dimen.dp_0) else dimensionResource(id = R.dimen.dp_12)
                )
        ) {
            Column(horizontalAlignment = Alignment.Start) {
                if (!isReferenceDocEmpty) {


                    // Remembered across recomposition. Both selecting the header and tapping the
                    // caret toggle it, and the caret turns -180 degrees while open.
                    var referenceExpandFlag by remember { mutableStateOf(false) }

                    Column(Modifier.animateContentSize(tween(durationMillis = 300))) {
                        // Used only as a collapsible header. Its input callbacks do nothing, its
                        // list is null and its label is AttachmentDropdown.
                        AskQuermInput(
                            onValueChange = {},
                            onFocusChangeListener = {},
                            enabled = true,
                            isError = false,
                            errorTextIds = emptyArray(),
                            labelShrink = { false },
                            onSelect = { i, e ->
                                referenceExpandFlag = !referenceExpandFlag
                            },
                            onCaretClick = {
                                referenceExpandFlag = !referenceExpandFlag

                            },
                            onItemsClear = { },
                            caretRotate = if (referenceExpandFlag) -180F else 0F,
                            selectedOption = { "" },
                            singleDropDownListState = SingleDropDownListState(list = null),
                            onBluricClick = {

                            },
                            label = {

                                Column {
                                    AttachmentDropdown()

                                }
                            },
                            includeClearText = false
                        )

                        // The document list fades in from alpha 0.4 and fades out over 250 ms.
                        AnimatedVisibility(
                            visible = referenceExpandFlag,
                            enter = fadeIn(initialAlpha = 0.4f),
                            exit = fadeOut(animationSpec = tween(durationMillis = 250))
                        ) {
                            if (!isReferenceDocEmpty) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier
                                        .padding(start = 10.dp, bottom = 5.dp, top = 10.dp)
                                        .semantics(mergeDescendants = false) {
                                            contentDescription = " "
                                        }.wrapContentSize()
                                        .sizeIn(maxWidth = 100.dp, maxHeight = 50.dp)
                                        .fillMaxWidth()
                                        .wrapContentWidth()
                                        .wrapContentHeight()
                                        .padding(0.dp)
                                ) {

                                    Icon(
                                        painterResource(id = R.drawable.ic_attachment),
                                        contentDescription = "Attach",

                                        tint = blue
                                    )

                                    Column(Modifier.wrapContentWidth()) {
                                        // One text per reference document. Tapping it requests the
                                        // download again, with the same URL parsing as above.
                                        referenceDocsList!!.forEach { referenceDoc ->
                                            Spacer(modifier = Modifier.height(5.dp))
                                            Text(
                                                modifier = Modifier
                                                    .sizeIn(maxWidth = 240.dp, maxHeight = 50.dp)
                                                    .wrapContentWidth()
                                                    .wrapContentHeight()
                                                    .clickable {
                                                        // fileName and downloadUrl must be non-null, or the
                                                        // tap throws.
                                                        val attachfileName = referenceDoc.fileName!!
                                                        val docId = referenceDoc.downloadUrl!!
                                                            .substringAfter("docId=")
                                                            .substringBefore("&")
                                                        val parentBid =
                                                            referenceDoc.downloadUrl!!
                                                                .substringAfter("parentBid=")
                                                                .substringBefore("&")
                                                        val attachmentBid =
                                                            referenceDoc.downloadUrl!!
                                                                .substringAfter("attachmentBid=")
                                                                .substringBefore("&")

                                                        questionnaireViewModel.downloadAttachment(
                                                            attachfileName,
                                                            docId,
                                                            parentBid,
                                                            attachmentBid
                                                        )

                                                    },
                                                text = referenceDoc.fileName!!,
                                                overflow = TextOverflow.Visible,
                                                maxLines = 3,
                                                minLines = 1,
                                                color = tabSelectedColor,

                                                style = TextStyle(
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = Family("sans-serif"),
                                                    fontStyle = FontStyle.Normal,
                                                    fontSize = (14.sp),
                                                )
                                            )
                                        }
                                    }
                                }
                            }


                        }
                    }


                }
                // Each callback reads or writes the remembered state above, so changes made inside
                // Attachment persist across recomposition here.
                Column {
                    Attachment(
                        attachmentState = answer!!,
                        fileName = {
                            fileName
                        },
                        onChangeFileName = { _fileName ->
                            fileName = _fileName

                        },
                        onFileSize = {
                            fileSize
                        },
                        onMimeType = {
                            mimeType
                        },
                        onChangeMimeType = { _mimeType ->
                            mimeType = _mimeType
                        },
                        onChangeFileSize = { _fileSize ->
                            fileSize = _fileSize
                        },
                        downloadContent = {
                            attachmentStateManager.value
                        },
                        onChangeDownloadContent = { _downloadContent ->
                            fileContent =
                                _downloadContent
                        },
                        onFetchDownloadContent = {
                        },
                        navController = navController,
                        isRepeatable = isRepeatable,
                        questionId = questions.itemId!!,
                        question = questions.alternative!!,
                        onClickAddAttachmentHandler = {
                            if (fileSize == null) {
                                fileSize = 0
                            }
                            fileUploadErrorDisplayededRef.value = false
                            val errorsList = PostUrlData(
                                fileName = fileName,
                                fileSize = fileSize!!.toLong(),
                                fileType = "",
                                docUrl = ""
                            ).getErrorInfo(-10000)
                            if (errorsList.isEmpty()) {
                                // The check passed, so the stored error is cleared on the answer
                                // and in the repeatable manager before the picker opens.
                                answer!!.errorResponse.errorString = ""
                                RepeatableAnswerManager.updateErrorSting(
                                    answer!!,
                                    "",
                                    repeatableQuestionId,
                                    answerIndex,
                                    rIndex,
                                    questions.itemId
                                )
                                openDialog.value = true
                                // The result arrives in the launcher callback above, which applies
                                // the extension check.
                                launcher.launch(mimeTypes)
                            } else {
                                // Only the first error's message is stored and shown, even when
                                // several checks fail.
                                answer!!.errorResponse.errorString = errorsList[0].errorMessage
                                RepeatableAnswerManager.updateErrorSting(
                                    answer!!,
                                    errorsList[0].errorMessage,
                                    repeatableQuestionId,
                                    answerIndex,
                                    rIndex,
                                    questions.itemId
                                )
                                // In this branch the list is never empty, so setErrorToQuestion
                                // runs for every failed validation, including a single error.
                                if (errorsList.isNotEmpty()) {
                                    fileUploadErrorDisplayededRef.value =
                                        true
                                    // Receives the first error and an answer. For repeatables the
                                    // holder builds that answer. Otherwise it is a copy of the
                                    // answer carrying the local file state, so the answer itself
                                    // gains only the error text.
                                    questionnaireViewModel.setErrorToQuestion(
                                        errorsList[0],
                                        if (isRepeatable) {
                                            QuestionnaireHolder.buildAttachmentErrorAnswer(
                                                list = errorsList,
                                                questionItems = questions,
                                                answersItem = answer,
                                                attachmentComponent = true
                                            )
                                        } else {
                                            // The copy carries the name, contents, mime type and
                                            // size from this composable's state, not the answer's
                                            // stored attachment.
                                            answer.copy(
                                                attachmentAnswer = AttachmentAnswer(
                                                    fileName = fileName,
                                                    fileContents = fileContent,
                                                    mimeType = mimeType,
                                                    fileSize = fileSize
                                                )
                                            )
                                        }
                                    )
                                }
                            }
                        },
                        enabled = { isEnabled.element },
                        questionnaireViewModel = questionnaireViewModel,
                        errorResponse = errorString.value,
                        aIndex = aIndex,
                        rIndex = rIndex
                    )
                }
            }
        }
    }

}

/**
 * Back press does not close the dialog. A tap outside calls onDismissRequest, and the content
 * receives both callbacks.
 */
@Composable
fun FileNotSupportedDialog(onSubmitButtonClick: () -> Unit, onDismissRequest: () -> Unit) {

    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false)
    ) {
        Surface(
            modifier = Modifier
                .wrapContentSize(), shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_5))
        ) {
            FileNotSupportedContent(
                onDismissRequest,
                onSubmitButtonClick
            )
        }
    }
}

// File extensions that may not be attached
fun restrictedFileExtensions(): ArrayList<String> {
    // Entries are lowercase because the picked extension is lowercased before the contains check.
    return arrayListOf(
        "js", "exe", "rpm", "bat", "cmd", "cgi", "com", "csh", "sh", "class", "jar", "vb",
        "gadget", "pif", "ws", "wsf"
    )
}

/**
 * Reads the stream to its end into memory, 1024 bytes at a time, and returns every byte read. It
 * does not close the stream, and read failures propagate as IOException.
 */
@Throws(IOException::class)
fun getBytes(inputStream: InputStream): ByteArray {
    val byteBuffer = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    var len: Int
    while (inputStream.read(buffer).also { len = it } != -1) {
        byteBuffer.write(buffer, 0, len)
    }
    return byteBuffer.toByteArray()
}

fun getMimeType(context: Context, contentUri: Uri): String {
    // An empty string when the resolver reports no type for the URI.
    return context.contentResolver.getType(contentUri) ?: ""
}

// Returns the display name and the size in bytes of the given content
fun getFileNameAndSize(context: Context, contentUri: Uri): Array<String> {
    // The query must return a cursor. Only the first row is read. The result is [display name,
    // size in bytes as decimal text], for example ["report.pdf", "20480"], and use closes the
    // cursor. The launcher uses element 0 for the extension check.
    return context.contentResolver.query(contentUri, null, null, null, null)!!.use { cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
        cursor.moveToFirst()
        arrayOf(cursor.getString(nameIndex), cursor.getLong(sizeIndex).toString())
    }
}

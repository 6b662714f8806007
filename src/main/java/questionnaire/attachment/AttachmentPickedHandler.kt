/*
 * Handles a file picker result. It reads the chosen file, base64-encodes its bytes and stores the
 * name, size, MIME type and content in Compose state. It then writes an attachment answer into the
 * questionnaire and validates it. Repeatable questions go through RepeatableAnswerManager, and
 * others update QuestionnaireHolder by item id. The validation result is published through two
 * MutableStateFlows for the UI.
 */
package questionnaire.attachment

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.questionnaire4.RepeatableAnswerManager
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.QuestionnaireHolder
import java.util.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.validation.AttachmentFieldValidations
import questionnaire.certificate.queryFileNameAndSize
import kotlin.text.Charsets
import kotlin.jvm.internal.Ref.IntRef

internal class AttachmentPickedHandler(
    private val context: Context,
    private val repeatable: Boolean,
    private val answersItem: AnswersItem,
    private val repeatableKey: String,
    private val rowRef: IntRef,
    private val columnRef: IntRef,
    private val itemsItem: ItemsItem,
    private val response: Response,
    private val inputValue: State<String>,
    private val errorMessage: MutableStateFlow<String>,
    private val errorItemId: MutableStateFlow<String>,
    private val uploading: MutableState<Boolean>,
    private val fileName: MutableState<String>,
    private val fileSize: MutableState<Int>,
    private val mimeType: MutableState<String>,
    private val fileContent: MutableState<Any>,
) : Function1<Uri?, Unit> {
    /**
     * The standard java.util.Base64 encoder is used, with padding and no line breaks. Its ASCII
     * output bytes are turned into a String as UTF-8.
     */
    private fun encodeBase64(bytes: ByteArray): String =
        Base64.getEncoder().encode(bytes).toString(Charsets.UTF_8)

    override fun invoke(uri: Uri?) {
        if (uri != null) {
            uploading.value = true
            val inputStream = context.contentResolver.openInputStream(uri)
            // queryFileNameAndSize is queried once per value. Index 0 gives the name, and index 1
            // gives the size, which is converted to Int.
            fileName.value = queryFileNameAndSize(context, uri)[0]
            fileSize.value = queryFileNameAndSize(context, uri)[1].toInt()
            mimeType.value = getMimeType(context, uri)
            // Both non-null assertions throw if the stream cannot be opened or getBytes returns
            // null, and then no answer is recorded.
            val fileBytes = getBytes(inputStream!!)
            val encodedFileBytes = encodeBase64(fileBytes!!)
            fileContent.value = encodedFileBytes

            // The answer is built from the state values assigned just above, so those assignments
            // must come first.
            var attachmentAnswer = AttachmentAnswer(
                fileName.value,
                fileSize.value,
                "",
                mimeType.value,
                fileContent.value
            )
            // rowRef and columnRef are read when the picker returns, not when the handler is
            // built.
            if (repeatable) {
                RepeatableAnswerManager.addAttachmentRepeatable(
                    answersItem,
                    repeatableKey,
                    rowRef.element,
                    columnRef.element,
                    answersItem.answer,
                    itemsItem,
                    attachmentAnswer
                )
            } else {
                QuestionnaireHolder.updateAttachmentAnswer(
                    itemId = itemsItem.itemId!!,
                    aList = response.answers as List<AnswersItem>,
                    attachmentAnswer = attachmentAnswer,
                )
            }
            // Validation runs after the answer is stored, so it sees the new attachment.
            val errorObject: QuestionnaireError = AttachmentFieldValidations.getAttachmentError(
                itemsItem,
                response,
                attachmentAnswer,
                answersItem,
                inputValue.value,
                answersItem.errorResponse.itemId
            )
            errorMessage.value = errorObject.errorString
            errorItemId.value = errorObject.itemId
        } else {
            // A cancelled pick only clears the file name. The stored answer and any error are left
            // as they were.
            fileName.value = ""
        }
    }
}

package questionnaire.attachment

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

/**
 * A file about to be attached. getErrorInfo lists what keeps it from upload: a file above the
 * 5000000-byte limit, or an extension from restrictedFileExtensions(). An empty list means it may go.
 */
data class PostUrlData(
    val fileName: String,
    val fileSize: Long,
    val fileType: String,
    val docUrl: String
) {
    data class ErrorInfo(val errorCode: Int, val errorMessage: String)

    fun getErrorInfo(errorCode: Int): List<ErrorInfo> {
        val errors = ArrayList<ErrorInfo>()
        if (fileSize > 5000000) {
            errors.add(ErrorInfo(errorCode, ApplicationState.instance?.getString(R.string.MAX_FILE_SIZE_REACHED) ?: ""))
        }
        if (fileName.contains(".") && restrictedFileExtensions().contains(fileName.substringAfterLast(".").lowercase())) {
            errors.add(ErrorInfo(errorCode, ApplicationState.instance?.getString(R.string.FILE_NOT_SUPPORTED_TITLE) ?: ""))
        }
        return errors
    }
}

fun QuestionnaireViewModel.setErrorToQuestion(error: PostUrlData.ErrorInfo, answer: AnswersItem) =
    setErrorToQuestion(error.errorMessage, answer)

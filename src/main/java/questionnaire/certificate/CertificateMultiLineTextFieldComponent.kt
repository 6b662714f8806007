package questionnaire.certificate

import androidx.compose.runtime.Composable
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Multi-line certificate fields (such as the description) use the certificate text field, not
 * limited to one line, editable as their certificate is. As for
 * the date field, the repeatable indices are 0 and isRepeatable decides whether the repeatable
 * copy is written.
 */
@Composable
fun CertificateMultiLineTextFieldComponent(
    questions: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    initialValue: String? = null,
    currentAnswerOrParent: AnswersItem,
    isRepeatable: Boolean,
    repeatableQuestionId: String
) {
    // The certificate answer carries its certificate question: its editable flag and the parent
    // the repeatable store is keyed by.
    val parentQuestion = currentAnswerOrParent.clientItemsItem
    CertificateTextFieldComponent(
        questions, index, qResponse, questionnaireViewModel, null, initialValue, currentAnswerOrParent,
        parentQuestion.editable == true, parentQuestion, isRepeatable, repeatableQuestionId, 0, 0, singleLine = false
    )
}

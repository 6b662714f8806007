package questionnaire.certificate

import androidx.compose.runtime.Composable
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Multi-line certificate fields (such as the description) use the certificate text field. As for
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
    CertificateTextFieldComponent(
        questions, index, qResponse, questionnaireViewModel, null, initialValue, currentAnswerOrParent,
        false, questions, isRepeatable, repeatableQuestionId, 0, 0
    )
}

package questionnaire.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Short and plain text questions use the same free-text field as multi-line questions: label,
 * text field with its character count, validation, reference documents and comments.
 */
@Composable
fun TextComponent(
    navController: NavHostController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    MultiLineComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
}

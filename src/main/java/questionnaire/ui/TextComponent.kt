package questionnaire.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Short and plain text questions: the free-text layout of multi-line questions (label, character
 * count, tooltip, reference documents and comments) with a single-line field checked against the
 * question's validation pattern.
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
    MultiLineComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId, singleLine = true)
}

/*
 * Forwards every argument unchanged to MultiSelectPickList, keeping the defaults of not repeatable
 * and an empty repeatable question id.
 */
package app.picklist.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/* Entry the question list calls for a multi-value question with acceptable values */
@Composable
fun showMultiSelectPickList(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String = ""
) {
    // None of the arguments are named, so they must stay in MultiSelectPickList's parameter order.
    MultiSelectPickList(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId)
}

/*
 * Renders a decimal question by handing every argument unchanged to NumberComponent with decimal
 * set to true, so the field, its answer binding and its checks all live in that one shared
 * component.
 */
package questionnaire.compose.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.ui.NumberComponent

/**
 * Decimal questions use the number field with a decimal keyboard and the decimal field's checks.
 */
@Composable
fun DecimalComponent(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // Arguments go in by position, so their order must match NumberComponent's parameter order;
    // only decimal is passed by name.
    NumberComponent(navController, questions, aIndex, qResponse, questionnaireViewModel, isRepeatable, repeatableQuestionId, decimal = true)
}

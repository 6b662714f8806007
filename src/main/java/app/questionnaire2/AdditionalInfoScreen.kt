package app.questionnaire2

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import questionnaire2.QuestionnaireFragment

/* The additional information the buyer requested is answered in the questionnaire itself */
@Composable
fun AdditionalInfoScreen(
    viewModel: QuestionnaireViewModel,
    navController: NavHostController,
    questionnaireFragment: QuestionnaireFragment,
) {
    QuestionnaireScreen(viewModel, navController, questionnaireFragment)
}

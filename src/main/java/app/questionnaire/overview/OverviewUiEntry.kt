/*
 * Passes its arguments on to GenerateOverviewUI, reordering them so the navigation controller
 * comes before the fragment.
 */
package app.questionnaire.overview

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import questionnaire2.QuestionnaireFragment

/* Entry the overview screen calls; draws GenerateOverviewUI */
@Composable
fun generateOverviewUI(
    questionnaireViewModel: QuestionnaireViewModel,
    questionnaireFragment: QuestionnaireFragment,
    navController: NavHostController
) {
    GenerateOverviewUI(questionnaireViewModel, navController, questionnaireFragment)
}

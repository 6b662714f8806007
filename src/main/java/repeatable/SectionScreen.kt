package repeatable

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.questionnaire.repeatable.RepeatableSectionScreen
import app.questionnaire5.QuestionnaireViewModel

/* A repeatable section: item is the question id, textStr the answer type */
@Composable
fun sectionScreen(
    item: String,
    textStr: String,
    viewModel: QuestionnaireViewModel,
    navController: NavHostController,
) {
    RepeatableSectionScreen(item, textStr, viewModel, navController)
}

package attachment

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.questionnaire5.QuestionnaireViewModel

/* Comments and attachments of one answer, under the names the fragment's routes use */
@Composable
fun CommentAndAttachmentScreen(
    questionId: String,
    item: String,
    commentIndex: String,
    responseQuestionId: String,
    navController: NavController,
    viewModel: QuestionnaireViewModel,
) {
    questionnaire.attachment.CommentAndAttachmentScreen(
        questionId, item, commentIndex, responseQuestionId, navController, viewModel
    )
}

/*
 * Submits a comment: it clears focus, then either edits through the view model or adds the
 * comment, and navigates away. The view model's pending flag picks the path. When not pending, the
 * add goes through viewModel.addComment. When pending, the comment is appended straight to
 * answersItem.comments, and the flag is reset after navigating up.
 */
package questionnaire.attachment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.logging.Logger
import app.questionnaire2.ScreenRoute
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswer
import kotlin.jvm.internal.Ref
import androidx.navigation.NavController
import androidx.navigation.navOptions

internal class CommentSubmitAction(
    private val viewModel: QuestionnaireViewModel,
    private val focusManager: FocusManager,
    private val isEdit: Ref.BooleanRef,
    private val questionId: String,
    private val commentAnswer: Ref.ObjectRef<CommentAnswer>,
    private val answersItem: AnswersItem,
    private val navController: NavController,
    private val commentText: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // Not pending: the comment goes through the view model. The screen then navigates to the
        // questionnaire route, the one entry of it that the pop left on top.
        if (!viewModel.getIsPending()) {
            focusManager.clearFocus()
            navController.popBackStack()
            if (isEdit.element) {
                viewModel.editComment(questionId, commentText.value, commentAnswer.element)
            } else {
                commentAnswer.element.comment = commentText.value
                // Exceptions from addComment are logged and swallowed, so the navigation below
                // still runs; editComment has no such guard.
                try {
                    viewModel.addComment(questionId, commentAnswer.element)
                } catch (e: Exception) {
                    Logger.getInstance().logError(
                        "CommentAttachmentComponent",
                        "commentAndAttachmentAdded exception - : " + e.localizedMessage
                    )
                }
            }
            navController.navigate(ScreenRoute.QuestionnaireScreenRoute.route, navOptions { launchSingleTop = true }, null)
            return
        }
        focusManager.clearFocus()
        if (isEdit.element) {
            viewModel.editComment(questionId, commentText.value, commentAnswer.element)
        } else {
            commentAnswer.element.comment = commentText.value
            // comments must be non-null or the !! throws; the object added is the one whose
            // comment was just set.
            answersItem.comments!!.add(commentAnswer.element)
        }
        navController.navigateUp()
        viewModel.setPending(false)
    }
}

/*
 * Builds three parts of the repeatable-item screen: the bottom bar with its Cancel and Add or
 * Update texts, the column of question rows for the selected repeatable item, and the body of the
 * discard dialog. All three work through QuestionnaireViewModel. The rows render each child
 * through ViewItem and CallQuestionTypeViews with the repeatable id. Add or Update calls
 * saveRepeatableAnswers, while Cancel and Discard call revertRepeatableAnswers. Every one of these
 * three exits calls setRepeatableEditMode(false) as its last step, so the view model leaves
 * repeatable edit mode whichever way the user leaves.
 */
package app.questionnaire.repeatable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.questionnaire4.RepeatableAnswerManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import questionnaire.compose.CallQuestionTypeViews
import questionnaire.compose.ViewItem

/**
 * Cancel (edit mode only) at the start and Add or Update at the end of the repeatable bottom bar.
 */
@Composable
fun ConstraintLayoutScope.ConstraintActionButtons(viewModel: QuestionnaireViewModel, navController: NavHostController) {
    // Both references are always created, but cancelRef is constrained and used only when the
    // Cancel text is composed.
    val (cancelRef, actionRef) = createRefs()
    // The alternatives as the screen opened: one map serves the section's rows and this screen, so Cancel puts them back
    val opened = remember { RepeatableAnswerManager.copyRepeatableMap(viewModel.repeatableAnswersFlow.value) }
    // Cancel exists only in edit mode; in add mode the bar holds only the action text, pinned to
    // the end.
    if (viewModel.isEditMode()) {
        Text(
            text = stringResource(R.string.CANCEL),
            modifier = Modifier
                .constrainAs(cancelRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .clickable {
                    // The revert runs first and the snapshot is assigned after it, so the flow
                    // ends up holding the map captured at first composition, whatever the revert
                    // wrote.
                    viewModel.revertRepeatableAnswers()
                    viewModel.repeatableAnswersFlow.value = opened
                    navController.popBackStack()
                    viewModel.setRepeatableEditMode(false)
                }
                .semantics { testTag = "RepeatableScreenTextButton1" },
            color = colorResource(R.color.blue1),
            fontSize = 16.sp
        )
    }
    // The label is chosen at composition from isEditMode, so a change of mode recomposes it into
    // Update or Add.
    Text(
        text = if (viewModel.isEditMode()) stringResource(R.string.UPDATE) else stringResource(R.string.ADD),
        modifier = Modifier
            .constrainAs(actionRef) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
            .clickable {
                // The save runs before the back-stack pop, so the answers are stored before the
                // screen closes.
                viewModel.saveRepeatableAnswers()
                navController.popBackStack()
                // Leaving the alternative ends its edit: a comment opened on the questions is not the alternative's
                viewModel.setRepeatableEditMode(false)
            }
            .semantics { testTag = "RepeatableScreenTextButton2" },
        color = colorResource(R.color.blue1),
        fontSize = 16.sp
    )
}

/**
 * One row for every child of the selected repeatable item. A nested repeatable section shows the
 * not-supported notice instead of its questions.
 */
@Composable
fun QuestionnaireLazyColumn(
    viewModel: QuestionnaireViewModel,
    repeatableId: String?,
    navController: NavHostController,
    resource: State<Resource<Response>?>
) {
    // The selected item must have a non-null items list; a null list throws here.
    val items = viewModel.getSelectedItem().items!!
    Column {
        items.forEachIndexed { index, itemX ->
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                val row = createRef()
                Column(
                    modifier = Modifier
                        .padding(bottom = dimensionResource(R.dimen.dp_40))
                        .constrainAs(row) { top.linkTo(parent.top) }
                ) {
                    // This call runs inside composition for every row and passes the same
                    // repeatableId each time.
                    viewModel.setCurrentRepeatableId(repeatableId)
                    // A repeatable-section child shows the notice only when section is also true;
                    // a repeatable section that is not a section renders nothing.
                    if (itemX.repeatableSection == true) {
                        if (itemX.section == true) {
                            showNestedRepeatableNotSupported(itemX)
                        }
                    } else {
                        // Both the resource value and its data must be non-null once a plain
                        // question row is composed, or this throws.
                        val response = resource.value!!.data!!
                        // A null repeatableId is passed as an empty string. Both views get the
                        // same row index, which is the child's position in items.
                        ViewItem(itemX, response, viewModel, navController, index, true, repeatableId ?: "")
                        CallQuestionTypeViews(itemX, response, viewModel, navController, index, true, repeatableId ?: "")
                    }
                }
            }
        }
    }
}

/* Body of the discard dialog: the message, then Cancel and Discard */
@Composable
fun openDialogContent(
    onDismissRequest: () -> Unit,
    onSubmitButtonClick: () -> Unit,
    questionnaireViewModel: QuestionnaireViewModel,
    questionID: String
) {
    // The body is padded on every side, with the title, the message and then the button row
    // stacked in that order.
    Column(modifier = Modifier.padding(dimensionResource(R.dimen.dp_20))) {
        Text(
            text = stringResource(R.string.DISCARD_CHANGES_TITLE),
            fontSize = 18.sp,
            color = colorResource(R.color.black)
        )
        Text(
            text = stringResource(R.string.DISCARD_CHANGES_MESSAGE),
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_10)),
            fontSize = 14.sp,
            color = colorResource(R.color.gray6)
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Cancel only calls the caller's dismiss callback and leaves the answers and the edit
            // mode as they are.
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(R.string.CANCEL))
            }
            // Discard reverts the repeatable answers first, then runs the caller's callback, and
            // only then leaves edit mode.
            TextButton(onClick = {
                questionnaireViewModel.revertRepeatableAnswers()
                onSubmitButtonClick()
                questionnaireViewModel.setRepeatableEditMode(false)
            }) {
                Text(text = stringResource(R.string.DISCARD))
            }
        }
    }
}

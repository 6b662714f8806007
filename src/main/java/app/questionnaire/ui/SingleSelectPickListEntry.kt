package app.questionnaire.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * A single-value question with acceptable values: the label, the chosen value (tap to pick from
 * the list) and the answer's error. The pick is stored through PickListSelectionHandler.
 */
@Composable
fun singleSelectPickList(
    navController: NavController,
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String = ""
) {
    var repeatableIndex = 0
    var repeatableAnswerIndex = 0
    val answer: AnswersItem = if (isRepeatable) {
        var repeatableAnswer = AnswersItem()
        // The answer of the selected repetition, as the multi-select list finds it.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { groupIndex, repeatable ->
            repeatable.answers.forEachIndexed { answerIndex, item ->
                if (item.itemId == questions.itemId && item.alternative == questionnaireViewModel.getSelectedIndex().toString()) {
                    repeatableIndex = groupIndex
                    repeatableAnswerIndex = answerIndex
                    repeatableAnswer = item
                }
            }
        }
        repeatableAnswer
    } else {
        qResponse.answers!![aIndex]
    }
    if (isRepeatable) {
        QuestionnaireHolder.addRepeatableAnswer(questions, answer)
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
    } else {
        QuestionnaireHolder.addAnswer(questions, qResponse, aIndex)
    }

    val selectedValue = remember { mutableStateOf(answer.answer ?: "") }
    val showDialog = remember { mutableStateOf(false) }
    val editMode = questionnaireViewModel.editModeState.collectAsState()
    val isVisible = VisibilityConditionsUtil.isVisible(answer)
    val isEditable = EditabilityConditionsUtil.isEditable(answer) &&
        QuestionEditability.isEditable(questions, editMode.value)
    val errorItemId = answer.errorResponse.itemId
    val hasError = !errorItemId.isNullOrEmpty() && errorItemId != "0" && !answer.errorResponse.errorString.isNullOrEmpty()

    AnimatedVisibility(visible = isVisible) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
            Text(
                text = questions.label + if (questions.required == true) " *" else "",
                modifier = Modifier.semantics { testTag = "SingleSelectPickListText1" },
                color = colorResource(R.color.gray8),
                fontSize = 14.sp
            )
            Text(
                text = selectedValue.value.ifEmpty { stringResource(R.string.PLEASE_SELECT) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clickable(enabled = isEditable) { showDialog.value = true }
                    .semantics { testTag = "SingleSelectPickListText2" },
                color = colorResource(R.color.black),
                fontSize = 16.sp
            )
            if (hasError) {
                Text(
                    text = answer.errorResponse.errorString ?: "",
                    modifier = Modifier.semantics { testTag = "SingleSelectPickListText7" },
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
        }
    }
    if (showDialog.value) {
        SingleSelectPickList(
            questions.label,
            questions.acceptableValues.orEmpty(),
            selectedValue.value,
            PickListSelectionHandler(
                selectedValue, isRepeatable, questions, qResponse, answer,
                repeatableQuestionId, repeatableIndex, repeatableAnswerIndex
            ),
            { showDialog.value = false }
        )
    }
}

/*
 * Shows the Summary tab from the questionnaire response that the view model exposes as LiveData. A
 * success shows the total number of answers and how many the view model judges complete, loading
 * shows a progress bar, and an error shows an image with an error message. Each new response value
 * recomposes the tab.
 */
package app.questionnaire.overview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.sp
import app.questionnaire2.ProgressBar
import app.questionnaire4.QuestionnaireHolder
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource

/**
 * The Summary tab: how many questions the questionnaire has and how many are complete.
 */
@Composable
fun completionSummary() {
    val questionnaireViewModel = QuestionnaireHolder.getViewModel()
    // Without an initial value this is null until the LiveData emits, and null takes the empty
    // else branch, drawing nothing.
    val response by questionnaireViewModel.getQuestionnaireResponse().observeAsState()

    when (val current = response) {
        is Resource.Success -> {
            // Null data or null answers both become an empty list, so the tab shows zero questions
            // and zero completed rather than failing.
            val answers = current.data?.answers.orEmpty()
            // Each answer is checked with isAnswerComplete; five answers of which three pass show
            // Questions: 5 and Completed: 3.
            val completed = answers.count { questionnaireViewModel.isAnswerComplete(it) }
            Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(id = R.dimen.dp_20))) {
                Text(
                    text = stringResource(R.string.QUESTIONS) + ": " + answers.size,
                    modifier = Modifier.semantics { testTag = "OverviewSummaryTabText1" },
                    color = colorResource(R.color.black),
                    fontSize = 14.sp
                )
                Text(
                    text = stringResource(R.string.COMPLETED) + ": " + completed,
                    modifier = Modifier.semantics { testTag = "OverviewSummaryTabText2" },
                    color = colorResource(R.color.black),
                    fontSize = 14.sp
                )
            }
        }
        is Resource.Loading -> ProgressBar()
        is Resource.Error -> {
            Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(id = R.dimen.dp_20))) {
                OverviewSummaryTabComposables.networkErrorImage()
                // This branch offers no retry; it only shows the image and the message.
                Text(text = stringResource(R.string.SUMMARY_API_ERROR_MESSAGE), fontSize = 14.sp)
            }
        }
        else -> {}
    }
}

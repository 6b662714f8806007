/*
 * Shows a white full-screen page: a gray header row whose back arrow pops the navigation back
 * stack, then one padded text line per entry of the view model's layout config. Each entry is read
 * as a JSON object and its "comment" field is shown. A missing field gives an empty line, and a
 * null config leaves only the header.
 */
package app.questionnaire2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import questionnaire2.QuestionnaireFragment

/* The additional information the buyer requested: the comments it left with the pending resubmit */
@Composable
fun AdditionalInfoScreen(
    viewModel: QuestionnaireViewModel,
    navController: NavHostController,
    questionnaireFragment: QuestionnaireFragment,
) {
    Column(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.white))) {
        // The gray background spans the whole width, and the arrow and title are centered
        // vertically against each other.
        Row(
            modifier = Modifier.fillMaxWidth().background(colorResource(id = R.color.gray4)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // back arrow to the overview
            IconButton(onClick = { navController.popBackStack() }) {
                // The content description is a fixed identifier string, the same in every locale.
                Icon(
                    painter = painterResource(id = R.drawable.ico_arrow_back),
                    contentDescription = "Questionnaire_AdditionalInfoScreen_Icon1",
                    modifier = Modifier.padding(start = 20.dp, bottom = 5.dp)
                )
            }
            // The title comes from a string resource, so it follows the device language.
            Text(text = stringResource(R.string.ADDITIONAL_INFORMATION_REQUESTED), fontSize = 16.sp)
        }
        // layoutConfig holds the comments of the questionnaire's workspace task (fetchPendingResubmit)
        viewModel.getLayoutConfig()?.forEach { comment ->
            Text(
                text = comment.asJsonObject.get("comment")?.asString.orEmpty(),
                modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp),
                color = colorResource(id = R.color.black),
                fontSize = 14.sp
            )
        }
    }
}

/*
 * Draws a section's status icon: an accept icon tinted green2 when the view model reports the
 * section complete, otherwise a dot tinted gray4. It recomposes whenever checkList changes.
 */
package app.questionnaire2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import androidx.compose.material.Icon

internal class StatusIconContent(val viewModel: QuestionnaireViewModel?,
    val pos: Int?,
    val checkList: State<Resource<Int>?>
) {
    @Composable
    operator fun invoke() {
        val position = pos!!
        val resource = checkList.value
        // A null resource or null data counts as zero answers, so isSectionComplete(position, 0)
        // is asked.
        val answerCount = resource?.data?:0
        // isSectionComplete is called separately for the painter and for the tint, with the same
        // inputs. A null viewModel throws here.
        Icon(
            painter = if(viewModel!!.isSectionComplete(position,answerCount)) painterResource(R.drawable.ic_sap_icon_accept) else painterResource(R.drawable.ico_dot_green),
            contentDescription = "Questionnaire_Screen_Icon1",
            tint = if(viewModel.isSectionComplete(position,answerCount)) colorResource(R.color.green2) else colorResource(R.color.gray4)
        )
    }
}

/*
 * Holds a composable lambda that draws the decline icon from a drawable resource, tinted with the
 * blue1 color resource, with a fixed content description.
 */
package questionnaire.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object QuestionnaireComponentDeclineIconComposable {
    /**
     * The close icon reuses this drawable and differs only in tint and description.
     */
    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "Questionnaire_Component_Icon2",
            tint = colorResource(id = R.color.blue1)
        )
    }
}

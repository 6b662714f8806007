/*
 * Holds a composable lambda that draws the decline drawable as a close icon, tinted white, with
 * "close" as its content description.
 */
package questionnaire.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object QuestionnaireHomeCloseIconComposable {
    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "close",
            tint = colorResource(id = R.color.white)
        )
    }

}

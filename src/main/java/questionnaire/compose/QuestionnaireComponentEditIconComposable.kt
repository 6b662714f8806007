/*
 * Holds a composable lambda that draws the edit icon from a drawable resource, with the same blue1
 * tint as the decline icon.
 */
package questionnaire.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object QuestionnaireComponentEditIconComposable {
    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ico_edit),
            contentDescription = "Questionnaire_Component_Icon1",
            tint = colorResource(id = R.color.blue1)
        )
    }
}

/*
 * Holds one composable lambda that draws a left icon from a drawable resource, tinted black, with
 * a fixed content description string.
 */
package questionnaire.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object MasterDataHomeIconComposable {
    val instance: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ico_left_icon),
            contentDescription = "Questionnaire_MasterDataHome_Icon1",
            tint = colorResource(id = R.color.black)
        )
    }
}

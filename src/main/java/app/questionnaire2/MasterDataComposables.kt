/*
 * Holds composable lambdas created once and reused. Three of them draw the same decline icon with
 * different content descriptions, and only the second tints it black. The fourth draws the
 * network-error image.
 */
package app.questionnaire2

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

internal object MasterDataComposables {
    /**
     * With no tint given, Icon falls back to its default content colour.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "Questionnaire_MasterDataScreen_Icon2"
        )
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "Questionnaire_MasterDataScreen_Icon3",
            tint = colorResource(id = R.color.black)
        )
    }

    val lambda3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "Questionnaire_MasterDataScreen_Icon1"
        )
    }

    /**
     * Image applies no tint, so the drawable keeps its own colours.
     */
    val networkErrorImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ico_network_error_widget),
            contentDescription = "Questionnaire_MasterDataScreen_Image1"
        )
    }
}

/*
 * Holds one composable lambda that draws the right-arrow drawable tinted black. Its content
 * description names this component, so tests can tell it apart from the other arrow icons.
 */
package questionnaire.commodity

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object CommodityComponentSingletons {
    val rightArrowIcon: (@Composable() () -> Unit) = { Icon(painter = painterResource(R.drawable.ico_right_arrow), contentDescription = "Questionnaire_CommodityComponent_Icon1", tint = colorResource(R.color.black)) }
}

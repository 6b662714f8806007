/*
 * Holds a composable lambda that shows the decline drawable as an icon with a fixed content
 * description.
 */
package app.customer.list

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object CustomerListComposables {
    val customerListIcon = @Composable {
        Icon(painter = painterResource(R.drawable.ic_sap_icon_decline), contentDescription = "Questionnaire_CustomerList_Icon1")
    }

}

/*
 * Holds one shared composable lambda that draws a drawable icon with an empty content description.
 */
package app.obbetra.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

internal object RelationUpgradeComposables {
    val upgradeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sap_icon_decline),
            contentDescription = "",
        )
    }
}

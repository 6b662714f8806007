/*
 * Builds a top app bar with a plain text title, a fixed back-arrow button that calls
 * navigationAction, and caller-supplied actions. The title and icon are wrapped as composable
 * lambdas and passed to TopAppBar along with a full-width modifier, the given color, and an
 * elevation read from a dimension resource.
 */
package appbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.sap.ariba.mint.R

@Composable
fun AppBar(title: String, contentColor: Color, actions: @Composable RowScope.() -> Unit, navigationAction: () -> Unit) {
    val paddingModifier: Modifier = Modifier.fillMaxWidth()

    // The elevation is resolved from resources on each composition, so it scales with the
    // dimension defined for the screen.
    val elevation: Dp = dimensionResource(R.dimen._4sdp)
    
    val appBarTitle: @Composable () -> Unit = {
        Text(text = title)
    }

    val navIcon: @Composable () -> Unit = {
        IconButton(onClick = { navigationAction() }) {
            val image: Painter = painterResource(R.drawable.ico_arrow_back)
            Icon(image, "Order_detail_back_icon")
        }
    }

    // Only elevation is named; the other arguments bind by their position in TopAppBar's parameter
    // list, so reordering them changes which slot gets each value.
    TopAppBar(
        appBarTitle,
        paddingModifier,
        navIcon,
        actions,
        contentColor,
        elevation = elevation
    )
}

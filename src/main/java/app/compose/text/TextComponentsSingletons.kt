/*
 * Keeps composable lambdas as object properties, so each is created once and callers reuse the
 * same instance. Two draw a tinted check-mark icon with an AnimatedVisibilityScope receiver. One
 * renders a drop-down row through LargeDropDownMenuItem, and one draws nothing.
 */
package app.compose.text

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import app.theme.AppTheme

object TextComponentsSingletons {

    /**
     * The receiver type lets it be passed straight as AnimatedVisibility content, and the icon has
     * no wrapping layout.
     */
    val selectedIndicatorLambda: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = com.sap.ariba.mint.R.drawable.ico_check_mark_blue),
            contentDescription = "BusinessRole_Selected_indicator",
            tint = AppTheme.colors.iconTint
        )
    }

    /**
     * Same icon as selectedIndicatorLambda, but inside a full-width Row, so it sits at the start
     * and is centred vertically.
     */
    val selectedColumnLambda: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
        Row(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = com.sap.ariba.mint.R.drawable.ico_check_mark_blue),
                contentDescription = "BusinessRole_Selected_indicator",
                tint = AppTheme.colors.iconTint
            )
        }
    }

    /**
     * The label comes from toString, so a null item shows as the text "null". Selected and enabled
     * are passed through in that order.
     */
    val dropDownItemContent: @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit =
        { item, selected, enabled, onClick ->
            LargeDropDownMenuItem(
                item.toString(),
                selected,
                enabled,
                onClick = onClick
            )
        }

    /**
     * Shared no-op slot content.
     */
    val emptyLambda: @Composable () -> Unit = { }

}

/*
 * Supplies pieces for the overview tab screen: a gray tab-row divider and a progress indicator
 * whose receiver type fits it to AnimatedVisibility content.
 */
package app.questionnaire.overview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import app.questionnaire2.ProgressBar
import com.sap.ariba.mint.R

object OverviewTabScreenComposables {
    val dividerContent: @Composable () -> Unit = {
        TabRowDefaults.Divider(color = colorResource(R.color.gray9))
    }

    val progressBarContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        ProgressBar()
    }
}

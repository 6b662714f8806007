/*
 * Holds reusable composable lambdas for the summary tab: a network-error illustration and a
 * progress indicator meant to run as animated-visibility content.
 */
package app.questionnaire.overview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.questionnaire2.ProgressBar
import com.sap.ariba.mint.R

object OverviewSummaryTabComposables {
    val networkErrorImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ico_network_error_widget),
            contentDescription = "Questionnaire_OverviewSummaryTab_Image1"
        )
    }
    /**
     * The AnimatedVisibilityScope receiver lets this lambda be passed directly as
     * AnimatedVisibility content; the scope itself is not used.
     */
    val progressBarContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        ProgressBar()
    }
}

/*
 * Defines the fixed set of overview tabs, pairing each tab's localized title with the composable
 * that renders that tab's content.
 */
package app.questionnaire.overview

import androidx.compose.runtime.Composable
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

sealed class OverviewScreen(
    val title: String,
    val screen: @Composable () -> Unit
) {
    /**
     * The title is read once, when this object is first accessed, and the !! throws if
     * ApplicationState.instance is not yet set at that moment.
     */
    object SummaryScreen : OverviewScreen(
        ApplicationState.instance!!.getString(R.string.SUMMARY),
        OverviewTabItemsComposables.summaryTabContent
    )

    object TimelineScreen : OverviewScreen(
        ApplicationState.instance!!.getString(R.string.TIMELINE),
        OverviewTabItemsComposables.timelineTabContent
    )
}

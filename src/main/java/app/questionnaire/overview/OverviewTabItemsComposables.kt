/*
 * Supplies each overview tab's content composable, which OverviewScreen references when building
 * its tab entries.
 */
package app.questionnaire.overview

import androidx.compose.runtime.Composable

object OverviewTabItemsComposables {
    val summaryTabContent: @Composable () -> Unit = { completionSummary() }
    val timelineTabContent: @Composable () -> Unit = { timelineDetails() }
}

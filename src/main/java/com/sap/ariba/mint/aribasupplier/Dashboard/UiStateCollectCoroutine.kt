/*
 * Collects the dashboard view model's UI state into a UiStateCollector; the call suspends as long
 * as the flow keeps emitting.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.content.Intent

class UiStateCollectCoroutine(
    private val activity: DashboardActivity,
    private val intent: Intent
) {

    suspend fun run() {
        val state = DashboardActivity.Companion.getViewModel(activity).uiState
        state.collect(UiStateCollector(intent, activity))
    }
}

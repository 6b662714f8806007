/*
 * Reacts to each UI state from the dashboard view model. When a state reports a successful
 * sign-out, it restarts the intent as a new cleared task, removes the stored session and finishes
 * the activity.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.content.Intent
import com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(
    private val intent: Intent,
    private val activity: DashboardActivity
) : FlowCollector<DashboardViewModel.UiState> {

    override suspend fun emit(value: DashboardViewModel.UiState) {
        // States without signOutSuccess are ignored, so emissions do nothing until sign-out
        // succeeds.
        if (value.signOutSuccess) {
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(Intent(intent))
            PreferenceStore.getInstance().remove(PreferenceKey.SESSION)
            activity.finish()
        }
    }
}

/*
 * Returns a composable that reads the in-app popup at the given index from the features. If that
 * popup is enabled, it starts loading for that index, requests the popup details by name and
 * renders EventNotification. It draws nothing when there are no features, the list is too short or
 * the entry is disabled.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.compose.runtime.Composable
import app.common.CommonUtils
import app.eventpopup.EventNotification
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.InAppPopDetailsDto
import ui.eventpopup.EventPopupViewModel

// Shows the in-app popup at the given index when it is enabled in the features
internal fun inAppPopComposable(
    index: Int,
    fragment: DashboardFragment
): @Composable () -> Unit = {
    CommonUtils.getFeatures()?.let {
        if (it.inAppPopUps != null && !it.inAppPopUps.isEmpty() &&
            !it.inAppPopUps.isEmpty() && it.inAppPopUps.size > index
        ) {
            // For example, with two popups, index 1 reads the second entry and index 2 shows
            // nothing.
            val inAppPopDetails: InAppPopDetailsDto = it.inAppPopUps[index]

            if (inAppPopDetails.isEnabled) {
                val eventPopupViewModel: EventPopupViewModel = fragment.eventPopupViewModel
                // These calls sit in the composable body itself, so they run again on each
                // recomposition.
                eventPopupViewModel.startLoading(index)

                val params = HashMap<String, String>()
                params["names"] = inAppPopDetails.name
                eventPopupViewModel.getEventPopupDetails(params, index)
                EventNotification(fragment, inAppPopDetails.isEnabled, eventPopupViewModel, index)
            }
        }
    }
}

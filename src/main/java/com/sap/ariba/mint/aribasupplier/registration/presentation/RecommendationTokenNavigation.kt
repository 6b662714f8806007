/*
 * Routes to the account information screen by emitting on the view model's navigation flow, from
 * within a coroutine.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent

internal class RecommendationTokenNavigation(private val viewModel: RegistrationViewModel) {

    suspend fun invoke() {
        viewModel.navigationEvent.emit(RegistrationNavigationEvent.OpenAccountInformationScreen)
    }
}

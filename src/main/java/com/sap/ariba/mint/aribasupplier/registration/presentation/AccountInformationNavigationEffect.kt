/*
 * Serves as the LaunchedEffect block of AccountInformationContent. It feeds the view model's
 * navigation events to an AccountInformationNavigationCollector.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the navigation events while the account information screen is shown.
 */
class AccountInformationNavigationEffect(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the effect's coroutine is cancelled, so
        // events are handled only while the screen is composed.
        fragment.viewModel.navigationEvent.collect(
            AccountInformationNavigationCollector(
                fragment,
                navController
            )
        )
    }

}

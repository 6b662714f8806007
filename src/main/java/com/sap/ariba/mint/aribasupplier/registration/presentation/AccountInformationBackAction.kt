package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController

/**
 * Back press handler of the account information screen.
 */
class AccountInformationBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * This is the same action as BackIconClicked in AccountInformationNavigationCollector.
     */
    override fun invoke() {
        navController.navigateUp()
    }
}

/*
 * Handles system back on the account review screen by navigating to the account information route.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths

/**
 * Back press handler of the account review screen.
 */
class AccountReviewBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // This pushes a new account information entry instead of popping the stack, matching
        // BackIconClicked in AccountReviewNavigationCollector.
        navController.navigate(SignUpPaths.AccountInformationScreen.screen)
    }
}

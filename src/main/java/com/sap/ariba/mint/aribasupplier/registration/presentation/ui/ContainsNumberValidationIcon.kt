/*
 * Draws one password-rule icon from containsNumber in the view state's passErrorState, so the rule
 * shows as met, failed or not yet checked.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.Composable
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import j0.d_2
import o2.e_2
import z0.h1_2

private class ContainsNumberValidationIcon(
    private val registrationViewState: RegistrationViewModel.RegistrationViewState
) : @Composable d_2.() -> Unit {
    @Composable
    override fun invoke(scope: d_2) {
        // This is null when passErrorState is null, so before any check the value is neither true
        // nor false.
        val containsNumber = registrationViewState.passErrorState?.containsNumber
        h1_2.b(
            painter = if (containsNumber == true) {
                e_2.d(R.drawable.ico_correct)
            } else {
                // Both false and null end up here, so only the tint tells a failed rule from an
                // unchecked one.
                e_2.d(R.drawable.ico_incorrect)
            },
            contentDescription = "validationIcon",
            // Tint depends on whether the rule is met, failed or not yet checked
            tint = if (containsNumber == true) {
                kk.e_2.a.a().k()
            } else {
                if (containsNumber == false) {
                    kk.e_2.a.a().i()
                } else {
                    // Example: a null passErrorState gives the incorrect icon tinted with r(),
                    // while false gives the same icon tinted with i().
                    kk.e_2.a.a().r()
                }
            }
        )
    }
}

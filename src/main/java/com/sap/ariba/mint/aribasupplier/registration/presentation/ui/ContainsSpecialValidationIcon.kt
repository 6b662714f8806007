/*
 * Renders the special-character rule icon, picking its picture and tint from containsSpecial in
 * passErrorState, read from the view state held at construction.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.Composable
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import j0.d_2
import o2.e_2
import z0.h1_2

private class ContainsSpecialValidationIcon(
    private val registrationViewState: RegistrationViewModel.RegistrationViewState
) : @Composable d_2.() -> Unit {
    @Composable
    override fun invoke(scope: d_2) {
        // The safe call makes this null while passErrorState is absent, which is a third case
        // apart from true and false.
        val containsSpecial = registrationViewState.passErrorState?.containsSpecial
        h1_2.b(
            painter = if (containsSpecial == true) {
                e_2.d(R.drawable.ico_correct)
            } else {
                // The picture is chosen by a two-way test, so false and null both show the
                // incorrect drawable.
                e_2.d(R.drawable.ico_incorrect)
            },
            contentDescription = "validationIcon",
            // Tint depends on whether the rule is met, failed or not yet checked
            tint = if (containsSpecial == true) {
                kk.e_2.a.a().k()
            } else {
                if (containsSpecial == false) {
                    kk.e_2.a.a().i()
                } else {
                    // Only null reaches this branch, for example before validation has filled
                    // passErrorState.
                    kk.e_2.a.a().r()
                }
            }
        )
    }
}

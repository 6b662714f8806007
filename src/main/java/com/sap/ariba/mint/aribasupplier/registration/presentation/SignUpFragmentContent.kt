/*
 * Composable entry for sign-up: invoking it wraps SignUpNavHost, given the fragment and its
 * optional extras Bundle, in AppTheme.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.theme.AppTheme

@Suppress("LongParameterList", "LongMethod")
internal class SignUpFragmentContent(
    private val extras: Bundle?,
    private val fragment: SignUpFragment
) {
    @Composable
    operator fun invoke() {
        AppTheme {
            SignUpNavHost(fragment, extras)
        }
    }
}

package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.material.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * This is wrapper class of singletons for composables in [AccountInformationScreen]
 */
internal object ComposableSingletonsAccountInformationScreen {

    /**
     * email label
     */
    var emailLabel: @Composable () -> Unit = {
        Text(
            text = "Email *", modifier = Modifier.padding(),
            color = AppTheme.colors.labelText
        )
    }
    /**
     * username label
     */
    var usernameLabel: @Composable () -> Unit = { Text(text = "${stringResource(R.string.USERNAME)} *") }
    /**
     * password label
     */
    var passwordLabel: @Composable () -> Unit = {
        Text(
            text = "Password *", modifier = Modifier.padding(),
            color = AppTheme.colors.labelText
        )
    }
    /**
     * confirm password label
     */
    var confirmPasswordLabel: @Composable () -> Unit = {
        Text(
            text = "Confirm Password *", modifier = Modifier.padding(),
            color = AppTheme.colors.labelText
        )
    }
}

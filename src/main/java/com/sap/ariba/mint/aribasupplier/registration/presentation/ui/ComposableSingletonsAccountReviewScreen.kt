package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * Shared composable lambdas for the account review screen. Each is a mutable property on a single
 * object, so reassigning one changes it for every caller. Labels ending in " *" mark required
 * fields; the phone label has none. contactAdminButtonText needs a RowScope receiver, so it only fits a Row-style
 * content slot such as a button's.
 */
internal object ComposableSingletonsAccountReviewScreen {

    /**
     * Close icon
     *
     * */
    var closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ico_cancel),
            contentDescription = "AccountReview_Close_Icon"
        )
    }

    /**
     * Contact Admin Button
     *
     * */
    var contactAdminButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.CONTACT_ADMIN),
            fontSize = AppTheme.typography.button.fontSize,
            color = AppTheme.colors.primary,
            fontFamily = AppTheme.typography.button.fontFamily,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * name label
     */
    var nameLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.YOUR_NAME)} *",
            color = AppTheme.colors.labelText
        )
    }

    /**
     * company name label
     */
    var companyNameLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.COMPANY_NAME)} *",
            color = AppTheme.colors.labelText
        )
    }

    /**
     * email address label
     */
    var emailAddressLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.EMAIL_ADDRESS)} *",
            color = AppTheme.colors.labelText
        )
    }

    /**
     * phone label
     */
    var phoneLabel: @Composable () -> Unit = {
        Text(
            text = "${stringResource(R.string.PHONE)}",
            color = AppTheme.colors.labelText
        )
    }
}

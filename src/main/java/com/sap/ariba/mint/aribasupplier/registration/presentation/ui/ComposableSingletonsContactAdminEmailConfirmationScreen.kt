package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * This is wrapper class of singletons for composables in [ContactAdminEmailConfirmationScreen]
 */
internal object ComposableSingletonsContactAdminEmailConfirmationScreen {

    /**
     * close button icon
     */
    var closeIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_sap_icon_decline),
            contentDescription = "close_icon_confirmation_screen"
        )
    }

    /**
     * progress indicator
     */
    var progressIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen._5sdp),
                    bottom = dimensionResource(R.dimen._5sdp)
                )
                .semantics {
                    // CircularProgressIndicator takes no contentDescription parameter, so it is
                    // set through semantics instead. Anything that finds the indicator by this
                    // text breaks if the string changes. progressIndicator needs an AnimatedVisibilityScope
                    // receiver, so it only runs inside AnimatedVisibility content.
                    this.contentDescription = "contactAminChooseAnotherAccountProgressBarIcon"
                },
            color = AppTheme.colors.primary,
            strokeWidth = dimensionResource(R.dimen._2sdp)
        )
    }
}

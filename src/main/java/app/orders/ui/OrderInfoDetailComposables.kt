/*
 * Holds ready-made composable lambdas that each show one localized address label (ship-to, street,
 * city, state, postal code, country) as plain Text, plus an empty app bar slot. As vals in an
 * object, each lambda is created once and shared by every caller.
 */
package app.orders.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import androidx.compose.foundation.layout.RowScope

internal object OrderInfoDetailComposables {
    /**
     * stringResource reads the label from the current resources while composing, so it follows the
     * active locale.
     */
    val shipToLambda: @Composable () -> Unit = { Text(stringResource(R.string.SHIP_TO)) }

    val streetLambda: @Composable () -> Unit = { Text(stringResource(R.string.STREET)) }

    val cityLambda: @Composable () -> Unit = { Text(stringResource(R.string.CITY)) }

    val stateLambda: @Composable () -> Unit = { Text(stringResource(R.string.STATE)) }

    val postalCodeLambda: @Composable () -> Unit = { Text(stringResource(R.string.POSTAL_CODE)) }

    val countryLambda: @Composable () -> Unit = { Text(stringResource(R.string.COUNTRY)) }

    // App bar content; renders nothing.
    val appBarLambda: @Composable RowScope.() -> Unit = { }
}

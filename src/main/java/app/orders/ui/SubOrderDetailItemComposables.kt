/*
 * Mirrors the order-level label set without the ship-to label: each val is a shared composable
 * lambda that shows one localized address field name.
 */
package app.orders.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import androidx.compose.foundation.layout.RowScope

internal object SubOrderDetailItemComposables {
    /**
     * The text is looked up at composition time, not when the object is initialized.
     */
    val streetLambda: @Composable () -> Unit = { Text(stringResource(R.string.STREET)) }

    val cityLambda: @Composable () -> Unit = { Text(stringResource(R.string.CITY)) }

    val stateLambda: @Composable () -> Unit = { Text(stringResource(R.string.STATE)) }

    val postalCodeLambda: @Composable () -> Unit = { Text(stringResource(R.string.POSTAL_CODE)) }

    val countryLambda: @Composable () -> Unit = { Text(stringResource(R.string.COUNTRY)) }

    // App bar content; renders nothing.
    val appBarLambda: @Composable RowScope.() -> Unit = { }
}

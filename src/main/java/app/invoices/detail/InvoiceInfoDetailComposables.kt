/*
 * Holds fixed composable lambdas for invoice detail screens: labels for the invoice amount totals,
 * labels for the ship-to address fields, and an empty app bar action slot. Each label emits a
 * single Text whose content comes from one string resource, so the wording follows the locale
 * active when it composes. As vals of an object, each lambda is built once and the same instance
 * is handed to every caller.
 */
package app.invoices.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sap.ariba.mint.R
import androidx.compose.foundation.layout.RowScope

object InvoiceInfoDetailComposables {
    /**
     * Emits nothing in its RowScope receiver scope.
     */
    val appBarLambda: @Composable (RowScope.() -> Unit) = { }

    /**
     * These can only run inside composition, since stringResource is itself composable and reads
     * resources from the current context.
     */
    val subtotalLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.SUBTOTAL))
    }

    val totalTaxLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.TOTAL_TAX))
    }

    val totalGrossAmountLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.TOTAL_GROSS_AMOUNT))
    }

    val totalNetAmountLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.TOTAL_NET_AMOUNT))
    }

    val amountDueLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.AMOUNT_DUE))
    }

    val shipToLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.SHIP_TO))
    }

    val streetLabel: (@Composable () -> Unit) = {
            Text(text = stringResource(R.string.STREET))
    }

    val cityLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.CITY))
    }

    val stateLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.STATE))
    }

    val postalCodeLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.POSTAL_CODE))
    }

    val countryLabel: (@Composable () -> Unit) = {
        Text(text = stringResource(R.string.COUNTRY))
    }
}

/*
 * Holds reusable composable lambdas for an invoice detail screen: an action-coloured arrow icon, a
 * centred share label, five summary row labels read from string resources, and an empty box-scoped
 * lambda. Each lambda is created once as a property of the object, so callers get the same
 * instance every time instead of building a new one.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sap.ariba.mint.R

import app.theme.AppTheme

object InvoiceDetailComposables {

    val rejectionReasonIconLambda: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
            "rejection_reason_invoice",
            tint = AppTheme.colors.actionColor
        )
    }

    /**
     * The receiver is RowScope, so this can only be used in a Row-scoped slot; its font size and
     * colour come from AppTheme rather than the Text defaults.
     */
    val shareButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.SHARE),
            textAlign = TextAlign.Center,
            fontSize = AppTheme.typography.buttonText.fontSize,
            color = AppTheme.colors.actionColor
        )
    }

    val subtotalLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.SUBTOTAL))
    }

    val totalTaxLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.TOTAL_TAX))
    }

    val totalGrossLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.TOTAL_GROSS_AMOUNT))
    }

    val totalNetLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.TOTAL_NET_AMOUNT))
    }

    val amountDueLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.AMOUNT_DUE))
    }

    val badgedBoxLambda: @Composable BoxScope.() -> Unit = { }
}

/*
 * Supplies one shared composable lambda that draws the share drawable as an icon.
 */
package app.invoices.detail

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object InvoiceRejectReasonComposables {
    /**
     * The content description is a fixed literal, so it is not localized.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ico_share),
            contentDescription = "Order_detail_pinned"
        )
    }
}

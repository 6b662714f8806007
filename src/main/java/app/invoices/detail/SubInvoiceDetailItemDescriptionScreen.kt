/*
 * Renders one line item's description text under an app bar inside the invoice detail flow. All
 * displayed data comes from invoiceDetailViewState, which the caller supplies alongside the view
 * model; viewModel is used here only to mark events consumed. Leaving the screen goes through
 * handleEvent, while one-off view-model events reach executeViewModelEvent through EventEffect.
 */
package app.invoices.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.action.DetailAction
import app.action.DocumentAction
import app.theme.AppTheme
import app.ui.events.EventEffect
import appbar.AppBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

/**
 * Shows the description of the line item at index. Both ways back, system back and the app-bar
 * arrow, send DetailAction.BackClicked.
 */
@Composable
fun SubInvoiceDetailItemDescriptionScreen(
        index: Int,
        viewModel: InvoicesViewModel,
        invoiceDetailViewState: InvoicesViewModel.InvoiceDetailViewState,
        executeViewModelEvent: (DocumentAction) -> Unit,
        handleEvent: (DetailAction) -> Unit,
) {
    // BackHandler intercepts the system back press while this composable is composed, so the
    // default back behaviour is replaced by the handleEvent call.
    BackHandler( onBack = {
        handleEvent(DetailAction.BackClicked)
    } )
    // setEventConsumed is passed as a function reference rather than called here, leaving
    // EventEffect to decide when the pending event counts as handled.
    EventEffect( invoiceDetailViewState.eventFromViewModel,
            viewModel::setEventConsumed, executeViewModelEvent )

    Column( modifier = Modifier ) {
        AppBar( title = stringResource( id = R.string.DESCRIPTION ),
                contentColor = AppTheme.colors.title,
                actions = {},
                navigationAction = {
                    handleEvent(DetailAction.BackClicked)
                } )

        // Padding comes before background in the chain, so the surface colour fills only the area
        // inside the 15, 15 and 10 sdp insets.
        Column( modifier = Modifier
                .padding( start = dimensionResource( id = R.dimen._15sdp ),
                        end = dimensionResource( id = R.dimen._15sdp ),
                        top = dimensionResource( id = R.dimen._10sdp ) )
                .fillMaxWidth()
                .background( color = AppTheme.colors.surface ) ) {

            // A null lineItems, or a null anywhere along the lookup chain, shows an empty string,
            // so Text still renders.
            Column(
                modifier = Modifier,
                content = {
                    val desc = invoiceDetailViewState.lineItems?.get(index)?.desc ?: ""
                    Text(
                        text = desc
                    )
                }
            )
        }
    }
}

/*
 * Shows why an invoice was rejected, using an InvoicesViewModel.InvoiceDetailViewState: an app
 * bar, an optional download progress dialog, and a bordered card with the rejection date above a
 * numbered list of reasons. User input leaves the screen only as DetailAction values passed to
 * handleEvent. One-shot events carried in the state's eventFromViewModel go to
 * executeViewModelEvent, and viewModel::setEventConsumed is supplied as the consumed callback.
 * ReasonItem draws one row of that list and is given its 1-based number by the caller.
 */
package app.invoices.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.TextStyle
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel
import app.action.DetailAction
import app.action.DocumentAction
import app.common.DateFormatter
import app.compose.text.ActionableText
import app.theme.AppTheme
import app.ui.events.EventEffect
import appbar.AppBar

/**
 * Keeps no state of its own, so everything shown is read from invoiceDetailViewState on each
 * recomposition and any change must arrive as a new state.
 */
@Composable
fun InvoiceRejectReasonScreen(viewModel: InvoicesViewModel,
                              invoiceDetailViewState: InvoicesViewModel.InvoiceDetailViewState,
                              executeViewModelEvent: (DocumentAction) -> Unit,
                              handleEvent: (DetailAction) -> Unit) {

    // System back sends DetailAction.BackClicked, the same action as the app bar's close, so both paths
    // leave this screen the same way.
    BackHandler {
        handleEvent(DetailAction.BackClicked)
    }
    // The state's pending event is handed to executeViewModelEvent, and setEventConsumed is passed
    // as onConsumed so the view model is told once the event has been handled.
    EventEffect(
        event = invoiceDetailViewState.eventFromViewModel,
        onConsumed = viewModel::setEventConsumed,
        action = { executeViewModelEvent(it) }
    )
    Column(
        modifier = Modifier.background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The bar has one action button, which sends DetailAction.ViewPdfClicked, and its
        // navigation action sends BackClicked.
        AppBar(
            title = stringResource(id = R.string.REJECTION_REASON),
            contentColor = AppTheme.colors.surface,
            actions = {
                IconButton(onClick = { handleEvent(DetailAction.ViewPdfClicked) }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_back_small),
                        contentDescription = "",
                        tint = AppTheme.colors.textPrimary
                    )
                }
            },
            navigationAction = {
                handleEvent(DetailAction.BackClicked)
            }
        )

        // The progress dialog appears only while showPdfDialog is true, and dismissing it sends
        // DetailAction.PdfDialogDismissed.
        if (invoiceDetailViewState.showPdfDialog) {
            downloadProgressDialog { handleEvent(DetailAction.PdfDialogDismissed) }
        }
        // Padding comes before background in the modifier chain, so the surface colour is drawn
        // only inside the 10sdp start, top and end insets, and the outer background shows as a
        // margin with no bottom inset.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen._10sdp),
                    top = dimensionResource(id = R.dimen._10sdp),
                    end = dimensionResource(id = R.dimen._10sdp)
                )
                .fillMaxWidth()
                .background(AppTheme.colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rounds the card's corners to 5sdp and draws a 1sdp border in the screen background
            // colour.
            Surface(
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._5sdp)),
                border = BorderStroke(dimensionResource(id = R.dimen._1sdp), AppTheme.colors.background),
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // The label ends with a space so it does not run into the date that follows.
                    // The date shown is documentCreatedDate, formatted by the shared DateFormatter
                    // formatter.
                    val rejectedOn = DateFormatter.instance.getDateFormat().format(invoiceDetailViewState.documentCreatedDate)
                    // The full string is the label plus the formatted date, and the same date is
                    // given as actionText with linkColor textPrimary against textSecondary for the
                    // rest, while action is an empty lambda.
                    ActionableText(
                        Modifier.padding(
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp),
                        ),
                        fullText = stringResource(id = R.string.REJECTED_ON) + " " + rejectedOn,
                        actionText = rejectedOn,
                        fontSize = AppTheme.typography.body.fontSize,
                        color = AppTheme.colors.textSecondary,
                        linkColor = AppTheme.colors.textPrimary,
                        textDecoration = TextDecoration.None,
                        action = {}
                    )
                    // Separates the date line from the reasons list.
                    Divider(
                        color = AppTheme.colors.divider
                    )


                    LazyColumn(
                        modifier = Modifier.padding(
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp),
                            dimensionResource(id = R.dimen._16sdp)
                        )
                    ) {
                        // A null rejectReason becomes an empty array, so the list just renders no
                        // rows instead of failing.
                        val items = invoiceDetailViewState.rejectReason ?: emptyArray()
                        // itemsIndexed yields 0-based indexes, so adding 1 numbers rows from 1:
                        // the third reason, at index 2, is shown as "3.".
                        itemsIndexed(items) { idx, item ->
                            ReasonItem(idx+1, item)
                        }
                    }

                }
            }



        }
    }


}

@Composable
fun ReasonItem(idx: Int, reason: String) {
    // Lays the number and the reason side by side across the full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ){
        // Appends a period to the number and adds 8sdp end padding, so idx 3 renders as "3."
        // followed by a fixed gap before the reason.
        Text(
            text = "${idx}.",
            Modifier.padding(end = dimensionResource(id = R.dimen._8sdp)),
            color = AppTheme.colors.textPrimary,
            fontSize = AppTheme.typography.body.fontSize,
            fontFamily = AppTheme.typography.body.fontFamily
        )
        // Uses the same colour, size and font family as the number. With the default soft
        // wrapping, a long reason wraps within the width left after the number.
        Text(
            text = reason,
            color = AppTheme.colors.textPrimary,
            fontSize = AppTheme.typography.body.fontSize,
            fontFamily = AppTheme.typography.body.fontFamily
        )
    }

}

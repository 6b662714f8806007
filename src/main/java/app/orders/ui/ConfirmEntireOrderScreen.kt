/*
 * Renders the form for confirming a whole order and turns user input into OrderAction values sent
 * through handleEvent. The screen keeps no order data itself: each field reads its value and error
 * from OrderDetailViewState, and each edit, reset or submit goes back out as an action, so the
 * displayed values change only when new state arrives. One-shot events from the view model are
 * routed to executeViewModelEvent. EstimateDateTextField is the shared date input, pairing a
 * read-only text field with a date-picker dialog and reporting each pick as epoch milliseconds
 * plus a formatted string.
 */
package app.orders.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import appbar.AppBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.OrderDetailViewState
import com.vanpra.composematerialdialogs.MaterialDialog
import com.vanpra.composematerialdialogs.datetime.date.datepicker
import com.vanpra.composematerialdialogs.rememberMaterialDialogState
import app.common.DateFormatter
import app.ui.events.EventEffect
import app.order.OrderAction
import app.order.OrderViewModelEvent
import app.compose.text.DatePickerTextField
import app.compose.text.SupplierMobileTextField
import app.theme.AppTheme
import java.util.Calendar

@Composable
fun ConfirmEntireOrderScreen(
    viewModel: OrdersViewModel,
    orderDetailViewState: OrderDetailViewState,
    executeViewModelEvent: (OrderViewModelEvent) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {
    // Hands the pending view-model event to executeViewModelEvent, with setEventConsumed passed as
    // the callback for marking it consumed.
    EventEffect(orderDetailViewState.eventFromViewModel,
        onConsumed = viewModel::setEventConsumed, action = { executeViewModelEvent(it) })

    // Supplies the prebuilt slot content used below: app bar content, comment label, progress bar
    // and dialog buttons.
    val singletons = ConfirmEntireOrderSingletons.getInstance()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weights 2f here and 0.2f on the submit row split the height left after the
        // unweighted progress bar, so this block gets 2/2.2, about 91%, and the row about 9%.
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(2f)) {


            // The trailing lambda sends ResetConfirmFields, which clears the confirm inputs held
            // in state.
            AppBar(
                stringResource(R.string.CONFIRM), AppTheme.colors.background,
                singletons.getAppBarContent(), { handleEvent(OrderAction.ResetConfirmFields) })

            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._15sdp),
                        top = dimensionResource(R.dimen._13sdp),
                        end = dimensionResource(R.dimen._15sdp),
                    )
                    .fillMaxWidth()
                    .background(AppTheme.colors.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null errorId means no error; R.string.ERROR is only a fallback so
                // stringResource always gets a valid id.
                val itemShipDate = orderDetailViewState.displayEstimatedShipDate
                EstimateDateTextField(
                    stringResource(R.string.ESTIMATED_SHIPPING_DATE),
                    itemShipDate?.value ?: "",
                    itemShipDate?.errorId != null,
                    stringResource(itemShipDate?.errorId ?: R.string.ERROR)
                ) { dateFormat, date ->
                    handleEvent(OrderAction.EstimatedShippingDate(dateFormat, date))
                }

                val itemCompletionDate = orderDetailViewState.displayEstimatedCompletionDate
                // Same fallback as the shipping date, written as a mutable local that is
                // overwritten only when an errorId exists.
                var errorId = R.string.ERROR
                itemCompletionDate?.errorId?.let { errid -> errorId = errid }
                EstimateDateTextField(
                    stringResource(R.string.ESTIMATED_COMPLETION_DATE),
                    itemCompletionDate?.value ?: "",
                    itemCompletionDate?.errorId != null, stringResource(errorId)
                ) { dateFormat, date ->
                    handleEvent(OrderAction.EstimatedCompletionDate(dateFormat, date))
                }

                val commentItem = orderDetailViewState.comment
                SupplierMobileTextField(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen._8sdp),
                            top = dimensionResource(R.dimen._12sdp),
                            end = dimensionResource(R.dimen._8sdp),
                            bottom = dimensionResource(R.dimen._10sdp)
                        )
                        .fillMaxWidth(),
                    value = commentItem?.value ?: "",
                    onValueChange = { value ->
                        handleEvent(OrderAction.UpdatedComment(value))
                        },
                    label = singletons.getCommentLabelContent()
                )
            }
        }
        // The progress indicator sits between the form and the submit row and shows while
        // confirmOrderProcessing is true.
        AnimatedVisibility(
            visible = orderDetailViewState.confirmOrderProcessing,
            content = singletons.getProgressBarContent()
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(.2f)
                .background(AppTheme.colors.background),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Submit is plain clickable text that only sends ConfirmOrderClicked; the form values
            // are already in state through the actions above.
            Text(
                stringResource(R.string.SUBMIT),
                modifier = Modifier
                    .padding(
                        end = dimensionResource(R.dimen._16sdp)
                    )
                    .clickable { handleEvent(OrderAction.ConfirmOrderClicked) },
                color = AppTheme.colors.actionText
            )
        }
    }
}

@Composable
fun EstimateDateTextField(
    label: String,
    dateStored: String,
    isError: Boolean,
    errorText: String,
    dateUpdated: (Long, String) -> Unit
) {
    val dialogState = rememberMaterialDialogState()
    // Seeded from dateStored only on first composition; after that only the picker callback
    // changes it, so later changes to dateStored do not reach this field.
    val dateText = remember { mutableStateOf(dateStored) }

    MaterialDialog(
        dialogState = dialogState,
        buttons = ConfirmEntireOrderSingletons.getInstance().getDialogContent()
    ) {
        // Calendar.getInstance() starts at the current moment and set(year, month, day) changes
        // only the date fields, so the reported millis keep the current time of day.
        datepicker { date ->
            val anyDate = Calendar.getInstance()
            // Calendar months are zero-based, LocalDate months start at 1
            anyDate.set(date.year, date.month.value - 1, date.dayOfMonth)
            // The text updates locally at once, so the picked date shows without waiting for state
            // to come back.
            dateText.value = DateFormatter.instance.getDateFormat().format(anyDate.time)
            val dateInMillis: Long = anyDate.timeInMillis
            // The callback gets epoch millis and the same formatted text shown in the field, so
            // the handler can use either.
            dateUpdated(dateInMillis,
                DateFormatter.instance.getDateFormat().format(anyDate.time))
        }
    }

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._16sdp),
                top = dimensionResource(R.dimen._12sdp), end = dimensionResource(R.dimen._16sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            )
            .fillMaxWidth()
    ) {
        // The empty second argument means this field has no edit handler of its own; its text
        // comes only from dateText, and tapping opens the picker dialog.
        DatePickerTextField(
            dateText.value,
            {},
            isError, errorText,
            onClick = { dialogState.show() }
        ) { Text(label) }
    }
}

/*
 * Shows one line item from the order detail state as a card of labelled rows, choosing the item by
 * its zero-based itemIndex into orderDetailViewState.lineItems. Every value is read again from
 * that item on each recomposition, and the screen keeps no remembered state of its own. The
 * status, description and ship-to rows are clickable and report an OrderAction.SubLineItemDetail
 * through handleEvent. Both the system back press and the app bar's navigation action send
 * OrderAction.ClearAllRequested. Events coming from the view model are passed on to
 * executeViewModelEvent.
 */
package app.orders.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.common.CommonUtils
import app.common.DateFormatter
import app.common.MoneyFormatter
import app.order.DetailSection
import app.order.OrderAction
import app.order.OrderViewModelEvent
import app.theme.AppTheme
import app.ui.events.EventEffect
import appbar.AppBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import java.math.BigDecimal

/**
 * itemIndex is zero-based, and when lineItems is non-null it has to be a valid position in it,
 * because each ?. guards only against a null list and get is then called with the index directly;
 * viewModel is used only for its setEventConsumed callback, and all displayed data comes from
 * orderDetailViewState.
 */
@Composable
fun OrderDetailItemDescriptionScreen(
    itemIndex: Int,
    viewModel: OrdersViewModel,
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    executeViewModelEvent: (OrderViewModelEvent) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {
    // While this screen is in composition, the system back press is intercepted and sent as the
    // same ClearAllRequested action the app bar arrow uses, so both ways out go through one
    // action.
    BackHandler {
        handleEvent(OrderAction.ClearAllRequested)
    }
    // EventEffect is given the state's current eventFromViewModel and viewModel::setEventConsumed
    // as its consumption callback, and its trailing lambda hands each event it delivers to
    // executeViewModelEvent.
    EventEffect(
        event = orderDetailViewState.eventFromViewModel,
        onConsumed = viewModel::setEventConsumed
    ) { event ->
        executeViewModelEvent(event)
    }
    // The outer column stacks the app bar above the detail card, both aligned to the top start.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The position in the title adds one to the zero-based index, so itemIndex 2 in a list of
        // 5 items reads "Item (3 of 5)".
        val lineItemSize = orderDetailViewState.lineItems?.size
        // The title is built by string concatenation rather than from a string resource, and the
        // empty actions lambda leaves the bar with no action icons.
        AppBar(
            title = ("Item (" + itemIndex.plus(1) + " of " + lineItemSize + ")"),
            actions = {},
            contentColor = AppTheme.colors.surface,
            navigationAction = { handleEvent(OrderAction.ClearAllRequested) })
        // Padding comes before background, so the 15sdp side margins and 10sdp top margin stay
        // outside the surface-coloured card; there is no bottom padding.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._15sdp),
                    top = dimensionResource(R.dimen._10sdp),
                    end = dimensionResource(R.dimen._15sdp)
                )
                .fillMaxWidth()
                .background(AppTheme.colors.surface)
        ) {
            // Each row follows the same pattern: 12sdp inner padding, full width, and
            // SpaceBetween, which pushes the label to the left edge and the value to the right
            // edge.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.LINE_NO),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The value is blank when the list, the item or lineItemNumber is null, because
                // the elvis falls back to an empty string.
                Text(
                    text = orderDetailViewState.lineItems?.get(itemIndex)?.lineItemNumber ?: "",
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            // A divider follows every row, so the rows read as one separated list.
            Divider(
                color = AppTheme.colors.divider
            )
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.TYPE),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // Type uses the same empty-string fallback, so a missing type leaves the right
                // side of the row blank.
                Text(
                    text = orderDetailViewState.lineItems?.get(itemIndex)?.type ?: "",
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.PART_NO),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // A missing part number also shows as a blank value.
                Text(
                    text = orderDetailViewState.lineItems?.get(itemIndex)?.partNumber ?: "",
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            // clickable comes after padding, so only the area inside the 12sdp padding reacts to
            // taps and shows the ripple; the outer padding band does nothing.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth()
                    .clickable {
                        // The status text itself is the payload, so the detail screen receives a
                        // string, which is empty when the status is missing, rather than an index.
                        handleEvent(
                            OrderAction.SubLineItemDetail(
                                DetailSection.Status,
                                orderDetailViewState.lineItems?.get(itemIndex)?.itemStatuses ?: ""
                            )
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.STATUS),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The inner row keeps the status text and its arrow together on the right and
                // centres them vertically against each other.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = orderDetailViewState.lineItems?.get(itemIndex)?.itemStatuses ?: "",
                        modifier = Modifier.padding(end = dimensionResource(R.dimen._8sdp)),
                        color = AppTheme.colors.textPrimary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                    // Bottom padding is applied before size, so the box is 14sdp tall with the
                    // 12sdp arrow in its top part; centred in the row, this raises the arrow by
                    // about 1sdp.
                    Icon(
                        painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                        contentDescription = "OrderItem_decs_select_detail_arrow",
                        modifier = Modifier
                            .padding(bottom = dimensionResource(R.dimen._2sdp))
                            .size(dimensionResource(R.dimen._12sdp))
                    )
                }
            }
            Divider(
                color = AppTheme.colors.divider
            )
            // Tapping sends the whole description as the payload, while the row itself shows only
            // one truncated line of it.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth()
                    .clickable {
                        handleEvent(
                            OrderAction.SubLineItemDetail(
                                DetailSection.Description,
                                orderDetailViewState.lineItems?.get(itemIndex)?.desc ?: ""
                            )
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no unweighted siblings, the two weighted children split the row's width in
                // proportion to their weights: the label gets 0.6 / 1.4, about 43%, and the value
                // group gets 0.8 / 1.4, about 57%.
                Row(modifier = Modifier.weight(0.6f)) {
                    Text(
                        text = stringResource(R.string.DESCRIPTION),
                        color = AppTheme.colors.textPrimary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                }
                // The weight decides the width of this group, and fillMaxWidth then makes the
                // group fill that weighted slot.
                Row(
                    modifier = Modifier
                        .weight(0.8f)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Within the group, the text takes 0.7 / 0.8 of the width and the arrow slot
                    // takes the remaining eighth; a long description is cut to one line with an
                    // ellipsis.
                    Text(
                        text = orderDetailViewState.lineItems?.get(itemIndex)?.desc ?: "",
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._8sdp))
                            .weight(0.7f),
                        color = AppTheme.colors.textPrimary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The arrow gets a 0.1 weight slot, and size(12sdp) then limits the drawn icon
                    // inside that slot; the 2sdp bottom padding raises it the same way as on the
                    // status row.
                    Icon(
                        painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                        contentDescription = "OrderItem_decs_select_detail_arrow",
                        modifier = Modifier
                            .weight(0.1f)
                            .padding(bottom = dimensionResource(R.dimen._2sdp))
                            .size(dimensionResource(R.dimen._12sdp))
                    )
                }
            }
            Divider(
                color = AppTheme.colors.divider
            )
            // The need-by row is not clickable, and its value is formatted again on every
            // recomposition.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.NEED_BY),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // Formats needBy with the shared date format from DateFormatter.instance.
                Text(
                    text = DateFormatter.instance.getDateFormat().format(orderDetailViewState.lineItems?.get(itemIndex)?.needBy),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            // Quantity and unit are fetched from the item separately, so the value can show either
            // part alone or be blank when both are missing.
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.QTY),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The unit follows the quantity in brackets, and a missing part is left out.
                // Quantity 5 with unit "EA" reads "5 (EA)".
                Text(
                    text = (orderDetailViewState.lineItems?.get(itemIndex)?.quantity?.toString() ?: "") +
                        (orderDetailViewState.lineItems?.get(itemIndex)?.unitOfMeasure?.let { " ($it)" } ?: ""),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.UNIT_PRICE),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // "%s%s %s" joins the currency symbol, the formatted amount, a space and the
                // currency code. The amount goes through toString before BigDecimal so that it
                // keeps its printed digits: 0.1f becomes BigDecimal "0.1" instead of its exact
                // binary value. When unitPrice is missing, the amount is 0.0f and the code is "",
                // so the code after the space is empty.
                Text(
                    text = String.format(
                        "%s%s %s",
                        CommonUtils.getCurrencySymbolForCode(
                            orderDetailViewState.lineItems?.get(
                                itemIndex
                            )?.unitPrice?.currencyCode
                                ?: ""
                        ), MoneyFormatter.instance.formatAmountNoSymbol(
                            BigDecimal(
                                (orderDetailViewState.lineItems?.get(itemIndex)?.unitPrice?.amount ?: 0.0f).toString()
                            )
                        ),
                        orderDetailViewState.lineItems?.get(itemIndex)?.unitPrice?.currencyCode
                            ?: ""
                    ),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.SUBTOTAL),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // Subtotal uses the same symbol, amount and code layout as the unit price, reading
                // from subTotal, with the same 0.0f and empty-code fallbacks when subTotal is
                // missing.
                Text(
                    text = String.format(
                        "%s%s %s",
                        CommonUtils.getCurrencySymbolForCode(
                            orderDetailViewState.lineItems?.get(itemIndex)?.subTotal?.currencyCode
                                ?: ""
                        ), MoneyFormatter.instance.formatAmountNoSymbol(
                            BigDecimal(
                                (orderDetailViewState.lineItems?.get(itemIndex)?.subTotal?.amount ?: 0.0f).toString()
                            )
                        ),
                        orderDetailViewState.lineItems?.get(itemIndex)?.subTotal?.currencyCode
                            ?: ""
                    ),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
            Divider(
                color = AppTheme.colors.divider
            )
            // Unlike the status and description rows, ship-to sends the item's index as a string,
            // so the receiver has to look the item up again; for the third item the payload is
            // "2".
            Row(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._12sdp))
                    .fillMaxWidth()
                    .clickable {
                        handleEvent(
                            OrderAction.SubLineItemDetail(
                                DetailSection.ShipTo,
                                itemIndex.toString(),
                            )
                        )
                    },
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.SHIP_TO),
                    color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The ship-to row has no value text, only the arrow, which sits without extra
                // padding at 12sdp.
                Row {
                    Icon(
                        painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                        contentDescription = "OrderItem_decs_select_detail_arrow",
                        modifier = Modifier
                            .size(dimensionResource(R.dimen._12sdp))
                    )
                }
            }
        }
    }
}

/*
 * Renders the read-only detail view of one invoice line item, chosen from the view state's
 * lineItems by index, as an app bar above a column of label and value rows. Each row sits in
 * AnimatedVisibility and is shown only when its field has content: text fields must be non-blank
 * and money fields non-null. The screen leaves itself only through DetailAction values passed to
 * handleEvent. One-off events from the view model go through EventEffect to executeViewModelEvent
 * and are acknowledged through viewModel.setEventConsumed. The composable keeps no state of its
 * own, so every value is read again from invoiceDetailViewState on each recomposition.
 */
package app.invoices.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.action.DetailAction
import app.action.DocumentAction
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.theme.AppTheme
import app.ui.events.EventEffect
import appbar.AppBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel
import java.math.BigDecimal

/**
 * Silences the LongMethod static-analysis warning for this single long composable. index should be
 * a valid position in lineItems whenever the list is non-null, because every lookup uses
 * get(index), which throws IndexOutOfBoundsException for an out-of-range position. A null list
 * makes every field null, so all rows stay hidden and only the app bar is drawn.
 */
@Suppress("LongMethod")
@Composable
fun InvoiceDetailItemDescriptionScreen(
    index: Int,
    viewModel: InvoicesViewModel,
    invoiceDetailViewState: InvoicesViewModel.InvoiceDetailViewState,
    executeViewModelEvent: (DocumentAction) -> Unit,
    handleEvent: (DetailAction) -> Unit,
) {
    // The pending event from the view state and the consumed callback go to EventEffect, and each
    // event it delivers is passed on unchanged to executeViewModelEvent as a DocumentAction.
    EventEffect(
        invoiceDetailViewState.eventFromViewModel,
        viewModel::setEventConsumed
    ) { evt -> executeViewModelEvent(evt) }

    Column {
        // Null when lineItems is null; it is used only for the count in the app bar title.
        val itemCount: Int? = invoiceDetailViewState.lineItems?.size

        // The title shows a 1-based position, so index 0 in a list of three items reads "Item (1
        // of 3)". The last argument is the navigation click, which sends BackClicked to
        // handleEvent instead of navigating here.
        AppBar(
            "Item (" + (index + 1) + " of " + itemCount + ")" /*appbarTitle*/,
            AppTheme.colors.backgroundColor,
            InvoiceComposableSingletons.appBarLambda /*appbarNavigationIcon*/,
            { handleEvent(DetailAction.BackClicked) }
        )

        // The padding modifier comes before background, so the background colour fills only the
        // area inside the start, top and end padding.
        Column(
            Modifier
                .padding(
                    start = dimensionResource(R.dimen._15sdp),
                    top = dimensionResource(R.dimen._10sdp),
                    end = dimensionResource(R.dimen._15sdp)
                )
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundColor),
        ) {
            // The Elvis fallback to "" makes a null line number count as blank, so a null, empty
            // or whitespace-only value hides the row and its divider.
            val lineItemNumber: String? =
                invoiceDetailViewState.lineItems?.get(index)?.lineItemNumber
            // When the condition changes between recompositions, the row and its divider animate
            // in or out together, because both sit inside this block.
            AnimatedVisibility((lineItemNumber ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.LINE_NO
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // SpaceBetween pushes the label to the start edge and this value to the end
                    // edge of the row.
                    Text(
                        invoiceDetailViewState.lineItems?.get(index)?.lineItemNumber
                            ?: "",
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // Same show-if-non-blank pattern as the line number row, using lineRef and the
            // LINE_REF_NO label.
            val lineRef: String? = invoiceDetailViewState.lineItems?.get(index)?.lineRef
            AnimatedVisibility((lineRef ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.LINE_REF_NO
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        invoiceDetailViewState.lineItems?.get(index)?.lineRef
                            ?: "",
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // Same pattern for the item type, using the TYPE label.
            val type: String? = invoiceDetailViewState.lineItems?.get(index)?.type

            AnimatedVisibility((type ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.TYPE
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        invoiceDetailViewState.lineItems?.get(index)?.type ?: "",
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // Same pattern for the part number, using the PART_NO label.
            val partNumber: String? = invoiceDetailViewState.lineItems?.get(index)?.partNumber
            AnimatedVisibility((partNumber ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.PART_NO
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    Text(
                        invoiceDetailViewState.lineItems?.get(index)?.partNumber
                            ?: "",
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // The description row is the only clickable one, and the only one that shortens its
            // value to fit.
            val description: String? = invoiceDetailViewState.lineItems?.get(index)?.desc
            AnimatedVisibility((description ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth()
                        .clickable {
                            // Sends the same index with ShowSubDetailScreen so that the handler
                            // knows which line item was tapped.
                            handleEvent(DetailAction.ShowSubDetailScreen(index))
                        },
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The label weight 0.7 and the value weight 0.8 divide the row in a 7:8 ratio,
                    // which gives the label about 47% of the width and the value about 53%.
                    Row(Modifier.weight(0.7f)) {
                        Text(
                            stringResource(
                                R.string.DESCRIPTION
                            ),
                            color = AppTheme.colors.textColor,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                    }
                    // Arrangement.End keeps the text and arrow against the trailing edge when the
                    // text is shorter than its share.
                    Row(
                        Modifier
                            .weight(0.8f)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // Inside the value area, the text weight 0.6 and the icon weight 0.1 share
                        // the space 6:1. The text is held to one line with an ellipsis, so a long
                        // description is cut here and the full row stays tappable.
                        Text(
                            invoiceDetailViewState.lineItems?.get(index)?.desc
                                ?: "",
                            Modifier
                                .weight(0.6f),
                            color = AppTheme.colors.textColor,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontFamily = AppTheme.typography.body.fontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // The arrow marks the row as tappable. Its contentDescription is a fixed
                        // identifier string and not a string resource.
                        Icon(
                            painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                            contentDescription = "OrderItem_decs_select_detail_arrow",
                            modifier = Modifier
                                .weight(0.1f),
                            tint = AppTheme.colors.iconTint
                        )
                    }
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            val quantity = invoiceDetailViewState.lineItems?.get(index)?.quantity
            // A null quantity falls back to "" and counts as blank, so the row is hidden.
            AnimatedVisibility((quantity ?: "").isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The unit is read inside the row because only the value text uses it.
                    val unit = invoiceDetailViewState.lineItems?.get(index)?.unitOfMeasure
                    Text(
                        stringResource(
                            R.string.QTY
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // Quantity "5" with unit "EA" reads "5 (EA)"; with no unit it reads "5".
                    Text(
                        if (unit.isNullOrBlank()) (quantity ?: "").toString()
                        else quantity + " (" + unit + ")",
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // For the money rows, visibility depends only on the unitPrice object being non-null.
            // A non-null object with a null amount or currency code still shows the row, with an
            // amount of 0 and an empty code.
            val unitPrice = invoiceDetailViewState.lineItems?.get(index)?.unitPrice
            AnimatedVisibility(unitPrice != null) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.UNIT_PRICE
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )

                    // The text joins the currency symbol, the formatted amount, a space and the
                    // currency code. If getCurrencySymbol returns "$" for "USD" and formatAmount
                    // returns "12.50", the row reads "$12.50 USD". The Float goes through toString
                    // before BigDecimal, so 0.1f becomes exactly 0.1 and not the binary expansion
                    // 0.100000001490116….
                    Text(
                        String.format(
                            "%s%s %s",
                            CommonUtils.getCurrencySymbol(
                                unitPrice?.currencyCode // currency code
                                    ?: ""
                            ),
                            MoneyFormatter.getInstance().formatAmount(
                                BigDecimal(
                                    (unitPrice?.amount ?: 0f).toString()
                                )
                            ),
                            unitPrice?.currencyCode ?: ""
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

            // The subtotal row follows the unit price row's rule: it is shown whenever the
            // subtotal object is non-null.
            val subtotal = invoiceDetailViewState.lineItems?.get(index)?.subtotalAmount
            AnimatedVisibility(subtotal != null) {
                Row(
                    modifier = Modifier
                        .padding(dimensionResource(R.dimen._12sdp))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        stringResource(
                            R.string.SUBTOTAL
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )

                    // Uses the same symbol, amount and code format as the unit price. A null
                    // amount becomes 0f, whose text "0.0" gives BigDecimal 0.0 before formatting.
                    Text(
                        String.format(
                            "%s%s %s",
                            CommonUtils.getCurrencySymbol(
                                subtotal?.currencyCode // currency code
                                    ?: ""
                            ),
                            MoneyFormatter.getInstance().formatAmount(
                                BigDecimal(
                                    (subtotal?.amount ?: 0f).toString()
                                )
                            ),
                            subtotal?.currencyCode ?: ""
                        ),
                        color = AppTheme.colors.textColor,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                // Each row carries its own divider, so the list ends with a divider under the last
                // visible row.
                Divider(
                    color = AppTheme.colors.dividerColor
                )
            }

        }

    }

}

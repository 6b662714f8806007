package app.orders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.BottomSheetType
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.OrderDetailViewState
import app.theme.AppTheme
import kotlinx.coroutines.launch

// Bottom sheet content of the order detail screen.
// It draws the actions for the order (confirm, view, create and reject) and
// updates the sheet state when an action is clicked.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SheetContent(
    sheetState: ModalBottomSheetState,
    orderDetailViewState: OrderDetailViewState,
    confirmEntireOrder: () -> Unit,
    confirmEntireOrderOnWeb: () -> Unit,
    viewWebVersionClicked: () -> Unit,
    updateLineItem: () -> Unit,
    viewPdfClicked: () -> Unit,
    createServiceEntryClicked: () -> Unit,
    createAdvanceShipNoticeClicked: () -> Unit,
    createInvoiceClicked: () -> Unit,
    createCreditMemoClicked: () -> Unit,
    rejectEntireOrderClicked: () -> Unit
) {
    // The show/hide calls suspend, so they run in this composition-bound scope; a launched call is
    // cancelled if SheetContent leaves the composition before it finishes.
    val scope = rememberCoroutineScope()
    // The sheet type alone picks the layout; any type other than NoBottomSheet or
    // DefaultBottomSheet falls to the 1dp empty Column at the end.
    val bottomSheetType = orderDetailViewState.bottomSheetType
    when (bottomSheetType) {
        is BottomSheetType.NoBottomSheet -> {
            // Padding comes before background, so the rounded background is drawn inside the
            // padded area. Start, top and bottom insets lie outside it, and there is no end inset.
            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._16sdp),
                        top = dimensionResource(R.dimen._24sdp),
                        bottom = dimensionResource(R.dimen._24sdp)
                    )
                    .background(
                        AppTheme.colors.sheetBackground,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen._16sdp),
                            topEnd = dimensionResource(R.dimen._16sdp)
                        )
                    )
            ) {
                // The row is enabled only when confirmOrder is non-null and confirmEntireOrder is
                // true; a null confirmOrder leaves it disabled. The callback runs before the sheet
                // state changes.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.confirmEntireOrder ?: false,
                            onClick = {
                                if (orderDetailViewState.hasOCCustomization) confirmEntireOrderOnWeb() else confirmEntireOrder()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label must follow the same hasOCCustomization branch as the click
                    // handler, so the text matches the callback that fires. The colour uses the
                    // same flag as enabled, so a disabled row is shown greyed.
                    Text(
                        text = if (orderDetailViewState.hasOCCustomization) stringResource(R.string.CONFIRM_ON_WEB_TEXT) else stringResource(
                            R.string.CONFIRM_ENTIRE_ORDER
                        ),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.confirmEntireOrder == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // Padding is placed after clickable, so the 30sdp top gap is part of the touch
                // target. After the callback this row hides the sheet rather than showing it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.confirmUpdateLineItems ?: false,
                            onClick = {
                                updateLineItem()
                                scope.launch {
                                    sheetState.hide()
                                }
                            })
                        .padding(top = dimensionResource(R.dimen._30sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The colour and the enabled flag read the same confirmUpdateLineItems value;
                    // change both together.
                    Text(
                        text = stringResource(R.string.CONFIRM_UPDATE_LINEITEMS),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.confirmUpdateLineItems == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }
            }
        }

        is BottomSheetType.DefaultBottomSheet -> {
            // This uses the same container insets and rounded top corners as the NoBottomSheet
            // layout.
            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._16sdp),
                        top = dimensionResource(R.dimen._24sdp),
                        bottom = dimensionResource(R.dimen._24sdp)
                    )
                    .background(
                        AppTheme.colors.sheetBackground,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen._16sdp),
                            topEnd = dimensionResource(R.dimen._16sdp)
                        )
                    )
            ) {
                // No enabled flag is passed, so viewing the web version is always clickable and
                // always drawn in the primary colour.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                viewWebVersionClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.VIEW_WEB_VERSION),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                // Padding follows clickable here, so the 30sdp gap above the text also responds to
                // taps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                viewPdfClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            })
                        .padding(top = dimensionResource(R.dimen._30sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.VIEW_PDF),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                // Padding comes before clickable, so the 32sdp gap above the row is outside the
                // touch target, unlike the two rows above.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.serviceSheet == true,
                            onClick = {
                                createServiceEntryClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text colour mirrors the enabled test; null confirmOrder or a false
                    // serviceSheet gives disabled text.
                    Text(
                        text = stringResource(R.string.CREATE_SERVICE_ENTRY),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.serviceSheet == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // The advance ship notice row has no enabled condition and is always clickable.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            onClick = {
                                createAdvanceShipNoticeClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_ADVANCED_SHIPPING_NOTICE),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                // Invoice creation needs showCreateInvoice to be exactly true; a null confirmOrder
                // disables it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.showCreateInvoice == true,
                            onClick = {
                                createInvoiceClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_INVOICE),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.showCreateInvoice == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // The credit memo row depends on showCreditMemo in the same way. Its click hides
                // the sheet after the callback.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.showCreditMemo == true,
                            onClick = {
                                createCreditMemoClicked()
                                scope.launch {
                                    sheetState.hide()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_CREDIT_MEMO),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.showCreditMemo == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // Rejecting the whole order is enabled only when rejectEntireOrder is true. The
                // label colour uses the same check.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.rejectEntireOrder == true,
                            onClick = {
                                rejectEntireOrderClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.REJECT_ENTIRE_ORDER),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.rejectEntireOrder == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }
            }
        }

        else -> {
            // Empty placeholder with a minimal height
            Column(
                modifier = Modifier.height(1.dp)
            ) {
            }
        }
    }
}

/*
 * Lays out the order-detail bottom bar inside the caller's Row. It shows either a single
 * create-invoice button or a confirm, share and more-options set, depending on showOverflow. Every
 * control reports through onAction. The two controls that open the modal sheet first dispatch a
 * sheet action, then call show() on the caller-owned sheetState from the caller's scope. This
 * composable keeps no state of its own.
 */
package app.orders.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.order.OrderAction
import app.theme.AppTheme
import com.sap.ariba.mint.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RowScope.BottomBarContent(
    showOverflow: Boolean,
    onAction: (OrderAction) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState
) {
    // When true, only one button is drawn, and fillMaxWidth with no weight lets it span the whole
    // row.
    if (showOverflow) {
        OutlinedButton(
            onClick = {
                onAction(OrderAction.CreateInvoiceClicked)
            },
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
        ) {
            // Inside the button's content lambda, this is the button's RowScope, which is handed
            // on to the shared text composable.
            ComposableSingletons.createButtonText(this)
        }
    } else {
        OutlinedButton(
            onClick = {
                scope.launch {
                    // The confirm sheet is chosen before show(); show() suspends until the sheet
                    // is shown, which is why this runs in a launched coroutine.
                    onAction(OrderAction.HideBottomSheet)
                    sheetState.show()
                }
            },
            modifier = Modifier
                .weight(0.6f)
                .fillMaxWidth(),
            shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
        ) {
            ComposableSingletons.confirmButtonText(this)
        }
        // Share only dispatches SharePdfClicked and never touches the sheet, so it needs no
        // coroutine.
        OutlinedButton(
            onClick = {
                onAction(OrderAction.SharePdfClicked)
            },
            modifier = Modifier
                .weight(0.6f)
                .padding(start = dimensionResource(R.dimen._14sdp))
                .fillMaxWidth(),
            shape = RoundedCornerShape(dimensionResource(R.dimen._8sdp)),
            border = BorderStroke(dimensionResource(R.dimen._1sdp), AppTheme.colors.primary),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.background)
        ) {
            ComposableSingletons.shareButtonText(this)
        }
        // The border here uses fixed 1.dp and 8.dp values, while the buttons take their corner
        // radius and stroke from dimension resources.
        Box(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen._14sdp))
                .weight(0.3f)
                .border(BorderStroke(1.dp, AppTheme.colors.primary), RoundedCornerShape(8.dp))
                .clickable {
                    // Follows the same dispatch-then-show order as the confirm button, but sends
                    // ShowBottomSheet before the sheet opens.
                    scope.launch {
                        onAction(OrderAction.ShowBottomSheet)
                        sheetState.show()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The 14sdp padding on every side gives the box its height, since only its width comes
            // from the weight.
            Icon(painter = painterResource(R.drawable.ico_three_dot_hori),
                contentDescription = "Order_detail_more_option",
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen._14sdp),
                        bottom = dimensionResource(R.dimen._14sdp),
                        start = dimensionResource(R.dimen._14sdp),
                        end = dimensionResource(R.dimen._14sdp)
                    ),
                tint = AppTheme.colors.primary)
        }
    }

}

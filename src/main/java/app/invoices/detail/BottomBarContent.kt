/*
 * Lays out the invoice detail bottom bar: a share button and a bordered more-options box inside
 * the caller's row. Both report user intent through the single onAction callback. The more-options
 * path also needs the caller's coroutine scope and bottom sheet state, because opening the sheet
 * is a suspending animation.
 */
package app.invoices.detail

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
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.action.DetailAction
import app.theme.AppTheme
import com.sap.ariba.mint.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun RowScope.BottomBarContent(
    onAction: (DetailAction) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState
) {
    // The weights 0.6 and 0.2 are relative. Among these two children, the share button gets three
    // times the box's share of the row's leftover width. The remembered lambda keeps the same
    // onClick instance until onAction changes.
    TextButton(
        onClick = remember(onAction) { { onAction(DetailAction.SharePdfClicked) } },
        modifier = Modifier.weight(0.6f).fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp)),
        colors = ButtonDefaults.textButtonColors(backgroundColor = AppTheme.colors.primary),
        content = InvoiceDetailComposables.shareButtonLambda
    )
    // More-options button: reports the action and opens the bottom sheet
    Box(
        modifier = Modifier
            .padding(start = dimensionResource(id = R.dimen._16sdp))
            .weight(0.2f)
            .border(BorderStroke(1.dp, AppTheme.colors.primary), RoundedCornerShape(8.dp))
            .clickable {
                // The click lambda cannot suspend, so the suspending sheetState.show() runs in a
                // coroutine launched in the caller's scope.
                scope.launch {
                    onAction(DetailAction.ShowBottomSheet)
                    // The action is reported before the sheet starts animating. show() suspends
                    // until the sheet is shown, and it can be cancelled if the animation is
                    // interrupted.
                    sheetState.show()
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // This fixed string is what accessibility services read for the icon.
        Icon(
            painter = painterResource(id = R.drawable.ico_three_dot_hori),
            contentDescription = "Invoice_detail_more_option",
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen._16sdp),
                top = dimensionResource(id = R.dimen._15sdp),
                end = dimensionResource(id = R.dimen._16sdp),
                bottom = dimensionResource(id = R.dimen._15sdp)
            )
        )
    }
}

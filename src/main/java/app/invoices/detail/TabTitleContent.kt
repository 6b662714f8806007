/*
 * Renders one tab's label as a Compose Text, coloured by whether its index matches the shared
 * selectedTab state, so reading that state lets a change recolour it on recomposition. The "Info"
 * and "Timeline" tabs show their own name, while every other name shows an item count taken from
 * the view state instead.
 */
package app.invoices.detail

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.AppTheme
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

internal class TabTitleContent(
        val tabName: String,
        val index: Int,
        val state: InvoicesViewModel.InvoiceDetailViewState,
        val selectedTab: MutableState<Int>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any unlisted tab name falls to the items label, and a null lineItems list prints as
        // "Items (null)".
        when (tabName) {
            "Info", "Timeline" -> Text(
                    text = tabName,
                    color = if (index == selectedTab.value) AppTheme.colors.tabSelected else AppTheme.colors.tabUnselected,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily
            )
            else -> Text(
                    text = "Items (${state.lineItems?.size})",
                    color = if (index == selectedTab.value) AppTheme.colors.tabSelected else AppTheme.colors.tabUnselected,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily
            )
        }
    }
}

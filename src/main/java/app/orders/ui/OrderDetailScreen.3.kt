package app.orders.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import app.order.OrderAction
import order.LineItem
import app.theme.AppTheme

@Composable
fun OrdersTabLayout(
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    detailViewClicked: (LineItem, Int) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {

    // remember keeps the first tabIndex only, so later changes to orderDetailViewState.tabIndex do
    // not move the selection. It must stay within 0..2, because the indicator looks up the tab
    // position by this index.
    val selectedTabIndex = remember { mutableStateOf(orderDetailViewState.tabIndex) }

    // The when block below picks content by position, so this order (Items 0, Info 1, Timeline 2)
    // must match its branches.
    val tabs = listOf(
        "Items",
        "Info",
        "Timeline"
    )
    val selectedTabTitle = remember { mutableStateOf(tabs[0]) }
    val tabRowShape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp))

    TabRow(
        selectedTabIndex = getSelectedTabIndex(selectedTabIndex),
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._16sdp),
                top = dimensionResource(id = R.dimen._24sdp),
                end = dimensionResource(id = R.dimen._16sdp),
                bottom = 0.dp
            )
            .clip(tabRowShape),
        backgroundColor = AppTheme.colors.tabBackground,
        contentColor = contentColorFor(backgroundColor = AppTheme.colors.surface),
        indicator = { tabs ->
            with(TabRowDefaults) {
                // Here tabs means the TabRow's tab positions, which shadow the title list above.
                Indicator(
                    Modifier.tabIndicatorOffset(tabs[getSelectedTabIndex(selectedTabIndex)]),
                    color = AppTheme.colors.accent
                )
            }
        }
    ) {

        tabs.forEachIndexed { index, title ->
            Tab(
                selected = getSelectedTabIndex(selectedTabIndex) == index,
                onClick = {
                    ItemSelectAction(
                        handleEvent,
                        index,
                        title,
                        tabSelectedIndex = {
                            setSelectedTabIndex(selectedTabIndex, it)
                        },
                        selectedTabTitle = {
                            setSelectedTabTitle(selectedTabTitle, it)
                        })
                },
                text = {
                    TabContentComposable(
                        title, orderDetailViewState, index, selectedTabIndex
                    )
                },
                selectedContentColor = AppTheme.colors.accent
            )
        }
    }

    //Set the contents of tab layout
    when (getSelectedTabIndex(selectedTabIndex)) {
        // A null list shows as an empty list.
        0 -> itemsScreen(orderDetailViewState.lineItems ?: listOf()) { item, index ->
            detailViewClicked(item, index)
        }
        1 -> infoScreen(orderDetailViewState) { handleEvent(it) }
        2 -> Timeline(orderDetailViewState.timelineItems ?: listOf())
    }
}

/**
 * Reading .value during composition makes each caller recompose when the selection changes.
 */
private fun getSelectedTabIndex(selectedTabIndex: MutableState<Int>) =
    selectedTabIndex.value

private fun setSelectedTabIndex(
    selectedTabIndex: MutableState<Int>,
    it: Int
) {
    // This write recomposes the row and swaps the content below.
    selectedTabIndex.value = it
}

private fun setSelectedTabTitle(
    selectedTabTitle: MutableState<String>,
    it: String
) {
    selectedTabTitle.value = it
}

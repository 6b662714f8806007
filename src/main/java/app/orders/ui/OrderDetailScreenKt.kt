/*
 * Renders two order-detail tabs with Jetpack Compose: InfoScreen lays out a vertically scrolling
 * column of label/value rows read from an OrderDetailViewState, and ItemsScreen lists line items
 * in a lazy column. Data flows one way. Values are only read from the view state, and taps go back
 * out through callbacks: handleEvent receives OrderAction.ShowInfoDetail with the ScreenType of
 * the tapped row, and detailViewClicked receives the tapped item and its index. InfoScreen itself
 * remembers only its scroll state. Which rows appear is decided on each recomposition from
 * nullable fields of the view state.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.order.OrderAction
import app.order.ScreenType
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import order.LineItem

/**
 * Related documents, payment terms and comments are each shown only when their field is non-null
 * and non-empty, and attachments only when attachmentCount is above zero. Created on, need by and
 * ship to always appear, and a null value there renders as empty text. handleEvent is called only
 * from click lambdas, so composing this screen never emits an action by itself.
 */
@Composable
fun InfoScreen(
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    handleEvent: (OrderAction) -> Unit
) {
    // Padding comes before verticalScroll, so the 16sdp side margins stay fixed while the content
    // scrolls inside them. Because the column scrolls vertically itself, placing it in a parent
    // that also scrolls vertically with unbounded height makes Compose throw.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp)
            )
            .verticalScroll(rememberScrollState())

    ) {
        //Related documents section
        if (!orderDetailViewState.relatedDocument.isNullOrEmpty()) {
            // Background comes before padding, so the colour also fills the 13sdp top and 12sdp
            // bottom padding. Clickable comes after padding, so its touch area and ripple cover
            // only the region inside that padding. A tap sends ScreenType.RelatedDocuments.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(
                        top = dimensionResource(R.dimen._13sdp),
                        bottom = dimensionResource(R.dimen._12sdp)
                    )
                    .fillMaxWidth()
                    .clickable { handleEvent(OrderAction.ShowInfoDetail(ScreenType.RelatedDocuments)) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This Row fills the full width, so the outer SpaceBetween has nothing left to
                // spread. Label, badge and arrow are all placed inside this Row instead.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        stringResource(R.string.RELATED_DOCUMENTS),
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._14sdp),
                            end = dimensionResource(R.dimen._8sdp)
                        ),
                        color = AppTheme.colors.labelText,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // The badge is anchored to the icon drawn in the content lambda below, and its
                    // number or content depends on the view state passed to BadgeSizeContent.
                    BadgedBox(badge = {
                        Badge(backgroundColor = AppTheme.colors.badge) {
                            // BadgeSizeContent is called with the whole view state, and its result
                            // is invoked with the Badge's RowScope as receiver, so the badge body
                            // is built outside this function.
                            BadgeSizeContent(orderDetailViewState)(this)
                        }
                    }) {
                        // Unlike the badge, the anchored icon comes from a ComposableSingletons
                        // member and is invoked with the BoxScope of BadgedBox, so it does not
                        // vary with the view state.
                        ComposableSingletons.relatedDocumentsIconBadge(this)
                    }

                    // This nested Row takes whatever width remains after the label and badge, and
                    // Arrangement.End pushes the arrow to the right edge of the screen.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        Icon(
                            painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                            "Info_item_click",
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen._8sdp))
                                .size(dimensionResource(R.dimen._12sdp))
                        )
                    }
                }
            }
            // The divider sits inside the if, so it disappears together with the related documents
            // row.
            Divider(color = AppTheme.colors.divider)
        }

        //Created on section
        Row(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(
                    top = dimensionResource(R.dimen._13sdp),
                    bottom = dimensionResource(R.dimen._12sdp)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The label Row has no width modifier, so the outer SpaceBetween places it at the
            // start and the date Row at the end.
            Row(
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    stringResource(R.string.CREATED_ON),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._14sdp)),
                    color = AppTheme.colors.labelText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
            }

            Row {
                // A null documentCreatedDate becomes an empty string, so the row and its label
                // still show, with no value on the right.
                Text(
                    orderDetailViewState.documentCreatedDate ?: "",
                    modifier = Modifier.padding(end = dimensionResource(R.dimen._8sdp)),
                    color = AppTheme.colors.valueText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
            }
        }
        // Created on and need by have no condition, so their dividers are always drawn.
        Divider(color = AppTheme.colors.divider)

        //Need by on section
        Row(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(
                    top = dimensionResource(R.dimen._13sdp),
                    bottom = dimensionResource(R.dimen._16sdp)
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The need by row uses 16sdp bottom padding, whereas the conditional rows above use
            // 12sdp.
            Row {
                Text(
                    stringResource(R.string.NEED_BY),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._14sdp)),
                    color = AppTheme.colors.labelText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
            }

            Row {
                // A null needBy renders as empty text, just like the created date.
                Text(
                    orderDetailViewState.needBy ?: "",
                    modifier = Modifier.padding(end = dimensionResource(R.dimen._8sdp)),
                    color = AppTheme.colors.valueText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
            }

        }
        // This divider is always drawn, even when none of the optional rows below appear.
        Divider(color = AppTheme.colors.divider)

        //Payment terms section
        if (!(orderDetailViewState.paymentTerms ?: emptyList()).isEmpty()) {
            // The condition above treats a null paymentTerms as an empty list, so the row is
            // hidden for both null and empty. A tap sends ScreenType.PaymentTerms, and the row
            // shows no value, only the label and arrow.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(
                        top = dimensionResource(R.dimen._13sdp),
                        bottom = dimensionResource(R.dimen._12sdp)
                    )
                    .fillMaxWidth()
                    .clickable { handleEvent(OrderAction.ShowInfoDetail(ScreenType.PaymentTerms)) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row {
                    Text(
                        stringResource(R.string.PAYMENT_TERMS),
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._14sdp),
                            end = dimensionResource(R.dimen._4sdp)
                        ),
                        color = AppTheme.colors.labelText,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                }
                // Vertical centring lines the arrow up with the label, which can be taller than
                // the 12sdp icon.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                        "OrderItem_decs_select_detail_arrow",
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._8sdp))
                            .size(dimensionResource(R.dimen._12sdp))
                    )
                }
            }
            // This divider belongs to the payment terms block and is hidden together with it.
            Divider(color = AppTheme.colors.divider)
        }

        //Comments section
        if (orderDetailViewState.itemComment != null && orderDetailViewState.itemComment!!.isNotEmpty()) {
            // The block is shown only when itemComment is neither null nor empty. A tap sends
            // ScreenType.Comments.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(
                        top = dimensionResource(R.dimen._13sdp),
                        bottom = dimensionResource(R.dimen._12sdp)
                    )
                    .fillMaxWidth()
                    .clickable { handleEvent(OrderAction.ShowInfoDetail(ScreenType.Comments)) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row {
                    Text(
                        stringResource(R.string.COMMENTS_PLACE_HOLDER),
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._14sdp),
                            end = dimensionResource(R.dimen._4sdp)
                        ),
                        color = AppTheme.colors.labelText,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // The comment badge and its anchor both come from ComposableSingletons members
                    // and take no view state. Unlike the related documents and attachment badges,
                    // this one does not change with the order.
                    BadgedBox(badge = {
                        ComposableSingletons.commentIconBadge(this)
                    }) {
                        ComposableSingletons.commentsBadgedBoxContent(this)
                    }
                }
                // The 4sdp end padding on the label above keeps the badge close to the text, and
                // this Row sits at the far end through the outer SpaceBetween.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                        "OrderItem_decs_select_detail_arrow",
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._8sdp))
                            .size(dimensionResource(R.dimen._12sdp))
                    )
                }
            }
            // This divider is hidden together with the comments row.
            Divider(color = AppTheme.colors.divider)
        }

        //Ship to section
        Row(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .padding(
                    top = dimensionResource(R.dimen._13sdp),
                    bottom = dimensionResource(R.dimen._16sdp)
                )
                .fillMaxWidth()
                .clickable { handleEvent(OrderAction.ShowInfoDetail(ScreenType.ShipAddress)) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ship to is always shown and always clickable with ScreenType.ShipAddress, even when
            // shipToName is null and no value text appears.
            Row {
                Text(
                    stringResource(R.string.SHIP_TO),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._14sdp)),
                    color = AppTheme.colors.labelText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
            }
            // The name and arrow share one vertically centred Row at the end. The arrow follows
            // directly after the name, separated by the name's 8sdp end padding.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    orderDetailViewState.shipToName ?: "",
                    modifier = Modifier.padding(end = dimensionResource(R.dimen._8sdp)),
                    color = AppTheme.colors.valueText,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppTheme.typography.body.fontFamily
                )
                // This row has the same 12sdp arrow with 8sdp end padding as the other tappable
                // rows, so the arrows line up at the right edge.
                Icon(
                    painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                    "Info_item_click",
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen._8sdp))
                        .size(dimensionResource(R.dimen._12sdp))
                )
            }
        }
        // This always-drawn divider stays even when the attachment row below is hidden.
        Divider(color = AppTheme.colors.divider)

        //Attachment section
        AnimatedVisibility(visible = (orderDetailViewState.attachmentCount ?: 0) > 0) {
            // A null attachmentCount counts as 0. For example, 3 makes the row slide in, while 0
            // or null keeps it hidden. AnimatedVisibility animates showing and hiding instead of
            // switching instantly like the if blocks above. No divider follows this row.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(
                        top = dimensionResource(R.dimen._13sdp),
                        bottom = dimensionResource(R.dimen._16sdp)
                    )
                    .fillMaxWidth()
                    .clickable {
                        // The tap sends ScreenType.Attachment, and, as in the other rows, the
                        // touch area excludes the 13sdp and 16sdp padding.
                        handleEvent(OrderAction.ShowInfoDetail(ScreenType.Attachment))
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // This Row has no Arrangement, so its children are packed at the start, and the
                // trailing arrow Row then fills the rest of the width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    Text(
                        stringResource(R.string.ATTACHMENT),
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen._14sdp),
                            end = dimensionResource(R.dimen._8sdp)
                        ),
                        color = AppTheme.colors.labelText,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // The badge body comes from BadgedBoxContent called with the view state and
                    // invoked with the badge lambda's receiver, so what it shows is decided
                    // outside this function.
                    BadgedBox(badge = {
                        BadgedBoxContent(orderDetailViewState)(this)
                    }) {
                        // The anchored icon comes from a ComposableSingletons member and does not
                        // depend on the view state.
                        ComposableSingletons.attachmentBadgedBoxContent(this)
                    }
                    // Arrangement.End in this width-filling Row places the arrow at the right
                    // edge, after the label and badge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        Icon(
                            painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                            "Info_item_click",
                            modifier = Modifier
                                .padding(end = dimensionResource(R.dimen._8sdp))
                                .size(dimensionResource(R.dimen._12sdp))
                        )
                    }
                }
            }
        }

    }
}

/**
 * Shows one OrderItem per line item. The position from the lazy list is passed along with the
 * item, so detailViewClicked receives both the item and its index.
 */
@Composable
fun ItemsScreen(orders: List<LineItem>, detailViewClicked: (LineItem, Int) -> Unit) {
    // The 19sdp bottom padding applies to the whole list viewport, not to each item.
    LazyColumn(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen._19sdp))
    ) {
        // No key is given, so Compose identifies each row by its position, and state inside
        // OrderItem follows the position rather than the item if the list changes. For example,
        // tapping the third row calls detailViewClicked(orders[2], 2). An empty orders list
        // composes no rows.
        items(
            count = orders.size,
            itemContent = { index ->
                val order = orders[index]
                OrderItem(order) { detailViewClicked(order, index) }
            }
        )
    }
}

package app.orders.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.common.CommonUtils
import app.compose.text.LabelDetailMedium12
import app.theme.AppTheme
import com.sap.ariba.mint.R
import order.LineItem

/**
 * Padding comes before background and clickable, so the 16sdp side margins stay outside the tinted
 * area and do not respond to taps. With indication null, a tap on the whole row calls
 * detailViewClicked with no ripple. IntrinsicSize.Max sets the row to the height of its tallest
 * child, which gives the fillMaxHeight children a finite height to fill.
 */
@Composable
fun OrderItem(lineItem: LineItem, detailViewClicked: () -> Unit) =
    Row(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp)
            )
            .background(
                AppTheme.colors.overlay15,
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { detailViewClicked() }
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weights are relative: 0.7 and 0.2 sum to 0.9, so this column gets 0.7/0.9 ≈ 78% of the
        // row width and the arrow slot gets ≈ 22%.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._20sdp),
                    top = dimensionResource(R.dimen._20sdp),
                    bottom = dimensionResource(R.dimen._21sdp)
                )
                .fillMaxHeight()
                .weight(0.7f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "#" + lineItem.lineItemNumber,
                color = AppTheme.colors.link,
                fontSize = AppTheme.typography.headerOfHeader.fontSize,
                fontFamily = AppTheme.typography.headerOfHeader.fontFamily
            )
            // A null desc renders as empty text, but the 8sdp bottom padding still applies.
            Text(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._8sdp)),
                text = lineItem.desc ?: "",
                color = AppTheme.colors.link,
                fontSize = AppTheme.typography.headerOfHeader.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.headerOfHeader.fontFamily
            )
            // The part number line is always shown; a null partNumber leaves its value blank.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Part No.:",
                value = lineItem.partNumber ?: "",
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // The customer part number line is shown only when buyerPartId is non-null, and it
            // animates in or out when that value changes. The ?: "" fallback below only satisfies
            // the String type of value.
            AnimatedVisibility(visible = lineItem.buyerPartId != null) {
                LabelDetailMedium12(
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                    key = "Customer Part No.:",
                    value = lineItem.buyerPartId ?: "",
                    keyStyle = TextStyle(
                        color = AppTheme.colors.link,
                        fontSize = AppTheme.typography.headerRegular.fontSize,
                        fontFamily = AppTheme.typography.headerRegular.fontFamily
                    ),
                    valueStyle = TextStyle(
                        color = AppTheme.colors.primaryText,
                        fontSize = AppTheme.typography.headerRegular.fontSize,
                        fontFamily = AppTheme.typography.headerRegular.fontFamily
                    ),
                )
            }
            // A null quantity leaves the value blank while the label stays visible.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Qty (unit): ",
                value = lineItem.quantity ?: "",
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // The currency symbol is appended after the amount, not placed before it. For example,
            // an amount of 12.5 is followed directly by whatever symbol is found for currencyCode.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Unit Price: ",
                value = lineItem.unitPrice?.amount.toString() + CommonUtils.getCurrencySymbolForCode(
                    lineItem.unitPrice?.currencyCode
                ),
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // Unlike Unit Price, the subtotal is shown without a currency symbol.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Subtotal: ",
                value = lineItem.subTotal?.amount.toString(),
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
        }
        // fillMaxHeight together with CenterVertically keeps the arrow centred against the height
        // of the text column, however many label lines it shows. Arrangement.End pins the arrow to
        // the right edge of its weighted slot.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    top = dimensionResource(R.dimen._20sdp),
                    end = dimensionResource(R.dimen._28sdp),
                    bottom = dimensionResource(R.dimen._21sdp),
                )
                .weight(0.2f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                contentDescription = "OrderItem_select_detail_arrow",
                modifier = Modifier.size(dimensionResource(R.dimen._12sdp)),
                tint = AppTheme.colors.link
            )
        }
    }

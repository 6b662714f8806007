/*
 * Draws the body of a bottom sheet for an account-upgrade relationship request, where one of two
 * account types is chosen, the matching benefits are listed and an upgrade can be confirmed.
 * RelationUpgradeSheet reads an ObbeTraShipViewState and does not change it; every user choice
 * goes out through a callback (accountChanged, showMore, acceptObbeTraShip, openPricingDocument),
 * and the caller must update the view state for the screen to change. EnterPriseBenefits turns the
 * view-state flags into a list of BenefitsView blocks. The only local state is showConfirm: the
 * upgrade button sets it, and the dialog's Confirm clears it before calling acceptObbeTraShip.
 */
package app.obbetra.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.AccountType
import app.compose.DualButtonDialog
import app.compose.text.LinkText
import app.compose.text.BoldText
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel.ObbeTraShipViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws one benefit block: a tinted icon and heading in a row, then one bulleted row per
 * description. When visible is false it emits nothing and reserves no space, so the surrounding
 * column closes up. An empty descriptions list leaves only the heading row.
 */
@Composable
fun BenefitsView(visible: Boolean, icon: Painter, heading: String, descriptions: List<String>) {

    // Hidden blocks are skipped rather than drawn transparent, so turning a flag on or off changes
    // the height of the caller's column.
    if (visible)
        Column (modifier = Modifier
            .animateContentSize()
            .padding(bottom = dimensionResource(id = R.dimen._13sdp))) {
            Row (modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen._7sdp))){
                // The tint replaces the painter's own colours with the theme primary colour, so
                // every benefit icon gets the same colour.
                Icon(painter = icon,
                    contentDescription = "",
                    modifier = Modifier.padding(end = dimensionResource(id = R.dimen._8sdp)),
                    tint = AppTheme.colors.primary)

                Text(text = heading, color = AppTheme.colors.textPrimary,
                    fontSize = AppTheme.typography.caption.fontSize,
                    fontFamily = AppTheme.typography.caption.fontFamily
                )
            }
            // Each description gets its own row, prefixed with a bullet and two tab characters;
            // for example, "Fast payments" is drawn as "•\t\tFast payments".
            if (descriptions.isNotEmpty()) descriptions.forEach {
                Row(modifier = Modifier.animateContentSize()) {
                    Text(text = "•\t\t" +it, color = AppTheme.colors.textSecondary,
                        fontSize = AppTheme.typography.caption.fontSize,
                        fontFamily = AppTheme.typography.caption.fontFamily
                    )
                }
            }
        }
}

/**
 * Lays out the benefit list for the selected account type. It emits two siblings into the caller's
 * layout: a column whose height depends on isExpanded and, for enterprise only, a view-more or
 * view-less toggle placed below that column.
 */
@Composable
fun EnterPriseBenefits(modifier : Modifier, viewState: ObbeTraShipViewState, showMore : (Boolean) -> Unit){
    // When collapsed, the column is held at 240.dp, so blocks that don't fit are cut off. When
    // expanded, it takes the full available height.
    Column(modifier = if(viewState.isExpanded) Modifier.fillMaxHeight() else Modifier.height(240.dp)) {
            val upgradeIcon = painterResource(id = R.drawable.order_invoices_image)
            val upgradeHeading = stringResource(id = R.string.ORDERS_AND_INVOICES)
            // Only this first block changes its text with the selection: enterprise shows the two
            // ENTERPRISE lines, and standard shows the two STANDARD lines.
            val descriptions =
                if (viewState.isEnterpriseSelected) listOf(stringResource(id = R.string.ORDERS_AND_INVOICES_ENTERPRISE_1),
                    stringResource(id = R.string.ORDERS_AND_INVOICES_ENTERPRISE_2))
                else listOf(stringResource(id = R.string.ORDERS_AND_INVOICES_STANDARD_1),
                    stringResource(id = R.string.ORDERS_AND_INVOICES_STANDARD_2))
            // The orders-and-invoices block is passed true, so it is shown for both account types.
            BenefitsView(true, upgradeIcon, upgradeHeading, descriptions)

            // From here on, each block is shown only when its flag in the view state is set. Which
            // features appear is decided by whoever builds the view state, not by this composable.
            BenefitsView(viewState.showCatalogs,
                painterResource(id = R.drawable.ic_sap_icon_cart),
                stringResource(id = R.string.CATALOGS),
                listOf(stringResource(id = R.string.CATALOGS_1))
            )
            BenefitsView(viewState.showIntegrations,
                painterResource(id = R.drawable.integrations_img),
                stringResource(id = R.string.INTEGRATIONS),
                listOf(stringResource(id = R.string.INTEGRATIONS_1))
            )
            BenefitsView(viewState.showLegalArchive,
                painterResource(id = R.drawable.legal_archive_img),
                stringResource(id = R.string.LEGAL_ARCHIVE),
                listOf(stringResource(id = R.string.LEGAL_ARCHIVE_1))
            )
            BenefitsView(viewState.showReporting,
                painterResource(id = R.drawable.reporting_img),
                stringResource(id = R.string.REPORTING),
                listOf(stringResource(id = R.string.REPORTING_1))
            )
            // The support and fees blocks use the same text for both selections; only showSupport
            // and showFees decide whether they appear.
            BenefitsView(viewState.showSupport,
                painterResource(id = R.drawable.support_img),
                stringResource(id = R.string.SUPPORT),
                listOf(stringResource(id = R.string.SUPPORT_ENTERPRISE_1))
            )
            BenefitsView(viewState.showFees,
                painterResource(id = R.drawable.ic_sap_icon_lead),
                stringResource(id = R.string.FEES),
                listOf(stringResource(id = R.string.FEES_ENTERPRISE_1))
            )

            // For enterprise only, a caption joins the SELLING and AVAILABLE_FOR_ALL_ACCOUNTS
            // resources directly, with no separator added here. It heads the two selection-tied
            // blocks that follow.
            if (viewState.isEnterpriseSelected) Text(text = stringResource(id = R.string.SELLING) + stringResource(id = R.string.AVAILABLE_FOR_ALL_ACCOUNTS),
                color = colorResource(id = R.color.gray8), fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.sf_pro_regular)))
            // This block and the next depend on the selected account type rather than a feature
            // flag, so they appear and disappear together with the caption above.
            BenefitsView(viewState.isEnterpriseSelected,
                painterResource(id = R.drawable.ic_sap_icon_overview_chart),
                stringResource(id = R.string.ARIBA_DISCOVERY),
                listOf(stringResource(id = R.string.ARIBA_DISCOVERY_1))
            )
            BenefitsView(viewState.isEnterpriseSelected,
                painterResource(id = R.drawable.sourcing_contract_management_img),
                stringResource(id = R.string.SOURCING_CONTRACT_MANAGEMENT),
                listOf(stringResource(id = R.string.SOURCING_CONTRACT_MANAGEMENT_1))
            )
    }
    // The toggle sits outside the height-limited column, so it stays visible even when the list is
    // cut off. It is drawn only for enterprise.
    if(viewState.isEnterpriseSelected){
        // The label shows the action the toggle will take: VIEW_LESS when expanded, VIEW_MORE when
        // collapsed.
        val viewToggle = stringResource(id = if(viewState.isExpanded) R.string.VIEW_LESS else R.string.VIEW_MORE)
        // A click passes the opposite of the current flag to showMore; for example, isExpanded
        // false calls showMore(true). Nothing changes on screen until the caller updates
        // isExpanded.
        Text(text = viewToggle,
            modifier = Modifier
                .padding(bottom = dimensionResource(id = R.dimen._8sdp))
                .clickable { showMore(!viewState.isExpanded) },
            color = AppTheme.colors.primary, fontSize = 14.sp
        )
    }
}

/**
 * Content of the modal bottom sheet. It needs the caller's coroutineScope because sheetState is
 * driven through suspending calls. The only state it keeps is the confirmation-dialog flag; the
 * selected account type, expansion and price flags all come from obbeTraViewState.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RelationUpgradeSheet(coroutineScope: CoroutineScope,
                         sheetState: ModalBottomSheetState, obbeTraViewState : ObbeTraShipViewState,
                         accountChanged : (AccountType) -> Unit, showMore : (Boolean) -> Unit,
                         acceptObbeTraShip : () -> Unit, openPricingDocument: () -> Unit){
    // remember keeps the flag across recompositions; it starts as false again if the sheet leaves
    // the composition.
    var showConfirm by remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .verticalScroll(rememberScrollState())) {
        // Hides the sheet when it is visible, shows it otherwise
        IconButton(
            onClick = {
                coroutineScope.launch {
                    // hide() and show() are suspend functions of ModalBottomSheetState, so they
                    // run in a coroutine launched from the click handler.
                    if (sheetState.isVisible) sheetState.hide()
                    else sheetState.show()
                }
            },
            modifier = Modifier.then(Modifier.size(dimensionResource(id = R.dimen._24sdp)))
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }

        // The padded inner column holds all text and options, while the close button above stays
        // outside that horizontal padding.
        Column(modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._30sdp), end = dimensionResource(id = R.dimen._29sdp))
            .fillMaxWidth(),
            horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(id = R.string.UPGRADE_PENDING_RELATIONSHIP_REQUEST_TEXT1),
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.title.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.title.fontFamily
            )

            Text(text= stringResource(id = R.string.UPGRADE_PENDING_RELATIONSHIP_REQUEST_TEXT2),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen._14sdp),
                    end = dimensionResource(id = R.dimen._21sdp),
                    bottom = dimensionResource(id = R.dimen._17sdp)),
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.body.fontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = AppTheme.typography.body.fontFamily
            )


            // Two cards of equal width (weight 1f each) choose the account type. A click only
            // reports the choice through accountChanged; which card looks selected follows
            // isEnterpriseSelected.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(id = R.dimen._15sdp))) {
                // When selected, the enterprise card has the selectedBackground fill and a primary
                // border. Otherwise it has a neutral fill and a neutral border, so the border
                // blends in.
                Surface(modifier = Modifier
                    .weight(1f)
                    .clickable { accountChanged(AccountType.ENTERPRISE) },
                    color = if (obbeTraViewState.isEnterpriseSelected) AppTheme.colors.selectedBackground
                    else AppTheme.colors.neutral,
                    contentColor = AppTheme.colors.textSecondary,
                    border = BorderStroke(1.dp,
                        if (obbeTraViewState.isEnterpriseSelected) AppTheme.colors.primary
                        else AppTheme.colors.neutral)) {
                    // The fixed 150.dp height combined with SpaceBetween pushes the last text to
                    // the bottom, which keeps the two cards the same height and aligned.
                    Column(modifier = Modifier
                        .height(150.dp)
                        .padding(start = dimensionResource(id = R.dimen._11sdp),
                            top = dimensionResource(id = R.dimen._15sdp),
                            end = dimensionResource(id = R.dimen._11sdp),
                            bottom = dimensionResource(id = R.dimen._11sdp)),
                        verticalArrangement = Arrangement.SpaceBetween){
                        Text(text = stringResource(id = R.string.ENTERPRISE_ACCOUNT_1),
                            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._12sdp)),
                            color = if(obbeTraViewState.isEnterpriseSelected) AppTheme.colors.primary else AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.subtitle.fontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTheme.typography.subtitle.fontFamily
                        )
                        // The sponsored label needs both isSponsoredByBuyer and isFreeUpgrade; if
                        // either is false, FREE_NOW is shown instead.
                        Text(text = if(obbeTraViewState.isSponsoredByBuyer && obbeTraViewState.isFreeUpgrade) stringResource(id = R.string.FREE_SPONSORED_BY_BUYER)
                            else stringResource(id = R.string.FREE_NOW),
                            color = AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                    }
                }

                // The standard card uses the same colours with the condition reversed. Both cards
                // read the same boolean, so exactly one of them is highlighted at a time.
                Surface(modifier = Modifier
                    .weight(1f)
                    .clickable { accountChanged(AccountType.STANDARD) },
                    color = if (!obbeTraViewState.isEnterpriseSelected) AppTheme.colors.selectedBackground
                    else AppTheme.colors.neutral,
                    contentColor = AppTheme.colors.textSecondary,
                    border = BorderStroke(1.dp,
                        if (obbeTraViewState.isEnterpriseSelected) AppTheme.colors.neutral
                        else AppTheme.colors.primary)) {
                    Column (modifier = Modifier
                        .height(150.dp)
                        .padding(start = dimensionResource(id = R.dimen._11sdp),
                            top = dimensionResource(id = R.dimen._15sdp),
                            end = dimensionResource(id = R.dimen._11sdp),
                            bottom = dimensionResource(id = R.dimen._11sdp)),
                        verticalArrangement = Arrangement.SpaceBetween){
                        Text(text = stringResource(id = R.string.STANDARD_ACCOUNT1),
                            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._10sdp)),
                            color = if(obbeTraViewState.isEnterpriseSelected) AppTheme.colors.textPrimary else AppTheme.colors.primary,
                            fontSize = AppTheme.typography.subtitle.fontSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppTheme.typography.subtitle.fontFamily
                        )
                        Text(stringResource(id = R.string.FREE),
                            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._9sdp)),
                            color = AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.typography.body.fontFamily
                        )
                        // The CURRENT_ACCOUNT label always appears on the standard card, whichever
                        // card is selected.
                        Text(text = stringResource(id = R.string.CURRENT_ACCOUNT),
                            color = AppTheme.colors.textPrimary,
                            fontSize = AppTheme.typography.caption.fontSize,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppTheme.typography.caption.fontFamily
                        )
                    }
                }
            }

            Text(text = stringResource(id = R.string.BENEFITS),
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._11sdp)),
                color = AppTheme.colors.textPrimary,
                fontSize = AppTheme.typography.headline.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.headline.fontFamily
            )

            Text(text = stringResource(id = R.string.FULFILLMENT),
                color = AppTheme.colors.textPrimary, fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppTheme.typography.title.fontFamily)


            // The sheet's own showMore callback is handed straight through, so the view-more
            // toggle reports to the caller without any handling here.
            EnterPriseBenefits(Modifier, viewState = obbeTraViewState, showMore = showMore)

            // The upgrade button exists only for enterprise, and AnimatedVisibility animates it in
            // and out when the selection changes.
            AnimatedVisibility(visible = obbeTraViewState.isEnterpriseSelected) {
                // A click only opens the confirmation dialog; acceptObbeTraShip is not called
                // until Confirm is pressed. When isUpgradeEnabled is false, the button is disabled
                // and its background is drawn as primary at half alpha.
                OutlinedButton(
                    onClick = { showConfirm = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimensionResource(id = R.dimen._10sdp)),
                    enabled = obbeTraViewState.isUpgradeEnabled,
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        backgroundColor = if (obbeTraViewState.isUpgradeEnabled) AppTheme.colors.primary
                        else AppTheme.colors.primary.copy(alpha = 0.5f)
                    )
                ) {
                    // The label uses the same two-flag test as the enterprise card's price text:
                    // it says free only when the upgrade is both sponsored by the buyer and free.
                    Text(text = if (obbeTraViewState.isSponsoredByBuyer && obbeTraViewState.isFreeUpgrade)
                        stringResource(id = R.string.FREE_UPGRADE_AND_ACCEPT)
                        else stringResource(id = R.string.UPGRADE_AND_ACCEPT),
                        color = AppTheme.colors.onPrimary,
                        fontSize = AppTheme.typography.subtitle.fontSize,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The fee note needs a non-free upgrade and the enterprise selection; a sponsored
            // upgrade whose isFreeUpgrade is false still shows it.
            AnimatedVisibility(visible = !obbeTraViewState.isFreeUpgrade && obbeTraViewState.isEnterpriseSelected) {
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center) {
                    // The pricing resource is formatted with two empty arguments and prefixed with
                    // an asterisk. LinkText receives "see pricing" as its link text and a click
                    // handler that calls openPricingDocument.
                    LinkText(
                        text = "*" + String.format(
                            stringResource(id = R.string.FEES_MAY_APPLY_SEE_PRICING),
                            "",
                            ""
                        ),
                        linkText = "see pricing",
                        textColor = AppTheme.colors.textSecondary,
                        linkColor = AppTheme.colors.primary,
                        onLinkClick = { openPricingDocument() }
                    )

                }
            }

        }
    }

    // The dialog sits outside the scrolling column, so it is not clipped or scrolled with the
    // sheet. Confirm and Cancel both close it; Confirm then calls acceptObbeTraShip.
    if (showConfirm) {
        // The dialog title tests isFreeUpgrade alone, without isSponsoredByBuyer.
        val confirmText = if (obbeTraViewState.isFreeUpgrade) stringResource(R.string.FREE_UPGRADE_AND_ACCEPT)
        else stringResource(R.string.UPGRADE_AND_ACCEPT)

        // The names are wrapped in "**" before they reach BoldText. The resource is
        // formatted by stringResource with the two names, and String.format then passes that
        // result through as a plain argument, so it is not parsed as a format string again.
        val message = String.format("%s", stringResource(R.string.CONFIRM_UPGRADE_RELATIONSHIP_TEXT,
            "**" + obbeTraViewState.buyerName + "**", "**" + obbeTraViewState.supplierName + "**"))

        // Confirm calls acceptObbeTraShip. Cancel only hides the dialog.
        DualButtonDialog(title = confirmText,
            message = BoldText(message),
            positiveButtonText = stringResource(R.string.CONFIRM),
            negativeButtonText = stringResource(R.string.CANCEL),
            onPositiveButtonClick = {
                showConfirm = false
                acceptObbeTraShip()
            },
            onDismissButtonClicked = {
                showConfirm = false
            })

    }
}

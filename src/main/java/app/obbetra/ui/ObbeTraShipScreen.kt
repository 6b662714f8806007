/*
 * Renders the pending relationship request screen in Compose. It shows a header with the
 * customer's details, a selectable list of invitations and the footer actions, all inside a modal
 * bottom sheet layout whose sheet hosts the plan upgrade content. Each user action becomes a
 * PendingRelationshipActions value passed to the single handlePendingRelationshipEvents callback,
 * so the composables only read ObbeTraShipViewState and hold no request logic. Local remember
 * state covers only which footer confirmation dialog is open and which list row is highlighted.
 * The DUNS dialog is driven by a viewState flag, and the upgrade dialog by the caller-owned
 * showUpgradeDialog MutableState.
 */
package app.obbetra.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel.ObbeTraShipViewState
import app.common.DateFormatter
import app.compose.DualButtonDialog
import app.compose.DualButtonDialogWithTextField
import app.compose.text.InputWrapper
import app.compose.text.LabelValueText
import app.compose.text.BoldText
import app.obbetra.event.PendingRelationshipActions
import app.obbetra.model.InvitationResult
import app.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Shows the name, the email and the phone from the view state as stacked lines. The email goes
 * through LabelValueText with a fixed "Email:" label in the secondary subtitle style and a bold
 * body-style value. Values are passed straight through, so an empty field renders as empty text
 * rather than being hidden.
 */
@Composable
fun CustomerInfoBlock(viewState: ObbeTraShipViewState) {
    // These are read on each recomposition, so a new viewState from the caller refreshes all three
    // lines.
    val name = viewState.name
    val email = viewState.email
    val phone = viewState.phone
    Column(
        modifier =
            Modifier.padding(
                start = dimensionResource(R.dimen._31sdp),
                top = dimensionResource(R.dimen._12sdp),
                end = dimensionResource(R.dimen._16sdp),
                bottom = dimensionResource(R.dimen._8sdp),
            ),
    ) {
        Text(
            name,
            fontSize = AppTheme.typography.body.fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = AppTheme.typography.body.fontFamily,
        )
        LabelValueText(
            Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
            "Email:",
            email,
            SpanStyle(
                color = AppTheme.colors.textSecondary,
                fontSize = AppTheme.typography.subtitle.fontSize,
                fontFamily = AppTheme.typography.subtitle.fontFamily,
            ),
            SpanStyle(
                color = AppTheme.colors.text,
                fontSize = AppTheme.typography.body.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.body.fontFamily,
            ),
        )
        Text(
            phone,
            fontSize = AppTheme.typography.body.fontSize,
            fontFamily = AppTheme.typography.body.fontFamily,
        )
    }
}

/**
 * Thin adapter over DualButtonDialog that only renames parameters. The negative callback is wired
 * to DualButtonDialog's onDismissButtonClicked, so callers put their close-the-dialog logic there.
 */
@Composable
fun DialogBox(
    title: String,
    message: AnnotatedString,
    positionButton: String,
    negativeButton: String,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
) {
    DualButtonDialog(
        title = title,
        message = message,
        positiveButtonText = positionButton,
        negativeButtonText = negativeButton,
        onPositiveButtonClick = { onPositiveButtonClicked() },
        onDismissButtonClicked = { onNegativeButtonClicked() },
    )
}

/**
 * Builds the top of the screen: an optional title row with a Skip link, a subtitle, and then
 * CustomerInfoBlock. The showSkip flag works inverted: when it is true, the title row holding the
 * Skip link is hidden. When it is false, the row is shown and Skip is reachable.
 */
@Composable
fun ObbeTraHeader(
    showSkip: Boolean = false,
    viewState: ObbeTraShipViewState,
    onSkipClicked: () -> Unit,
) {
    Column {
        // The row is shown only when showSkip is false. AnimatedVisibility animates the row in and
        // out instead of letting it pop, and the Skip tap is forwarded unchanged through
        // onSkipClicked.
        AnimatedVisibility(visible = showSkip.not()) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._31sdp),
                            top = dimensionResource(R.dimen._13sdp),
                            end = dimensionResource(R.dimen._16sdp),
                            bottom = dimensionResource(R.dimen._8sdp),
                        ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.PENDING_RELATIONSHIP_REQUEST),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                )
                Text(
                    stringResource(R.string.SKIP),
                    modifier = Modifier.clickable {
                        onSkipClicked()
                    },
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                )
            }
        }
        // The top padding follows showSkip. When the title row is hidden, the subtitle takes
        // _13sdp, the same top inset the row itself uses, so the first visible text starts at the
        // same height. When the row is shown, the subtitle sits _1sdp below it.
        Text(
            stringResource(R.string.PENDING_RELATIONSHIP_SELECT_REQUEST),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._31sdp),
                        top = if (showSkip) dimensionResource(R.dimen._13sdp) else dimensionResource(R.dimen._1sdp),
                        end = dimensionResource(R.dimen._46sdp),
                        bottom = 0.dp,
                    ),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
        )
        // The customer block always follows the subtitle, whichever header variant is shown.
        CustomerInfoBlock(viewState)
    }
}

/**
 * Draws three actions with different flows. Accept calls updateRelationScreen at once. Use another
 * account and Dismiss each only open a confirmation dialog first, and the outer callback runs only
 * when that dialog's positive button is pressed. Cancel on either dialog just closes it and calls
 * nothing outward.
 */
@Composable
fun FooterActionButtons(
    viewState: ObbeTraShipViewState,
    updateRelationScreen: () -> Unit,
    dismissPositiveClicked: () -> Unit,
    useAnotherAccountPositiveClicked: () -> Unit,
) {
    // The dialog flags live in remember. They survive recomposition but reset if this composable
    // leaves the composition, and the view state never sees them.
    var showUseAnotherAccountDialog by remember { mutableStateOf(false) }
    var showDismissDialog by remember { mutableStateOf(false) }
    Column(
        modifier =
            Modifier
                .padding(
                    start = dimensionResource(R.dimen._31sdp),
                    top = dimensionResource(R.dimen._8sdp),
                    end = dimensionResource(R.dimen._46sdp),
                    bottom = dimensionResource(R.dimen._8sdp),
                ).fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Accept has no confirmation step. Its content changes with viewState.isLoading, but the
        // onClick stays wired either way.
        OutlinedButton(
            onClick = {
                updateRelationScreen()
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary),
        ) {
            // While loading, the label is replaced by a spinner sized to ButtonDefaults.IconSize,
            // drawn in the background colour so it contrasts with the primary-coloured button.
            if (viewState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ButtonDefaults.IconSize).semantics { },
                    color = AppTheme.colors.background,
                    strokeWidth = dimensionResource(R.dimen._2sdp),
                )
            } else {
                Text(
                    stringResource(R.string.ACCEPT),
                    color = AppTheme.colors.background,
                    fontSize = AppTheme.typography.button.fontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTheme.typography.button.fontFamily,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // This only raises the local flag. useAnotherAccountPositiveClicked runs later, from the
        // dialog opened below.
        OutlinedButton(
            onClick = { showUseAnotherAccountDialog = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
            border = BorderStroke(dimensionResource(R.dimen._1sdp), AppTheme.colors.primary),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.background),
        ) {
            Text(
                stringResource(R.string.USE_ANOTHER_ACCOUNT),
                color = AppTheme.colors.primary,
                fontSize = AppTheme.typography.button.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.button.fontFamily,
                textAlign = TextAlign.Center,
            )
        }
        // Dismiss is a clickable Text rather than a button. It also only opens a confirmation
        // dialog.
        Text(
            stringResource(R.string.DISMISS),
            modifier = Modifier.clickable { showDismissDialog = true },
            color = AppTheme.colors.primary,
            fontSize = AppTheme.typography.button.fontSize,
            fontFamily = AppTheme.typography.button.fontFamily,
            textAlign = TextAlign.Center,
        )
        // On Confirm, the flag is cleared before dismissPositiveClicked runs, so the dialog closes
        // whatever the callback does. The two button labels are passed by position, so they must
        // stay the third and fourth parameters of DialogBox.
        if (showDismissDialog) {
            DialogBox(
                title = stringResource(R.string.DISMISS_RELATIONSHIP_REQUEST),
                message = AnnotatedString(stringResource(R.string.CONFIRM_DISMISSAL_DETAIL)),
                stringResource(R.string.CONFIRM),
                stringResource(R.string.CANCEL),
                onPositiveButtonClicked = {
                    showDismissDialog = false
                    dismissPositiveClicked()
                },
                onNegativeButtonClicked = { showDismissDialog = false },
            )
        }
        // Same pattern as the dismiss dialog. The positive label is Sign in, and only that button
        // forwards useAnotherAccountPositiveClicked.
        if (showUseAnotherAccountDialog) {
            DialogBox(
                title = stringResource(R.string.USE_ANOTHER_ACCOUNT),
                message = AnnotatedString(stringResource(R.string.CONFIRM_CHANGE_ACCOUNT_DETAIL)),
                positionButton = stringResource(R.string.SIGN_IN),
                negativeButton = stringResource(R.string.CANCEL),
                onPositiveButtonClicked = {
                    showUseAnotherAccountDialog = false
                    useAnotherAccountPositiveClicked()
                },
                onNegativeButtonClicked = { showUseAnotherAccountDialog = false },
            )
        }
    }
}

/**
 * Hosts the whole screen inside a ModalBottomSheetLayout driven by the caller's sheetState. The
 * sheet shows RelationUpgradeSheet, and the body stacks header, list and footer. The upgrade
 * confirmation dialog is composed after and outside the sheet layout, controlled by the caller's
 * showUpgradeDialog state. showUpgradeDialogInitial only feeds the header's showSkip flag. Every
 * interaction is routed to handlePendingRelationshipEvents as a PendingRelationshipActions value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ObbeTraShipScreen(
    showUpgradeDialogInitial: Boolean = false,
    sheetState: ModalBottomSheetState,
    showUpgradeDialog: MutableState<Boolean>,
    viewState: ObbeTraShipViewState,
    handlePendingRelationshipEvents: (PendingRelationshipActions) -> Unit,
) {
    // This scope is tied to the composition. It lets the back handler call the suspending
    // sheetState.hide(), and it is handed to the sheet content for the same purpose.
    val scope = rememberCoroutineScope()
    // Back presses are intercepted only while the sheet is visible, and they close the sheet. When
    // the handler is disabled, back falls through to the next registered handler.
    BackHandler(enabled = sheetState.isVisible) {
        scope.launch { sheetState.hide() }
    }

    var showDecline: Boolean by remember { mutableStateOf(false) }

    // RelationUpgradeSheet receives four callbacks by position: select plan, update plan option,
    // accept, and upgrade account. Reordering its parameters could silently swap these callbacks
    // wherever their types match.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            RelationUpgradeSheet(
                scope,
                sheetState,
                viewState,
                { handlePendingRelationshipEvents(PendingRelationshipActions.SelectPlan(it)) },
                { handlePendingRelationshipEvents(PendingRelationshipActions.UpdatePlanOption(it)) },
                {
                    showDecline = false
                    // Accepting from the sheet sends the same AcceptRequest as the footer Accept
                    // button. It carries the viewState captured by the lambda in the latest
                    // composition.
                    handlePendingRelationshipEvents(PendingRelationshipActions.AcceptRequest(viewState))
                },
                { handlePendingRelationshipEvents(PendingRelationshipActions.UpgradeAccount) },
            )
        },
        modifier = Modifier.fillMaxSize(),
    ) {
        // The body column is drawn in the theme background colour, so the sheet layout behind it
        // does not show through.
        Column(modifier = Modifier.background(AppTheme.colors.background)) {
            // With showUpgradeDialogInitial true, showSkip is true, and the header hides its title
            // row and Skip link, as described in ObbeTraHeader.
            ObbeTraHeader(
                showSkip = showUpgradeDialogInitial,
                viewState,
                onSkipClicked = {
                    handlePendingRelationshipEvents(PendingRelationshipActions.Skip)
                },
            )

            // weight(1f) lets the list take only the height left after the header and footer, so
            // the footer stays on screen however many invitations there are. The tapped index is
            // forwarded as SelectRelationship.
            RelationShipListContainer(
                modifier =
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen._31sdp),
                            end = dimensionResource(R.dimen._31sdp),
                        ).weight(1f),
                viewState = viewState,
                updateSelectedItem = { value ->
                    handlePendingRelationshipEvents(PendingRelationshipActions.SelectRelationship(value))
                },
            )
            // The Accept and Dismiss actions both carry the current viewState. Use another account
            // carries nothing.
            FooterActionButtons(
                viewState,
                updateRelationScreen = { handlePendingRelationshipEvents(PendingRelationshipActions.AcceptRequest(viewState)) },
                dismissPositiveClicked = { handlePendingRelationshipEvents(PendingRelationshipActions.DismissRequest(viewState)) },
                useAnotherAccountPositiveClicked = { handlePendingRelationshipEvents(PendingRelationshipActions.UseAnotherAccount) },
            )
            // No local flag backs this dialog. It stays open for as long as
            // viewState.showDunsDialog is true, so closing it after Submit or Cancel depends on
            // the handler updating the state. Title choice: if an upgrade is required and it is
            // free, the title is FREE_UPGRADE_AND_ACCEPT; if an upgrade is required and not free,
            // it is UPGRADE_AND_ACCEPT; otherwise it is ACCEPT_RELATIONSHIP_REQUEST. isFreeUpgrade
            // is ignored when no upgrade is required.
            if (viewState.showDunsDialog) {
                val title =
                    if (viewState.isUpgradeRequired) {
                        if (viewState.isFreeUpgrade) {
                            stringResource(R.string.FREE_UPGRADE_AND_ACCEPT)
                        } else {
                            stringResource(R.string.UPGRADE_AND_ACCEPT)
                        }
                    } else {
                        stringResource(R.string.ACCEPT_RELATIONSHIP_REQUEST)
                    }
                // The body template follows only isUpgradeRequired. Both templates are then filled
                // with the same two arguments.
                val confirmText =
                    if (viewState.isUpgradeRequired) {
                        stringResource(R.string.CONFIRM_UPGRADE_RELATIONSHIP_TEXT)
                    } else {
                        stringResource(R.string.CONFIRM_ACCEPT_RELATIONSHIP_TEXT)
                    }
                // Name and email are each wrapped in ** markers and substituted by String.format
                // into the template before BoldText receives the result. For example, a name
                // "Acme" becomes "**Acme**" in the first slot. A null dunsInput is replaced by a
                // fresh InputWrapper(), so the dialog still opens. Each edit goes out as
                // DunsNumberChanged.
                showDunsMessageBox(
                    title = title,
                    message =
                        BoldText(
                            String.format(confirmText, "**${viewState.name}**", "**${viewState.email}**"),
                        ),
                    description = stringResource(R.string.PLEASE_PROVIDE_DUNS_NUMBER),
                    textFieldValue = viewState.dunsInput ?: InputWrapper(),
                    label = stringResource(R.string.DUNS_NUMBER),
                    positionButton = stringResource(R.string.CONFIRM_AND_SUBMIT),
                    negativeButton = stringResource(R.string.CANCEL),
                    textEntered = { handlePendingRelationshipEvents(PendingRelationshipActions.DunsNumberChanged(it)) },
                    onPositiveButtonClicked = { handlePendingRelationshipEvents(PendingRelationshipActions.SubmitDunsNumber) },
                    onNegativeButtonClicked = { handlePendingRelationshipEvents(PendingRelationshipActions.CancelDunsDialog) },
                )
            }
        }
    }
    // Cancel clears the caller's flag directly. Confirm only sends ConfirmUpgrade(false) and
    // leaves the flag as it is, so closing the dialog after a confirm is left to the handler or
    // the caller.
    if (showUpgradeDialog.value) {
        // Bold ranges for the "org" and "email" placeholders; they are not applied to the message.
        val placeholderText = stringResource(R.string.CONFIRM_ACCEPT_RELATIONSHIP_TEXT, "org", "email")
        val orgIndex = placeholderText.indexOf("org")
        val boldRanges =
            arrayListOf(AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), orgIndex, orgIndex + 3))
        val emailIndex = placeholderText.indexOf("email")
        boldRanges.add(AnnotatedString.Range(SpanStyle(fontWeight = FontWeight.Bold), emailIndex, emailIndex + 5))
        // The title logic is identical to the DUNS dialog: free upgrade, paid upgrade, or plain
        // accept, in that order.
        val title =
            if (viewState.isUpgradeRequired) {
                if (viewState.isFreeUpgrade) {
                    stringResource(R.string.FREE_UPGRADE_AND_ACCEPT)
                } else {
                    stringResource(R.string.UPGRADE_AND_ACCEPT)
                }
            } else {
                stringResource(R.string.ACCEPT_RELATIONSHIP_REQUEST)
            }
        // Here the ** markers are applied through stringResource format arguments rather than
        // String.format. The name and email still fill the first and second slots.
        val messageText =
            if (viewState.isUpgradeRequired) {
                stringResource(
                    R.string.CONFIRM_UPGRADE_RELATIONSHIP_TEXT,
                    "**${viewState.name}**",
                    "**${viewState.email}**",
                )
            } else {
                stringResource(
                    R.string.CONFIRM_ACCEPT_RELATIONSHIP_TEXT,
                    "**${viewState.name}**",
                    "**${viewState.email}**",
                )
            }
        val message = BoldText(messageText)
        // Both button labels use the button typography size and family at normal weight. The two
        // styles are built separately even though their values match.
        val positiveButtonTextStyle =
            TextStyle(
                fontSize = AppTheme.typography.button.fontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppTheme.typography.button.fontFamily,
            )
        val negativeButtonTextStyle =
            TextStyle(
                fontSize = AppTheme.typography.button.fontSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppTheme.typography.button.fontFamily,
            )
        // This is the same DualButtonDialog that DialogBox wraps, called directly here because it
        // also needs custom button styles.
        DualButtonDialog(
            title = title,
            message = message,
            positiveButtonText = stringResource(R.string.CONFIRM),
            negativeButtonText = stringResource(R.string.CANCEL),
            positiveButtonStyle = positiveButtonTextStyle,
            negativeButtonStyle = negativeButtonTextStyle,
            onPositiveButtonClick = { handlePendingRelationshipEvents(PendingRelationshipActions.ConfirmUpgrade(false)) },
            onDismissButtonClicked = { showUpgradeDialog.value = false },
        )
    }
}

/**
 * Lists the invitations and tracks the highlighted row. The list shows a spinner while loading, a
 * NO_REQUESTS message when empty, and otherwise one RelationShipListItem per invitation. Each tap
 * updates the local highlight and then reports the index upward through updateSelectedItem.
 */
@Composable
fun RelationShipListContainer(
    modifier: Modifier,
    viewState: ObbeTraShipViewState,
    updateSelectedItem: (Int) -> Unit,
) {
    // This starts at 0, so the first row is highlighted before any tap, yet that initial 0 is
    // never reported upward. remember has no key here, so the index is not reset when
    // viewState.items changes.
    var selectedIndex by remember { mutableStateOf(0) }
    // This local setter keeps the highlight update separate from the upward callback inside
    // onSelect.
    val selectItem: (Int) -> Unit = { selectedIndex = it }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10sdp)),
    ) {
        // Branch order matters: isLoadingList wins over an empty or non-empty list, so existing
        // items are hidden while loading.
        when {
            viewState.isLoadingList -> {
                item {
                    CircularProgressIndicator()
                }
            }

            viewState.items.isEmpty() -> {
                item {
                    Text(stringResource(R.string.NO_REQUESTS))
                }
            }

            else -> {
                val items = viewState.items
                // Rows are identified by position because no key is given. After the list changes,
                // the same index can point at a different invitation.
                itemsIndexed(items) { index, item ->
                    RelationShipListItem(
                        index,
                        selectedIndex == index,
                        item,
                        onSelect = {
                            selectItem(it)
                            updateSelectedItem(it)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws one invitation as a bordered card. The card shows the sender's date, company, address,
 * phone, inviter name and email, followed by the receiving vendor's company name. selected changes
 * the border colour and background and overlays an icon at the end. Tapping the card calls
 * onSelect with this row's own index.
 */
@Composable
fun RelationShipListItem(
    index: Int,
    selected: Boolean,
    item: InvitationResult,
    onSelect: (Int) -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The border is _1sdp wide in both states, so selecting a row never shifts the layout.
        // When unselected, the border takes the card background colour and does not stand out.
        val border =
            if (selected) {
                BorderStroke(dimensionResource(R.dimen._1sdp), AppTheme.colors.primary)
            } else {
                BorderStroke(dimensionResource(R.dimen._1sdp), AppTheme.colors.cardBackground)
            }
        val backgroundColor =
            if (selected) AppTheme.colors.selectedBackground else AppTheme.colors.cardBackground
        // Padding comes before selectable, so only the Surface area responds to taps, not the top
        // and end margins. The _15sdp end margin leaves room for the selection icon aligned at the
        // Box's end.
        Surface(
            modifier =
                Modifier
                    .padding(
                        top = dimensionResource(R.dimen._8sdp),
                        end = dimensionResource(R.dimen._15sdp),
                    ).selectable(selected = selected, onClick = { onSelect(index) }),
            color = backgroundColor,
            border = border,
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimensionResource(R.dimen._22sdp),
                            top = dimensionResource(R.dimen._10sdp),
                            end = dimensionResource(R.dimen._15sdp),
                            bottom = dimensionResource(R.dimen._10sdp),
                        ),
            ) {
                // The From label and the formatted invitation time sit at opposite ends of one
                // row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = stringResource(R.string.FROM) + ":",
                        color = AppTheme.colors.textSecondary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                    // invitationTime is formatted with the shared formatter from DateFormatter, so
                    // every row uses the same pattern.
                    Text(
                        text = DateFormatter.instance.getDateFormat().format(item.invitationTime),
                        color = AppTheme.colors.textSecondary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                }
                Text(
                    text = item.buyerInfo.companyName,
                    color = AppTheme.colors.text,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The street and city are joined with ", ", and the next line joins the state
                // abbreviation and country id the same way.
                Text(
                    text = item.buyerInfo.companyAddress.street1 + ", " + item.buyerInfo.companyAddress.city,
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                Text(
                    text = item.buyerInfo.companyAddress.stateAbbrev + ", " + item.buyerInfo.companyAddress.countryId,
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The phone is built as "+", the country code, a space, then the area code and
                // number run together. For example, "1", "555" and "0100000" give "+1 5550100000".
                Text(
                    text =
                        "+" + item.buyerInfo.phoneNumber.countryCode + " " + item.buyerInfo.phoneNumber.areaCode +
                            item.buyerInfo.phoneNumber.number,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._4sdp)),
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The label gets a trailing space, and the value is first name plus space plus
                // last name, each part with its own span style.
                LabelValueText(
                    Modifier,
                    stringResource(R.string.INVITED_BY) + " ",
                    item.buyerInfo.firstName + " " + item.buyerInfo.lastName,
                    SpanStyle(
                        color = AppTheme.colors.textSecondary,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    ),
                    SpanStyle(
                        color = AppTheme.colors.text,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    ),
                )
                Text(
                    text = item.buyerInfo.email,
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._4sdp)),
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                // The To section shows only the vendor company name, taken from vendorInfo rather
                // than buyerInfo.
                Text(
                    text = stringResource(R.string.TO) + ":",
                    color = AppTheme.colors.textSecondary,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
                Text(
                    text = item.vendorInfo.companyName,
                    color = AppTheme.colors.text,
                    fontSize = AppTheme.typography.body.fontSize,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppTheme.typography.body.fontFamily,
                )
            }
        }
        // The icon is drawn only for the selected row, on top of the card and centred vertically
        // at the Box's end. It is clipped to a circle and filled with the background colour inside
        // the padded area.
        if (selected) {
            Icon(
                painter = painterResource(R.drawable.ic_sap_icon_sys_enter),
                contentDescription = "",
                modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .clip(CircleShape)
                        .padding(end = dimensionResource(R.dimen._7sdp))
                        .background(AppTheme.colors.background),
                tint = AppTheme.colors.icon,
            )
        }
    }
}

/**
 * Adapts an InputWrapper to DualButtonDialogWithTextField. A null value is shown as an empty
 * string. ewText always resolves a string: the wrapper's errorId when it is set, otherwise
 * R.string.ERROR. The two button styles share the button typography at normal weight.
 */
@Composable
fun showDunsMessageBox(
    title: String,
    message: AnnotatedString,
    description: String,
    textFieldValue: InputWrapper,
    label: String,
    positionButton: String,
    negativeButton: String,
    textEntered: (String) -> Unit,
    onPositiveButtonClicked: () -> Unit,
    onNegativeButtonClicked: () -> Unit,
) {
    val buttonTextStyle =
        TextStyle(
            fontSize = AppTheme.typography.button.fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.button.fontFamily,
        )
    val negativeButtonTextStyle =
        TextStyle(
            fontSize = AppTheme.typography.button.fontSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppTheme.typography.button.fontFamily,
        )
    // The field is controlled. It shows only textFieldValue.value, and each edit goes out through
    // textEntered, so typed text appears only after the handler stores it back into
    // viewState.dunsInput.
    DualButtonDialogWithTextField(
        title = title,
        message = message,
        textFieldSupportingText = description,
        positiveButtonStyle = buttonTextStyle,
        negativeButtonStyle = negativeButtonTextStyle,
        textFieldValue = textFieldValue.value ?: "",
        textEntered = textEntered,
        isCancelable = textFieldValue.errorId != null,
        ewText = stringResource(textFieldValue.errorId ?: R.string.ERROR),
        textFieldLabel = label,
        positiveButtonText = positionButton,
        negativeButtonText = negativeButton,
        onPositiveButtonClick = onPositiveButtonClicked,
        onDismissButtonClicked = onNegativeButtonClicked,
    )
}

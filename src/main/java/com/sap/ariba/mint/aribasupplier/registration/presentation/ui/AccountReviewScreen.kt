/*
 * Lets the user settle on one of the existing accounts the duplicate check returned before signing
 * up again. Everything shown is read from the registration view state, and every user action
 * leaves through handleEvent, wrapped by the AccountReview handler objects. The screen itself
 * keeps only the bottom sheet state and the index of the highlighted row. That highlight is local,
 * but the contact button is enabled by the view state's selectedMatchResult, so a pick must reach
 * the view model through the select handler before the sheet can be opened. The sheet's fields and
 * its submit button also read and write the view state, not a local copy.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import app.compose.text.SupplierMobileTextField
import app.progress.HorizontalDotProgress
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import kotlinx.coroutines.launch

/**
 * Shows the existing accounts the duplicate check matched. The user either picks one and writes
 * to its administrator from the bottom sheet, or goes on with a new account.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AccountReviewScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit
) {
    // The sheet starts hidden and, with half expansion skipped, moves only between hidden and
    // fully expanded. Each target value is also offered to AccountReviewSheetNotHalfExpanded,
    // which can refuse the change.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = AccountReviewSheetNotHalfExpanded,
        skipHalfExpanded = true
    )
    // Showing and hiding the sheet are suspend calls, so they run in this scope. The scope belongs
    // to the composition and is cancelled when the screen leaves it.
    val coroutineScope = rememberCoroutineScope()
    // Position of the picked match in the list; -1 until one is picked.
    val selectedItem = remember { mutableStateOf(-1) }
    // Read again on each recomposition, so the list follows the view state. An empty list shows no
    // rows and leaves only the buttons.
    val items = registrationViewState.matchedResult

    // The sheet content is composed while the sheet is hidden too, so its fields already hold the
    // view state's values when it opens. Its close button hides it through the same scope.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            ContactAdminSheet(
                registrationViewState = registrationViewState,
                handleEvent = handleEvent,
                onClose = { coroutineScope.launch { hideAccountReviewSheet(sheetState) } }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .padding(
                    start = dimensionResource(R.dimen._44sdp),
                    top = dimensionResource(R.dimen._28sdp),
                    end = dimensionResource(R.dimen._44sdp)
                )
        ) {
            // The weights split the height 2 : 0.4, so the list area takes about 83 % (2 / 2.4)
            // and the buttons take the rest. The list scrolls inside its share.
            Column(modifier = Modifier.weight(2f)) {
                // The second argument is this step's place in the dot row; the agreement screen
                // passes 0 here.
                HorizontalDotProgress(registrationViewState.dotPagerList, 2)
                SignUpPageHeader(
                    title = stringResource(R.string.ACCOUNTS),
                    onBackPress = AccountReviewBackNavigationHandler(handleEvent)
                )
                LazyColumn(modifier = Modifier.padding(top = dimensionResource(R.dimen._12sdp))) {
                    // Each row's key is the match's orgId, or its index when the orgId is null or
                    // empty: an empty orgId at index 3 gives key 3. Lazy-list keys must be unique,
                    // so the orgIds that are present must differ. A click stores
                    // items.indexOf(it), which compares with equals and yields the first equal
                    // entry. The click also goes to AccountReviewSelectMatchHandler, and
                    // selectedItem itself is passed along with them.
                    items(
                        count = items.size,
                        key = AccountReviewItemsIndexedKey(
                            { index, item -> (item as MatchResult).organization?.orgId?.ifEmpty { null } ?: index },
                            items
                        ),
                        contentType = AccountReviewItemsIndexedContentType(items)
                    ) { index ->
                        AccountReviewItemsIndexedItemContent(
                            items,
                            { selectedItem.value = items.indexOf(it) },
                            AccountReviewSelectMatchHandler(handleEvent),
                            selectedItem
                        )(this, index)
                    }
                }
            }
            // Button area. Its 0.4 weight keeps it at the bottom whatever the length of the list.
            Column(
                modifier = Modifier.weight(0.4f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Writing to an administrator needs a picked account.
                OutlinedButton(
                    onClick = AccountReviewSheetLaunch(coroutineScope, sheetState),
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { testTag = "AccountReviewContactAdminButton" },
                    enabled = registrationViewState.selectedMatchResult != null,
                    shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                    content = ComposableSingletonsAccountReviewScreen.contactAdminButtonText
                )
                // Always enabled, since going on with a new account needs no pick. The choice
                // leaves through AccountReviewContinueHandler.
                OutlinedButton(
                    onClick = AccountReviewContinueHandler(handleEvent),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._8sdp))
                        .semantics { testTag = "AccountReviewContinueButton" },
                    shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
                ) {
                    // The label uses the background color so it stands out on the primary-colored
                    // button.
                    Text(
                        text = stringResource(R.string.CONTINUE_WITH_NEW_ACCOUNT),
                        color = AppTheme.colors.background
                    )
                }
            }
        }
    }
}

/**
 * One matched account: name and address, the DUNS number when it has one and its number of
 * relationships. The picked one is framed and marked.
 */
@Composable
fun AccountReviewItem(
    index: Int,
    item: MatchResult,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The organization may be null. Every text below then falls back to an empty string, and the
    // optional lines stay hidden.
    val organization = item.organization
    // A Box lets the check icon sit over the card's top-right corner.
    Box(modifier = Modifier.fillMaxWidth()) {
        // selectable gives the card its click and its selected state for accessibility. The tag
        // carries the index, for example AccountReviewItem0 for the first row. When unselected,
        // the border takes the surface color, so the 1sdp frame is there in both states and
        // selecting changes only colors, not size.
        Surface(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen._10sdp))
                .fillMaxWidth()
                .selectable(selected = selected, onClick = onClick)
                .semantics { testTag = "AccountReviewItem$index" },
            color = if (selected) AppTheme.colors.selectedSurface else AppTheme.colors.surface,
            border = BorderStroke(
                dimensionResource(R.dimen._1sdp),
                if (selected) AppTheme.colors.accent else AppTheme.colors.surface
            )
        ) {
            Column(modifier = Modifier.padding(dimensionResource(R.dimen._10sdp))) {
                Text(
                    text = organization?.name ?: "",
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._5sdp)),
                    color = AppTheme.colors.textPrimary,
                    fontWeight = FontWeight.Bold
                )
                Text(text = organization?.street ?: "", color = AppTheme.colors.textPrimary)
                // Joins the parts that are neither null nor empty: city A, an empty state and
                // country C give "A, C". With no part present, the line is empty but still takes
                // its place.
                Text(
                    text = listOf(organization?.city, organization?.state, organization?.country)
                        .filter { !it.isNullOrEmpty() }
                        .joinToString(", "),
                    color = AppTheme.colors.textPrimary
                )
                // Animates in and out as the DUNS number appears or vanishes.
                // AccountReviewItemDunsText(item) returns the content, which is invoked with the
                // visibility scope.
                AnimatedVisibility(visible = !organization?.duns.isNullOrEmpty()) {
                    AccountReviewItemDunsText(item)(this)
                }
                // A null count counts as 0, so this line shows only for a count of 1 or more.
                AnimatedVisibility(visible = (organization?.numberOfRelationships ?: 0) > 0) {
                    AccountReviewItemRelationshipsText(item)(this)
                }
            }
        }
        // The mark is drawn only on the picked card, at its top end.
        if (selected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_sap_icon_sys_enter),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = dimensionResource(R.dimen._7sdp)),
                tint = AppTheme.colors.iconTint
            )
        }
    }
}

/**
 * Message to the administrator of the picked account: sender's name, company, e-mail, phone and
 * the message, all kept in the view state.
 */
@Composable
private fun ContactAdminSheet(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(dimensionResource(R.dimen._16sdp))
    ) {
        // The title sits on the left and the close button on the right, pushed apart by
        // SpaceBetween.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.CONTACT_ADMIN_TITLE),
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            )
            // onClose hides the sheet. What was typed stays in the view state, because nothing
            // here clears it.
            IconButton(onClick = onClose, content = ComposableSingletonsAccountReviewScreen.closeIcon)
        }
        // Name, phone and message are nullable in the view state and read with ?., so a missing
        // one shows as empty and with no error. Company name and e-mail are read directly.
        ContactAdminField(
            registrationViewState.yourName?.value ?: "",
            registrationViewState.yourName?.errorId,
            ComposableSingletonsAccountReviewScreen.nameLabel,
            "ContactAdminNameTextField",
            AccountReviewUserNameHandler(handleEvent)
        )
        ContactAdminField(
            registrationViewState.companyName.value ?: "",
            registrationViewState.companyName.errorId,
            ComposableSingletonsAccountReviewScreen.companyNameLabel,
            "ContactAdminCompanyTextField",
            AccountReviewCompanyNameHandler(handleEvent)
        )
        ContactAdminField(
            registrationViewState.email.value ?: "",
            registrationViewState.email.errorId,
            ComposableSingletonsAccountReviewScreen.emailAddressLabel,
            "ContactAdminEmailTextField",
            AccountReviewEmailHandler(handleEvent)
        )
        ContactAdminField(
            registrationViewState.userPhone?.value ?: "",
            registrationViewState.userPhone?.errorId,
            ComposableSingletonsAccountReviewScreen.phoneLabel,
            "ContactAdminPhoneTextField",
            AccountReviewPhoneHandler(handleEvent)
        )
        // The message field is given no label.
        ContactAdminField(
            registrationViewState.userMessage?.value ?: "",
            registrationViewState.userMessage?.errorId,
            null,
            "ContactAdminMessageTextField",
            AccountReviewUserMessageHandler(handleEvent)
        )
        // Disabled while a request is loading, so one send cannot be started twice.
        // AccountReviewSendEmailHandler turns the click into an event.
        OutlinedButton(
            onClick = AccountReviewSendEmailHandler(handleEvent),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen._16sdp))
                .semantics { testTag = "ContactAdminSendButton" },
            enabled = !registrationViewState.isLoading,
            shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
        ) {
            // While loading, a spinner sized like a button icon takes the place of the label.
            if (registrationViewState.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    color = AppTheme.colors.background,
                    strokeWidth = dimensionResource(R.dimen._2sdp)
                )
            } else {
                Text(text = stringResource(R.string.SUBMIT), color = AppTheme.colors.background)
            }
        }
    }
}

/**
 * One text field of the sheet, full width and tagged for tests. A non-null errorId puts the field
 * in error and shows that string. With a null errorId, FIELD_REQUIRED is still looked up because
 * stringResource needs an id, but the text stays hidden.
 */
@Composable
private fun ContactAdminField(
    value: String,
    errorId: Int?,
    label: @Composable (() -> Unit)?,
    tag: String,
    onValueChange: (String) -> Unit
) {
    SupplierMobileTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen._8sdp))
            .semantics { testTag = tag },
        value = value,
        onValueChange = onValueChange,
        isError = errorId != null,
        showErrorText = errorId != null,
        errorText = stringResource(errorId ?: R.string.FIELD_REQUIRED),
        label = label
    )
}

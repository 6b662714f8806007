/*
 * Renders the registration step that collects first name, last name and business role, and shows a
 * dialog when account creation fails. Every value shown comes from RegistrationViewState. Edits,
 * back, Next and dialog dismissal go back as RegistrationScreenEvent values through handleEvent,
 * and the new state from the view model recomposes the screen. Sign-in is the one action that
 * skips handleEvent and calls onSignInClicked directly. The only state held here is showOther,
 * which decides whether the free-text role field is visible; CreateAccountErrorDialogBox is
 * composed only while the state's createAccountErrorDialog flag is set.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.common.CommonUtils
import app.compose.text.ActionableText
import app.compose.text.DropDownField
import app.compose.text.TextInputField
import app.compose.text.BoldText
import app.progress.HorizontalDotProgress
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

/**
 * Stateless apart from showOther and the focus manager, so all field contents are whatever the
 * caller passes in registrationViewState on each recomposition. Typed text appears only after
 * handleEvent leads to a new state being passed back down.
 */
@Composable
fun UserInformationScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit,
    onSignInClicked: () -> Unit,
) {
    // Read once per composition so the keyboard Next actions on both name fields can move focus to
    // the following field.
    val focusManager = LocalFocusManager.current
    // The two child columns split the height by weight, 2 to 0.27. The form area gets about 2 /
    // 2.27 ≈ 88% of the space and the button area about 12%. The bottom padding is zero so the
    // button area reaches the screen edge.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(
                start = dimensionResource(id = R.dimen._44sdp),
                top = dimensionResource(id = R.dimen._28sdp),
                end = dimensionResource(id = R.dimen._44sdp),
                bottom = 0.dp,
            ),
    )
    {
        val interactionSource = remember { MutableInteractionSource() }
        // Whether the free-text role field shows is held only in this composition, not in
        // registrationViewState. Whenever the screen is recomposed from scratch, it starts from
        // whether the selected business role item is "OTHER".
        var showOther = remember {
            // remember has no keys, so this initial value is computed once per composition
            // lifetime. A later change to selectedBusinessRoleIndex from the view model does not
            // reset it; only onItemClick below changes it. getOrNull yields null for an
            // out-of-range index, and a null businessRole list also gives null, so both cases
            // start hidden.
            mutableStateOf(
                registrationViewState.businessRole
                    ?.getOrNull(registrationViewState.selectedBusinessRoleIndex ?: 0)?.text == "OTHER",
            )
        }
        Column (modifier = Modifier.weight(2f)) {
            HorizontalDotProgress(registrationViewState.dotPagerList, 3)
            // The header's back arrow does not navigate itself; it only emits
            // BackNavigationArrowClicked for the view model to handle.
            SignUpPageHeader(title = stringResource(R.string.USER_INFORMATION)) {
                handleEvent.invoke(RegistrationScreenEvent.BackNavigationArrowClicked)
            }
            // Both name fields resolve their label in the order errorId, then warningId, then the
            // default string. For example, with both an error and a warning set, the error text is
            // shown and the field is styled as an error. A null value is shown as an empty field.
            Column{
                //create all fields here for user information: firstname, lastname, business role
                TextInputField(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = dimensionResource(id = R.dimen._12sdp),
                            end = 0.dp,
                            bottom = dimensionResource(id = R.dimen._8sdp),
                        )
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTag = "LoginScreenTextField1"
                        },
                    text = (registrationViewState.firstName.value ?: ""),
                    onValueChange = { enteredFirstName -> handleEvent.invoke(RegistrationScreenEvent.FirstNameUpdated(enteredFirstName)) },
                    isError = registrationViewState.firstName.errorId != null,
                    showLabel = registrationViewState.firstName.warningId != null,
                    label = stringResource(id = registrationViewState.firstName.errorId ?: registrationViewState.firstName.warningId ?: R.string.FIRST_NAME),
                    leadingIcon = {},
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) }),
                    shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
                )
                // Same pattern as the first-name field, but with no shape argument, so it uses
                // TextInputField's default shape rather than square corners.
                TextInputField(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = dimensionResource(id = R.dimen._8sdp),
                        )
                        .fillMaxWidth()
                        .semantics(mergeDescendants = false) {
                            testTag = "SignUpCompanyNameTextField"
                        },
                    text = (registrationViewState.lastName.value ?: ""),
                    onValueChange = { enteredLastName -> handleEvent.invoke(RegistrationScreenEvent.LastNameUpdated(enteredLastName)) },
                    isError = registrationViewState.lastName.errorId != null,
                    showLabel = registrationViewState.lastName.warningId != null,
                    label = stringResource(id = registrationViewState.lastName.errorId ?: registrationViewState.lastName.warningId ?: R.string.LAST_NAME),
                    leadingIcon = {},
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Next) }),
                )
                // An empty list when the state has no business roles yet, so the dropdown can
                // still be composed.
                val businessRoleList= registrationViewState.businessRole?.map {
                    it.text
                } ?: listOf()
                // Unlike the getOrNull lookup for showOther, this uses get, so a non-null role
                // list needs the selected index (default 0) to be in range. For example, with
                // roles [A, OTHER] and a null index, this yields "A"; with a null list it yields
                // "".
                val defaultBusinessRole = registrationViewState.businessRole?.map {
                    it.text
                }?.get(registrationViewState.selectedBusinessRoleIndex ?: 0) ?: ""
                // The appended asterisk marks the role as required in the dropdown label.
                val businessRole = stringResource(R.string.BUSINESS_ROLE) + " *"

                // The flag is set by an exact, case-sensitive match on the item text "OTHER". Any
                // other item hides the free-text field. In both cases, the item and its index are
                // then forwarded so the view model can store the selection.
                businessRole.let { businessRoleMsg ->
                    DropDownField(
                        text = defaultBusinessRole,
                        arrowClickEnabled = true,
                        label = businessRoleMsg,
                        items = businessRoleList,
                        onItemClick = { item, index ->
                            if (item == "OTHER") showOther.value = true else showOther.value = false
                            handleEvent.invoke(
                                RegistrationScreenEvent.BusinessRoleUpdated(
                                    item,
                                    index,
                                ),
                            )
                        },
                    )
                }

                // Animate visibility for the TextInputField input
                AnimatedVisibility(showOther.value) {
                    // Each keystroke is sent as OtherBusinessRoleUpdated. Hiding the field does
                    // not clear selectedOtherBusinessRole here, so a value typed earlier reappears
                    // if OTHER is chosen again.
                    TextInputField(
                        text = registrationViewState.selectedOtherBusinessRole ?: "",
                        onValueChange = {
                            handleEvent.invoke(RegistrationScreenEvent.OtherBusinessRoleUpdated(it))
                        },
                    )
                }
            }
        }
        Column(
            modifier = Modifier.weight(0.27f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Next always sends the email-confirmation screen as the target. Whether the user may
            // proceed is left to the view model.
            OutlinedButton(
                onClick = { handleEvent.invoke(RegistrationScreenEvent.NextClicked(
                    RegistrationScreenType.SignUpEmailConfirmationScreen()
                )) },
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = AppTheme.colors.primary,
                ),
            ) {
                // While signInProcessing is set, a spinner sized to ButtonDefaults.IconSize
                // replaces the label. No enabled argument is passed, so the button stays clickable
                // either way.
                if (registrationViewState.signInProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(ButtonDefaults.IconSize),
                        color = AppTheme.colors.background,
                        strokeWidth = dimensionResource(id = R.dimen._2sdp),
                    )
                } else {
                    Text(
                        text = "Next",
                        fontSize = 18.sp,
                        color = AppTheme.colors.background,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // Tapping the "Sign in" span calls onSignInClicked directly, so the view model
            // receives no event for it.
            ActionableText(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = dimensionResource(id = R.dimen._8sdp),
                    end = 0.dp,
                    bottom = dimensionResource(id = R.dimen._2sdp),
                ),
                fullText = "Already have an account? Sign in",
                actionText = ("Sign in"),
                color = AppTheme.colors.bodyText,
                linkColor = AppTheme.colors.primary,
                action = { onSignInClicked() },
            )
        }
        // The dialog exists only while this flag is true. Its dismiss callback just sends
        // HideErrorDialog, so closing it depends on the view model clearing the flag.
        if (registrationViewState.createAccountErrorDialog) {
            CreateAccountErrorDialogBox(
                registrationViewState = registrationViewState
            ) {

                handleEvent.invoke(RegistrationScreenEvent.HideErrorDialog)
            }
        }
    }
}

/**
 * A fixed-size modal that shows a title, a message built from the state's error data, and an OK
 * action. It reads customErrorList and createAccountFailed with !!, so both must be non-null
 * whenever the caller shows it.
 */
@Composable
fun CreateAccountErrorDialogBox(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    onDismiss: () -> Unit,
) {
    // Back press and outside taps are disabled. The OK text below is therefore the way a user
    // closes the dialog, and it calls the same onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        // A box of 270 by 166 sdp, whose size does not change with the length of the message.
        Surface(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen._270sdp))
                .height(dimensionResource(id = R.dimen._166sdp)),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen._6sdp)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background),
            ) {
                // Positional padding is start, top, end, bottom: 16 sdp on three sides and 8 sdp
                // below, leaving room for the OK row.
                Column(
                    modifier = Modifier.padding(
                        dimensionResource(id = R.dimen._16sdp),
                        dimensionResource(id = R.dimen._16sdp),
                        dimensionResource(id = R.dimen._16sdp),
                        dimensionResource(id = R.dimen._8sdp),
                    ),
                ) {
                    // The title is always the generic error string; the details are in the message
                    // below.
                    Text(
                        text = stringResource(R.string.ERROR),
                        modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._16sdp)),
                        color = AppTheme.colors.headingText,
                        fontSize = AppTheme.typography.title.fontSize,
                        fontFamily = AppTheme.typography.title.fontFamily,
                    )
                    // The message template depends on the error count. With more than one entry,
                    // the multiple-errors template gets only the display text of
                    // createAccountFailed. Otherwise, the single-error template gets the first
                    // entry's "errorMessage" plus that text wrapped in ** markers. For example,
                    // two entries select the first branch. The single branch reads index 0, so the
                    // list needs at least one entry.
                    val errorMessage = if (registrationViewState.customErrorList!!.size > 1) {
                        BoldText(
                            String.format(
                                stringResource(R.string.CREATE_ACCOUNT_MULTIPLE_ERRORS),
                                CommonUtils.toDisplayText(registrationViewState.createAccountFailed!!),
                            ),
                            color = AppTheme.colors.bodyText,
                            fontSize = AppTheme.typography.body.fontSize,
                        )
                    } else {
                        BoldText(
                            String.format(
                                stringResource(R.string.CREATE_ACCOUNT_SINGLE_ERROR),
                                registrationViewState.customErrorList[0].optString("errorMessage"),
                                // the ** markers wrap the account text for the annotated string
                                "**" + CommonUtils.toDisplayText(registrationViewState.createAccountFailed!!) + "**",
                            ),
                            color = AppTheme.colors.bodyText,
                            fontSize = AppTheme.typography.body.fontSize,
                        )
                    }
                    // Renders the message chosen above in body style, with padding below it to
                    // separate it from the OK row.
                    Text(
                        text = errorMessage,
                        modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._16sdp)),
                        color = AppTheme.colors.bodyText,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                    // Arrangement.End pushes the OK action to the right edge of the dialog.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // A plain clickable Text serves as the button, calling the same onDismiss
                        // that the dialog's dismiss request uses.
                        Text(
                            text = stringResource(R.string.OK),
                            modifier = Modifier.clickable { onDismiss() },
                            color = AppTheme.colors.primary,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontFamily = AppTheme.typography.body.fontFamily,
                        )
                    }
                }
            }
        }
    }
}

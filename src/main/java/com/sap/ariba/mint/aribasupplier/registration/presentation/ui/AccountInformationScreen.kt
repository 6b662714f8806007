/*
 * Renders the account-information step of supplier registration: an email field, a "use email as
 * username" checkbox, a username field, two password fields with a live requirement checklist, and
 * a Next button. All field values, error ids and password check results come from the
 * RegistrationViewState passed in. Every edit, checkbox toggle and navigation request leaves
 * through handleEvent as a RegistrationScreenEvent, so these composables keep no copy of the form
 * data. Only visual state lives here: the domain-mismatch dialog flag, password visibility and
 * whether the checklist is shown. Pressing Next compares the text after "@" in the email and the
 * username, then either asks for the review screen or first opens a confirmation dialog.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import app.progress.HorizontalDotProgress
import app.theme.AppTheme
import app.compose.text.ActionableText
import app.compose.text.SupplierMobileTextField
import app.compose.checkbox.SupplierMobileCheckBox
import app.compose.DualButtonDialog

/**
 * Stateless screen entry point. onSignInClicked is the only action that does not go through
 * handleEvent; only the "Sign in" text calls it.
 */
@Composable
fun AccountInformationScreen(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit,
    onSignInClicked: () -> Unit
) {

    // Read once here and handed to EmailAndUsernameBlock, so the Next keyboard action on its
    // fields can move focus down to the following field.
    val focusManager = LocalFocusManager.current

    // True while the domain-mismatch confirmation dialog is shown. It is held with remember rather
    // than rememberSaveable, so an open dialog is not restored after the activity is recreated and
    // the user must press Next again.
    var domainDialogState by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(
                start = dimensionResource(id = R.dimen._44sdp),
                top = dimensionResource(id = R.dimen._28sdp),
                end = dimensionResource(id = R.dimen._44sdp)
            )
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // The form column and the button column below share the height left after padding by
        // weight, 2 to 0.27. That gives the form about 88% of it (2 / 2.27) and the buttons about
        // 12%.
        Column(
            Modifier.weight(2f)
        ) {
            HorizontalDotProgress(registrationViewState.dotPagerList, 2)
            // The header's back action does not pop a back stack. It sends NextClicked for
            // CompanyInformationScreen with fromReviewScreen = true and leaves the routing to
            // whatever handles that event.
            SignUpPageHeader(
                title = stringResource(R.string.ACCOUNT_INFORMATION),
                onBackPress = {
                    handleEvent(
                        RegistrationScreenEvent.NextClicked(
                            RegistrationScreenType.CompanyInformationScreen(fromReviewScreen = true)
                        )
                    )
                }
            )
            // Null email or username values are shown as empty text. When an errorId is absent,
            // the generic ERROR string is still resolved so that stringResource never receives
            // null. The separate isError and isUserNameError flags carry whether an error applies.
            EmailAndUsernameBlock(
                email = registrationViewState.email.value ?: "",
                userName = registrationViewState.userName.value ?: "",
                state = registrationViewState.emailAsUser,
                isError = registrationViewState.email.errorId != null,
                errorText = stringResource(
                    registrationViewState.email.errorId ?: R.string.ERROR
                ),
                isUserNameError = registrationViewState.userName.errorId != null,
                userNameErrorText = stringResource(
                    registrationViewState.userName.errorId ?: R.string.ERROR
                ),
                focusManager = focusManager,
                onEmailChanged = { handleEvent(RegistrationScreenEvent.EmailChanged(it)) },
                onUserNameChanged = { handleEvent(RegistrationScreenEvent.UserNameChanged(it)) },
                onCheckChanged = {
                    handleEvent(RegistrationScreenEvent.UserEmailAsUsername(it))
                }
            )

            // The whole view state is passed along with the single values because PasswordBlock
            // reads passErrorState from it for the checklist. softKeyboardDonePressed is an empty
            // lambda, so the Done key on either password field runs no code of its own.
            PasswordBlock(
                modifier = Modifier,
                password = registrationViewState.password.value,
                confirmPassword = registrationViewState.confirmPassword.value,
                isPasswordError = registrationViewState.password.errorId != null,
                passwordErrorText = stringResource(
                    registrationViewState.password.errorId ?: R.string.ERROR
                ),
                isVerifyPassWordError = registrationViewState.confirmPassword.errorId != null,
                verifyPasswordErrorText = stringResource(
                    registrationViewState.confirmPassword.errorId ?: R.string.ERROR
                ),
                onPasswordChanged = { handleEvent(RegistrationScreenEvent.PasswordChanged(it)) },
                onConfirmPasswordChanged = { handleEvent(RegistrationScreenEvent.ConfirmPasswordChanged(it)) },
                softKeyboardDonePressed = {},
                registrationViewState = registrationViewState
            )
        }

        // The button column centres its children horizontally, so the Next button and the sign-in
        // text line up in the middle.
        Column(
            Modifier.weight(0.27f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Disabled while signInProcessing is true, and in that state the label is swapped for
            // a spinner. Repeated taps therefore cannot send more NextClicked events during
            // processing.
            OutlinedButton(
                onClick = {
                    if (registrationViewState.email.value.isNullOrEmpty() || registrationViewState.userName.value.isNullOrEmpty()) {
                        // If either the email or the username is null or empty, no domain
                        // comparison is made and the review screen is requested at once.
                        handleEvent(
                            RegistrationScreenEvent.NextClicked(
                                RegistrationScreenType.AccountReviewScreen()
                            )
                        )

                    } else {
                        val email = registrationViewState.email.value
                        val emailDomain =
                            email.substring(email.indexOf("@") + 1)

                        // The username gets the same treatment. A username without "@", such as
                        // "ann", is therefore compared as a whole against the email's domain, and
                        // "ann" does not equal "example.com", so the dialog opens.
                        val username = registrationViewState.userName.value
                        val usernameDomain =
                            username.substring(username.indexOf("@") + 1)

                        // Plain String equality, so the check is case-sensitive. "Example.com" and
                        // "example.com" count as different domains and open the dialog, even
                        // though the user typed the same domain.
                        if (emailDomain == usernameDomain)
                            handleEvent(
                                RegistrationScreenEvent.NextClicked(
                                    RegistrationScreenType.AccountReviewScreen()
                                )
                            )
                        else {
                            // Navigation waits until the user confirms the mismatch in the dialog
                            // further down. No event is sent at this point.
                            domainDialogState = true
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !registrationViewState.signInProcessing,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
                colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary)
            ) {
                // The spinner is drawn at ButtonDefaults.IconSize in the background colour, so it
                // shows against the primary-coloured fill in place of the "Next" label.
                if (registrationViewState.signInProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(ButtonDefaults.IconSize),
                        color = AppTheme.colors.background,
                        strokeWidth = dimensionResource(id = R.dimen._2sdp)
                    )
                } else {
                    Text(
                        text = "Next",
                        color = AppTheme.colors.background,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The sentence carries "Sign in" as its action text, and the action calls
            // onSignInClicked directly instead of raising a registration event.
            ActionableText(
                modifier = Modifier.padding(
                    top = dimensionResource(id = R.dimen._8sdp),
                    bottom = dimensionResource(id = R.dimen._2sdp)
                ),
                fullText = "Already have an account? Sign in",
                actionText = "Sign in",
                color = AppTheme.colors.text,
                linkColor = AppTheme.colors.primary,
                action = { onSignInClicked() }
            )
        }

        // The dialog is composed inside the outer Column only while the flag is set, and both of
        // its buttons clear the flag.
        if (domainDialogState) {
            // Confirming sends the same NextClicked(AccountReviewScreen) that a matching domain
            // sends, then clears the flag. Cancel only clears the flag, leaving the user on this
            // screen to edit the fields.
            DualButtonDialog(
                title = stringResource(R.string.CONFIRM_DOMAIN),
                message = AnnotatedString(stringResource(R.string.EMAIL_DOMAIN_ERROR)),
                positiveButtonText = stringResource(id = R.string.YES),
                negativeButtonText = stringResource(id = R.string.CANCEL),
                onPositiveButtonClick = {
                    handleEvent(
                        RegistrationScreenEvent.NextClicked(
                            RegistrationScreenType.AccountReviewScreen()
                        )
                    )
                    domainDialogState = false
                },
                onDismissButtonClicked = { domainDialogState = false }
            )
        }
    }
}

/**
 * Stateless block for the email field, the checkbox and the username field: values come in and
 * each change goes out through its callback. state is the checkbox value; null draws the box
 * unchecked, and while it is true the username field is disabled. The field text changes only when
 * the caller passes new values after handling the events.
 */
@Composable
fun EmailAndUsernameBlock(
    email: String,
    userName: String,
    isError: Boolean,
    errorText: String,
    isUserNameError: Boolean,
    userNameErrorText: String,
    focusManager: FocusManager,
    onEmailChanged: (String) -> Unit,
    onUserNameChanged: (String) -> Unit,
    state: Boolean?,
    onCheckChanged: (Boolean) -> Unit,
) {
    // The children stack in order: email field, checkbox row, username field, then the format
    // hint.
    Column {
        // The email field allows multiple lines (singleLine = false). Its Next IME action moves
        // focus down rather than submitting, and the test tag "emailTextField" lets UI tests find
        // it.
        SupplierMobileTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(id = R.dimen._12sdp),
                    bottom = dimensionResource(id = R.dimen._4sdp)
                )
                .semantics { testTag = "emailTextField" },
            value = email,
            onValueChange = onEmailChanged,
            isError = isError,
            errorText = errorText,
            label = { Text(text = "Email") },
            singleLine = false,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = {
                focusManager.moveFocus(FocusDirection.Down)
            })
        )
        // The checkbox and its label are centred vertically so the text lines up with the box.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null state is shown as unchecked. Toggling only reports the new value through
            // onCheckChanged; the box shows it once the caller passes the updated state back in.
            SupplierMobileCheckBox(
                checked = state ?: false,
                checkBoxToggle = onCheckChanged
            )
            Text(
                text = stringResource(R.string.USE_EMAIL_AS_USERNAME),
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen._4sdp)),
                color = AppTheme.colors.text,
                fontSize = 14.sp
            )
        }
        // enabled is the inverse of the checkbox, so a checked box locks the username against
        // editing while still showing whatever userName the caller supplies. The field uses the
        // same Next-moves-focus-down action as the email field.
        SupplierMobileTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen._8sdp))
                .semantics { testTag = "userNameTextField" },
            value = userName,
            onValueChange = onUserNameChanged,
            enabled = !state!!,
            isError = isUserNameError,
            errorText = userNameErrorText,
            label = { Text(text = "Username") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = {
                focusManager.moveFocus(FocusDirection.Down)
            })
        )
        // The format hint is always drawn under the username field, whether or not the username is
        // in error.
        Text(
            text = stringResource(R.string.MUST_EMAIL_FORMAT),
            color = AppTheme.colors.text,
            fontSize = 14.sp
        )
    }
}

/**
 * Password and confirm-password fields with a requirement checklist between them. The given
 * modifier is the base for both fields. Visibility and checklist state are local, while the
 * values, errors and check results come from the caller.
 */
@Composable
fun PasswordBlock(
    modifier: Modifier,
    password: String?,
    confirmPassword: String?,
    isPasswordError: Boolean,
    passwordErrorText: String,
    isVerifyPassWordError: Boolean,
    verifyPasswordErrorText: String,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    softKeyboardDonePressed: () -> Unit,
    registrationViewState: RegistrationViewModel.RegistrationViewState
) {
    // Toggled by the trailing icon. rememberSaveable keeps the choice across activity recreation.
    // It affects only the first field; the confirm field is always masked.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // Follows the focus of the first password field and starts hidden. It is also saved across
    // recreation, so the list reappears if the field was focused.
    var passwordRequirementVisible by rememberSaveable { mutableStateOf(false) }

    // The checklist sits between the two fields, so when it appears or disappears it pushes the
    // confirm field down or pulls it up.
    Column {
        // The CutCornerShape with all corners at 0.dp gives square corners. The visual
        // transformation switches between plain text and dots according to passwordVisible.
        SupplierMobileTextField(
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Set on every focus change. Gaining focus shows the checklist, and moving to
                    // any other field, including the confirm field, hides it again.
                    passwordRequirementVisible = it.isFocused
                }
                .semantics { testTag = "passwordTextField" },
            shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
            value = password ?: "",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                softKeyboardDonePressed()
            }),
            visualTransformation = if (passwordVisible)
                VisualTransformation.None else PasswordVisualTransformation(),
            onValueChange = onPasswordChanged,
            isError = isPasswordError,
            errorText = passwordErrorText,
            label = { Text(text = "Password") },
            trailingIcon = {
                val image = if (passwordVisible)
                    painterResource(R.drawable.ico_hide_password) else painterResource(R.drawable.ico_eye_open)
                val description = if (passwordVisible)
                    stringResource(R.string.HIDE_PASSWORD) else stringResource(R.string.SHOW_PASSWORD)
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    // The icon and description show what a tap will do: the open eye with
                    // SHOW_PASSWORD while the text is hidden, and the hide icon with HIDE_PASSWORD
                    // while it is visible.
                    Icon(painter = image, contentDescription = description)
                }
            }
        )

        // Each checklist row reads one Boolean? from passErrorState. A null value, or a null
        // passErrorState, gives the neutral text colour and hides the icon. true gives the success
        // colour and false gives the error colour, both with the icon shown. The same ico_correct
        // image is used for pass and fail; only its tint differs.
        AnimatedVisibility(visible = passwordRequirementVisible) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Row for the minimum-length rule, driven by passErrorState.length. For
                    // example, length = false makes both the text and the icon use the error
                    // colour.
                    Text(
                        text = stringResource(R.string.PASSWORD_MINIMUM),
                        color = when (registrationViewState.passErrorState?.length) {
                            true -> AppTheme.colors.success
                            false -> AppTheme.colors.error
                            else -> AppTheme.colors.text
                        }
                    )
                    // Comparing with true or false is the same as testing for non-null. The icon
                    // appears once the check has a result and stays hidden before any result
                    // exists.
                    AnimatedVisibility(
                        visible = registrationViewState.passErrorState?.length == true ||
                                registrationViewState.passErrorState?.length == false
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ico_correct),
                            contentDescription = "validationIcon",
                            tint = when (registrationViewState.passErrorState?.length) {
                                true -> AppTheme.colors.success
                                false -> AppTheme.colors.error
                                else -> AppTheme.colors.text
                            }
                        )
                    }
                }
                // Row for the upper- and lower-case letter rule, driven by
                // passErrorState.lowerUpper, with the same colour and visibility pattern as the
                // length row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(R.string.PASSWORD_INCLUDE_LETTERS),
                        color = when (registrationViewState.passErrorState?.lowerUpper) {
                            true -> AppTheme.colors.success
                            false -> AppTheme.colors.error
                            else -> AppTheme.colors.text
                        }
                    )
                    AnimatedVisibility(
                        visible = registrationViewState.passErrorState?.lowerUpper == true ||
                                registrationViewState.passErrorState?.lowerUpper == false
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ico_correct),
                            contentDescription = "validationIcon",
                            tint = when (registrationViewState.passErrorState?.lowerUpper) {
                                true -> AppTheme.colors.success
                                false -> AppTheme.colors.error
                                else -> AppTheme.colors.text
                            }
                        )
                    }
                }
                // Row for the digit rule, driven by passErrorState.containsNumber, with the same
                // pattern.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(id = R.string.PASSWORD_INCLUDE_NUMBERS),
                        color = when (registrationViewState.passErrorState?.containsNumber) {
                            true -> AppTheme.colors.success
                            false -> AppTheme.colors.error
                            else -> AppTheme.colors.text
                        }
                    )
                    AnimatedVisibility(
                        visible = registrationViewState.passErrorState?.containsNumber == true ||
                                registrationViewState.passErrorState?.containsNumber == false
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ico_correct),
                            contentDescription = "validationIcon",
                            tint = when (registrationViewState.passErrorState?.containsNumber) {
                                true -> AppTheme.colors.success
                                false -> AppTheme.colors.error
                                else -> AppTheme.colors.text
                            }
                        )
                    }
                }
                // Row for the special-character rule, driven by passErrorState.containsSpecial,
                // with the same pattern.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(id = R.string.PASSWORD_INCLUDE_SPECIAL),
                        color = when (registrationViewState.passErrorState?.containsSpecial) {
                            true -> AppTheme.colors.success
                            false -> AppTheme.colors.error
                            else -> AppTheme.colors.text
                        }
                    )
                    AnimatedVisibility(
                        visible = registrationViewState.passErrorState?.containsSpecial == true ||
                                registrationViewState.passErrorState?.containsSpecial == false
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ico_correct),
                            contentDescription = "validationIcon",
                            tint = when (registrationViewState.passErrorState?.containsSpecial) {
                                true -> AppTheme.colors.success
                                false -> AppTheme.colors.error
                                else -> AppTheme.colors.text
                            }
                        )
                    }
                }
                // Unlike the rows above, this one reads no field of passErrorState.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(id = R.string.REPEATING_SEQUENCE),
                        // No password check reports on repeating sequences, so this requirement
                        // keeps the normal text colour.
                        color = AppTheme.colors.text
                    )
                    // This icon is not wrapped in AnimatedVisibility, so it is always drawn, with
                    // the neutral tint.
                    Icon(
                        painter = painterResource(R.drawable.ico_correct),
                        contentDescription = "validationIcon",
                        tint = AppTheme.colors.text
                    )
                }
            }
        }

        // The confirm field has the same square shape and sits 10sdp below. It is always masked,
        // has no visibility toggle and no focus listener. Focusing it takes focus from the first
        // field, and that hides the checklist.
        SupplierMobileTextField(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(id = R.dimen._10sdp))
                .semantics { testTag = "confirmPasswordTextField" },
            shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
            value = confirmPassword ?: "",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { softKeyboardDonePressed() }),
            visualTransformation = PasswordVisualTransformation(),
            onValueChange = onConfirmPasswordChanged,
            isError = isVerifyPassWordError,
            errorText = verifyPasswordErrorText,
            label = { Text(text = "Confirm Password") }
        )
    }
}

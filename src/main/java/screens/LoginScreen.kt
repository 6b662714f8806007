/*
 * Composable functions that draw the login form and turn each user action into a LoginInput event
 * sent through one handleEvent callback. LoginScreen reads a LoginViewModel.LoginViewState and
 * passes plain values and lambdas down to LoginTextFieldAndButton, which stacks the email field,
 * password field, remember-username checkbox, sign-in button and three tappable texts in that
 * order. The only state held here is the privacy dialog flag in LoginScreen and the password
 * visibility flag in PasswordInput; everything else comes from the view state. A single
 * MutableInteractionSource is created in LoginScreen and shared by the three tappable texts.
 */
package screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.compose.DualButtonHighlightedTextDialog
import app.compose.checkbox.SupplierMobileCheckBox
import app.compose.text.ActionableText
import app.compose.text.SupplierMobileTextField
import app.login.events.LoginInput
import app.theme.AppTheme
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel

@Composable
fun EmailInput(
    modifier: Modifier,
    email: String?,
    focusManager: FocusManager,
    onEmailFieldFocusChanged: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
) {
    // The outer Column builds its own Modifier, so the caller's modifier reaches only the text
    // field, not this padded container.
    Column(
        modifier =
            Modifier
                .padding(bottom = dimensionResource(R.dimen._24sdp))
                .semantics(mergeDescendants = false) { testTag = "LoginScreenEmailFieldContainer" },
    ) {
        // A null email is shown as an empty string, so the field is always controlled by the view
        // state and never by its own local text.
        SupplierMobileTextField(
            modifier =
                modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) { testTag = "LoginScreenEmailField" },
            value = email ?: "",
            onValueChange = { onEmailChanged(it) },
            enabled = true,
            textStyle = AppTheme.typography.body,
            keyboardOptions =
                KeyboardOptions(
                    imeAction = ImeAction.Next,
                ),
            keyboardActions =
                KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                        onEmailFieldFocusChanged(email ?: "")
                    },
                ),
        )
    }
}

@Composable
fun ForgotPassword(
    onForgotPasswordClicked: () -> Unit,
    interactionSource: MutableInteractionSource,
) {
    // Padding is applied before clickable, so the top padding is not part of the tap area; with
    // indication null a tap shows no ripple.
    Text(
        text = stringResource(R.string.FORGOT_PASSWORD),
        modifier =
            Modifier
                .semantics(mergeDescendants = false) { testTag = "LoginScreenForgotPassword" }
                .padding(top = dimensionResource(R.dimen._20sdp))
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onForgotPasswordClicked,
                ),
        color = AppTheme.colors.primary,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun LoginButton(
    enabled: Boolean,
    loading: Boolean,
    onAuthenticate: () -> Unit,
) {
    // A disabled button keeps the primary colour at half opacity (alpha 0.5) instead of switching
    // to another colour.
    val backgroundColor =
        if (enabled) {
            AppTheme.colors.primary
        } else {
            AppTheme.colors.primary.copy(
                alpha = 0.5f,
            )
        }
    // enabled is passed to the button too, so the faded colour always matches a button that
    // ignores taps.
    OutlinedButton(
        onClick = onAuthenticate,
        modifier =
            Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) { testTag = "LoginScreenLoginButton" },
        enabled = enabled,
        shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = backgroundColor),
    ) {
        // While loading, the spinner takes the place of the label; both use the same 5sdp top and
        // bottom padding so the button's height stays about the same when it swaps.
        if (loading) {
            CircularProgressIndicator(
                Modifier
                    .padding(
                        top = dimensionResource(R.dimen._5sdp),
                        bottom = dimensionResource(R.dimen._5sdp),
                    ).size(ButtonDefaults.IconSize)
                    .semantics(
                        mergeDescendants = false,
                    ) { testTag = "loginProgressBarIcon" },
                color = AppTheme.colors.secondary,
                strokeWidth = dimensionResource(R.dimen._2sdp),
            )
        } else {
            Text(
                text = stringResource(R.string.SIGN_IN),
                modifier =
                    Modifier
                        .padding(
                            top = dimensionResource(R.dimen._5sdp),
                            bottom = dimensionResource(R.dimen._5sdp),
                        ).semantics(mergeDescendants = false) { testTag = "LoginScreenSignInText" },
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Entry point of the screen: the view state drives every value shown, and each callback below is
 * wrapped into a LoginInput event before it reaches handleEvent.
 */
@Composable
fun LoginScreen(
    loginViewState: LoginViewModel.LoginViewState,
    bioMetricAvailable: Boolean,
    handleEvent: (LoginInput) -> Unit,
) {
    // Plain remember, not rememberSaveable, so the dialog flag starts false again if the
    // composition is recreated.
    val showPrivacyStatement = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // When fromSwitchAccount is set, only a centred full-screen spinner is drawn, and no form,
    // dialog or event handler exists for that frame.
    if (loginViewState.fromSwitchAccount) {
        Column(
            modifier =
                Modifier
                    .background(color = AppTheme.colors.secondary)
                    .fillMaxWidth()
                    .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                Modifier
                    .semantics(mergeDescendants = false) { testTag = "SwitchAccountProgressBarIcon" },
                color = AppTheme.colors.surface,
                strokeWidth = dimensionResource(R.dimen._4sdp),
            )
        }
    } else {
        Column(
            modifier =
                Modifier
                    .background(color = AppTheme.colors.secondary)
                    .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
        ) {
            // The contentDescription is a fixed tag-like string rather than a string resource.
            Image(
                painter = painterResource(id = R.drawable.sap_business_network_logo),
                contentDescription = "LoginScreen_SAP_Logo",
                modifier =
                    Modifier
                        .padding(
                            start = dimensionResource(R.dimen._50sdp),
                            top = dimensionResource(R.dimen._42sdp),
                            end = dimensionResource(R.dimen._50sdp),
                            bottom = dimensionResource(R.dimen._87sdp),
                        ),
            )
            // Null email or password becomes "" here, so the child composables receive non-null
            // text.
            val email = loginViewState.email ?: ""
            val password = loginViewState.password ?: ""
            // onAuthenticate is used both by the sign-in button and by the keyboard Done action on
            // the password field, so both paths go through the same privacy check.
            LoginTextFieldAndButton(
                email = email,
                password = password,
                isRememberUserNameChecked = loginViewState.isRememberUserNameChecked,
                isCredentialsValid = loginViewState.isCredentialsValid,
                loginInitiated = loginViewState.loginInitiated,
                interactionSource = interactionSource,
                onAuthenticate = {
                    // The privacy statement has to be accepted before authenticating
                    if (loginViewState.isTencent) {
                        // On this branch no authentication event is sent yet; it is sent only from
                        // the dialog's positive button.
                        showPrivacyStatement.value = true
                    } else {
                        // bioMetricAvailable is forwarded unchanged from LoginScreen's parameter
                        // into the authentication event.
                        handleEvent(LoginInput.AuthenticationState(true, bioMetricAvailable))
                    }
                },
                onEmailFieldFocusChanged = { handleEvent(LoginInput.EmailFocusChanged(it)) },
                onEmailChanged = { handleEvent(LoginInput.EmailEntered(it)) },
                onPasswordChanged = { handleEvent(LoginInput.PasswordEntered(it)) },
                onCheckChanged = { handleEvent(LoginInput.RememberUserNameChanged(it)) },
                onPrivacyStatementClicked = { handleEvent(LoginInput.PrivacyStatement) },
                onForgotPasswordClicked = { handleEvent(LoginInput.ForgotPassword) },
                onSignUpClicked = { handleEvent(LoginInput.Register) },
            )
            // The dialog is drawn on top of the form only while the flag is true; both buttons
            // clear it, and only agreeing sends the event.
            if (showPrivacyStatement.value) {
                DualButtonHighlightedTextDialog(
                    title = stringResource(id = R.string.PRIVACY_STATEMENT),
                    message = stringResource(id = R.string.PRIVACY_STATEMENT_MESSAGE),
                    linkText = stringResource(id = R.string.PRIVACY_STATEMENT_MESSAGE_LINK),
                    positiveButtonText = stringResource(id = R.string.AGREE),
                    negativeButtonText = stringResource(id = R.string.DISAGREE),
                    hyperlink = "隐私政策",
                    document = "pdf",
                    onPositiveButtonClick = {
                        handleEvent(LoginInput.AuthenticationState(true, bioMetricAvailable))
                        showPrivacyStatement.value = false
                    },
                    onDismissButtonClicked = {
                        showPrivacyStatement.value = false
                    },
                )
            }
        }
    }
}

/**
 * Stateless layout: every value comes in as a parameter and every change goes out through a
 * callback, so it can be driven entirely by the caller.
 */
@Composable
fun LoginTextFieldAndButton(
    email: String,
    password: String,
    isRememberUserNameChecked: Boolean,
    isCredentialsValid: Boolean,
    loginInitiated: Boolean,
    interactionSource: MutableInteractionSource,
    onAuthenticate: () -> Unit,
    onEmailFieldFocusChanged: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onCheckChanged: (Boolean) -> Unit,
    onPrivacyStatementClicked: () -> Unit,
    onForgotPasswordClicked: () -> Unit,
    onSignUpClicked: () -> Unit,
) {
    // The focus manager is read here and handed to EmailInput, so pressing Next on the email field
    // moves focus down to the password field placed directly below it.
    val focusManager = LocalFocusManager.current
    // Children are laid out top to bottom in call order; moving EmailInput and PasswordInput apart
    // would change where FocusDirection.Down lands.
    Column(
        modifier =
            Modifier
                .padding(
                    start = dimensionResource(R.dimen._50sdp),
                    end = dimensionResource(R.dimen._50sdp),
                ),
    ) {
        EmailInput(
            modifier = Modifier,
            email = email,
            focusManager = focusManager,
            onEmailFieldFocusChanged = onEmailFieldFocusChanged,
            onEmailChanged = onEmailChanged,
        )
        PasswordInput(
            modifier = Modifier,
            password = password,
            onPasswordChanged = onPasswordChanged,
            softKeyboardDonePressed = onAuthenticate,
        )
        SaveUserName(
            checked = isRememberUserNameChecked,
            onCheckChanged = onCheckChanged,
        )
        // The button is enabled only when isCredentialsValid is true, and it shows the spinner
        // while loginInitiated is true.
        LoginButton(
            enabled = isCredentialsValid,
            loading = loginInitiated,
            onAuthenticate = onAuthenticate,
        )
        // ForgotPassword, SignUpText and PrivacyStatement share one interactionSource, so a press
        // on any of them is reported through the same source.
        ForgotPassword(
            onForgotPasswordClicked = onForgotPasswordClicked,
            interactionSource = interactionSource,
        )
        SignUpText(
            onSignUpClicked = onSignUpClicked,
            interactionSource = interactionSource,
        )
        PrivacyStatement(
            onPrivacyStatementClicked = onPrivacyStatementClicked,
            interactionSource = interactionSource,
        )
    }
}

/**
 * Shows the password masked or plain, with a trailing icon that switches between the two.
 */
@Composable
fun PasswordInput(
    modifier: Modifier,
    password: String?,
    onPasswordChanged: (String) -> Unit,
    softKeyboardDonePressed: () -> Unit,
) {
    // rememberSaveable keeps the visibility choice across recreation, unlike the dialog flag in
    // LoginScreen.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }
    Column(
        modifier =
            Modifier
                .padding(bottom = dimensionResource(R.dimen._10sdp))
                .semantics(mergeDescendants = false) { testTag = "LoginScreenPasswordFieldContainer" },
    ) {
        // Null password is shown as "", and every edit is passed straight to onPasswordChanged
        // without local buffering.
        SupplierMobileTextField(
            modifier =
                modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) { testTag = "LoginScreenPasswordField" },
            value = password ?: "",
            onValueChange = { onPasswordChanged(it) },
            enabled = true,
            textStyle = AppTheme.typography.body,
            visualTransformation =
                if (isPasswordVisible) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
            keyboardOptions =
                KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        softKeyboardDonePressed()
                    },
                ),
            trailingIcon = {
                val image =
                    if (isPasswordVisible) {
                        R.drawable.ico_hide_password
                    } else {
                        R.drawable.ico_eye_open
                    }
                val description =
                    if (isPasswordVisible) {
                        stringResource(
                            id = R.string.HIDE_PASSWORD,
                        )
                    } else {
                        stringResource(
                            id = R.string.SHOW_PASSWORD,
                        )
                    }

                IconButton(onClick = { isPasswordVisible = !isPasswordVisible }) {
                    Icon(
                        painter = painterResource(id = image),
                        contentDescription = description,
                        tint = AppTheme.colors.primary,
                    )
                }
            },
        )
    }
}

/**
 * Tappable privacy text at the bottom of the form; it only reports the tap through
 * onPrivacyStatementClicked.
 */
@Composable
fun PrivacyStatement(
    onPrivacyStatementClicked: () -> Unit,
    interactionSource: MutableInteractionSource,
) {
    Text(
        text = stringResource(R.string.PRIVACY_STATEMENT),
        modifier =
            Modifier
                .semantics(mergeDescendants = false) { testTag = "LoginScreenPrivacyStatement" }
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen._15sdp),
                    bottom = dimensionResource(R.dimen._26sdp),
                ).clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onPrivacyStatementClicked,
                ),
        color = AppTheme.colors.primary,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}

/**
 * Row holding the remember-username checkbox and its label.
 */
@Composable
fun SaveUserName(
    checked: Boolean?,
    onCheckChanged: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen._20sdp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null checked value is shown as unchecked; each toggle is forwarded to onCheckChanged
        // with no local state kept.
        SupplierMobileCheckBox(
            modifier =
                Modifier
                    .semantics(mergeDescendants = false) { testTag = "LoginScreenSaveUserNameCheckBox" },
            checked = checked ?: false,
            checkBoxToggle = onCheckChanged,
        )
        // The label has no click handler, so only the checkbox itself changes the setting.
        Text(
            text = stringResource(R.string.SAVE_USERNAME),
            modifier =
                Modifier
                    .padding(
                        start = dimensionResource(R.dimen._4sdp),
                    ).semantics(mergeDescendants = false) { testTag = "LoginScreenSaveUserNameText" },
        )
    }
}

/**
 * Centred sign-up text placed 100sdp below the elements above it.
 */
@Composable
fun SignUpText(
    onSignUpClicked: () -> Unit,
    interactionSource: MutableInteractionSource,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { testTag = "LoginScreenSignUpText" },
        horizontalArrangement = Arrangement.Center,
    ) {
        ActionableText(
            modifier = Modifier.padding(top = dimensionResource(R.dimen._100sdp)),
            fullText = stringResource(R.string.SIGN_UP),
            actionText = stringResource(R.string.SIGN_UP),
            color = AppTheme.colors.onBackground,
            linkColor = AppTheme.colors.primary,
            action = { onSignUpClicked() },
        )
    }
}

/*
 * Renders the activation step where the user picks a business role, and passes every interaction
 * out as a RoleSelection event through one callback instead of changing state itself.
 * ActivationBusinessRoleScreen reads a BusinessRoleViewModel.BusinessRoleViewState and shows
 * either a progress indicator or the form. The form combines BusinessRoleMenuPicker, a free-text
 * field shown when otherSelected is true, and the submit button. Only the picker's open flag is
 * held locally; the role list, selection, typed text and loading flag all return through viewState
 * once the caller has handled each event.
 */
package activation.businessrole

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.activationBusinessRole.BusinessRoleViewModel
import app.login.events.RoleSelection
import app.theme.AppTheme
import app.compose.SingleDialogPicker
import app.progress.CircularProgressBar

/**
 * Full-width submit button that holds no state and only calls submitSelectedRole on click, so the
 * caller decides what submitting means; here ActivationBusinessRoleScreen sends SubmitClicked.
 */
@Composable
fun ActivationBusinessRoleButton(modifier: Modifier, submitSelectedRole: () -> Unit) {
    TextButton(
        onClick = {
            submitSelectedRole()
        },
        modifier = modifier
            .fillMaxWidth()
            .semantics { testTag = "ActivationBusinessScreen_SubmitButton" },
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._4sdp)),
        colors = ButtonDefaults.textButtonColors(backgroundColor = AppTheme.colors.accent)
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.PROVIDE_BUSINESS_ROLE),
            color = AppTheme.colors.primary
        )
    }
}

/**
 * Every value shown comes from viewState, and every user action becomes a RoleSelection passed to
 * handleAlteBexEvent. The screen therefore changes only when the caller recomposes it with a new
 * viewState.
 */
@Composable
fun ActivationBusinessRoleScreen(
    viewState: BusinessRoleViewModel.BusinessRoleViewState,
    handleAlteBexEvent: (RoleSelection) -> Unit
) {

    // Read from the composition so that the Next key on the other-role field can move focus to the
    // next focusable element below it.
    var focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._39sdp),
                top = dimensionResource(id = R.dimen._39sdp),
                end = dimensionResource(id = R.dimen._39sdp)
            )
    ) {
        // While loading, the whole form is replaced by the indicator, so neither the picker nor
        // the submit button can emit events until isLoading becomes false.
        if (viewState.isLoading) {
            // Show loading progress indicator
            CircularProgressBar()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(AppTheme.colors.background),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    painter = painterResource(id = R.drawable.ico_business_role),
                    contentDescription = "ActivationScreen_BusinessRoleImage"
                )

                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._47sdp),
                                bottom = dimensionResource(id = R.dimen._10sdp)
                            )
                            .semantics { testTag = "ActivationScreen_BusinessRole_Text1" },
                        text = stringResource(id = R.string.PROVIDE_BUSINESS_ROLE),
                        color = AppTheme.colors.primary,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(id = R.dimen._7sdp),
                                bottom = dimensionResource(id = R.dimen._9sdp)
                            )
                            .semantics { testTag = "ActivationScreen_BusinessRole_Text2" },
                        text = stringResource(id = R.string.PROVIDE_BUSINESS_ROLE_TEXT),
                        color = AppTheme.colors.secondary
                    )

                    // A null roleList falls back to an empty list, so the picker still renders but
                    // its dialog has no options. The second RoleSelected argument flags "Other" by
                    // an exact, case-sensitive match on the display text. For example, "Other"
                    // gives true, while "other" or "Other " gives false.
                    BusinessRoleMenuPicker(
                        availableBusinessRoles = viewState.roleList?: emptyList(),
                        selectedRole = viewState.selectedRole,
                        onItemSelected = {
                            selectedRole -> handleAlteBexEvent(
                                RoleSelection.RoleSelected(
                                    selectedRole, selectedRole.text=="Other"
                                )
                            )
                        }
                    )

                    // Visibility depends only on viewState.otherSelected, with null treated as
                    // false. The field therefore appears once the caller has turned the
                    // RoleSelected flag into state, not at the moment of picking.
                    AnimatedVisibility(visible = viewState.otherSelected?:false) {
                        // The text is not remembered locally. Each keystroke emits RoleNamed, and
                        // the field shows whatever viewState.otherRoleEntered holds, so typed
                        // characters appear only once the caller stores them. A null value shows
                        // as an empty field.
                        TextField(
                            value = viewState.otherRoleEntered?:"",
                            onValueChange = { enteredRole ->
                                handleAlteBexEvent(RoleSelection.RoleNamed(enteredRole))
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = dimensionResource(id = R.dimen._28sdp))
                                .semantics { testTag = "ActivationScreen_BusinessRole_TextPicker" },
                            textStyle = TextStyle(
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Normal,
                                fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                                lineHeight = 22.sp
                            ),
                            label = { Text(text = "Enter role") },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(
                                onNext = { focusManager.moveFocus(FocusDirection.Down) }
                            ),
                            shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = AppTheme.colors.primary,
                                disabledTextColor = AppTheme.colors.primary,
                                backgroundColor = AppTheme.colors.background,
                                cursorColor = AppTheme.colors.accent,
                                focusedIndicatorColor = AppTheme.colors.accent,
                                disabledIndicatorColor = AppTheme.colors.border
                            )
                        )
                    }
                    // Submitting sends SubmitClicked with no payload, so the caller must combine
                    // it with the selection and typed role already held in its own state.
                    ActivationBusinessRoleButton(modifier= Modifier.padding(
                        bottom = dimensionResource(id = R.dimen._10sdp)
                    ),{
                        handleAlteBexEvent(RoleSelection.SubmitClicked)
                    })
                }
            }
        }
    }
}

/**
 * Acts like a dropdown: a disabled TextField shows the current role, and tapping the row opens a
 * single-choice dialog. The choice goes out through onItemSelected only when the dialog is
 * submitted; dismissing it leaves the selection unchanged.
 */
@Composable
fun BusinessRoleMenuPicker(
    availableBusinessRoles: List<Result>,
    selectedRole: Result,
    onItemSelected: (selectedRole: Result) -> Unit
) {
    // remember keeps the open flag across recompositions of this picker. The flag resets to closed
    // if the picker leaves the composition, for example while the screen shows the loading
    // indicator.
    var expanded by remember{ mutableStateOf(false) }
    // The click handler sits on the Row because the field inside is disabled and takes no typing
    // or focus, so tapping the row is how the dialog opens.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dimensionResource(id = R.dimen._28sdp))
            .clickable { expanded = true }
    ) {
        // Setting disabledTextColor to the primary colour keeps the disabled field readable like a
        // normal one while still blocking keyboard entry.
        TextField(
            value = selectedRole.text,
            // The field only shows the selection; roles are picked in the dialog
            onValueChange = { },
            modifier = Modifier.semantics { testTag = "ActivationBusinessScreen_RoleText" },
            enabled = false,
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                lineHeight = 22.sp
            ),
            trailingIcon = {
                Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
            },
            shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
            colors = TextFieldDefaults.textFieldColors(
                textColor = AppTheme.colors.primary,
                disabledTextColor = AppTheme.colors.primary,
                backgroundColor = AppTheme.colors.background,
                cursorColor = AppTheme.colors.accent,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledIndicatorColor = AppTheme.colors.border
            )
        )

        val dialogTitle = "Choose..."

        // The dialog is composed only while expanded is true. It opens with the current role
        // preselected; submitting passes the chosen item up and then closes the dialog, while
        // dismissing only closes it.
        if (expanded) {
            SingleDialogPicker(
                title = dialogTitle,
                optionsList = availableBusinessRoles,
                defaultSelected = selectedRole,
                submitButtonText = stringResource(id = R.string.SUBMIT),
                onSubmitButtonClick = { selectedItem -> onItemSelected(selectedItem); expanded = false },
                onDismissRequest = { expanded = false }
            )
        }
    }
}

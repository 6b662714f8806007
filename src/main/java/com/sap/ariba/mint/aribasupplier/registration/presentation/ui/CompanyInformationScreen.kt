/*
 * Renders the company-information step of supplier registration as stateless Compose UI: every
 * field reads its value, error and required flag from a RegistrationViewState, and every edit,
 * selection or button press goes out as a RegistrationScreenEvent through handleEvent.
 * CompanyInformationScreen lays out a progress header, the company-name field and the address
 * block, with a bottom area holding the Next button and a sign-in link. CompanyNameTextField and
 * AddressTextFields only map state slices to text fields and dropdowns. The one piece of local
 * state is the selected country index. Keyboard Next moves focus downward, so the field order in
 * the layout is also the typing order.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationScreenType
import com.sap.ariba.mint.aribasupplier.registration.presentation.RegistrationViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import app.compose.text.ActionableText
import app.compose.text.DropDownTextField
import app.compose.text.LazyDropDownTextField
import app.compose.text.SupplierMobileTextField
import kotlinx.coroutines.launch
import app.progress.CircularProgressBar
import app.progress.HorizontalDotProgress
import app.theme.AppTheme
import util.countryDisplayName
import java.util.Locale

/**
 * Top-level screen. The caller owns the view state and must feed updated state back in after each
 * event, because no field here keeps what the user typed. The sign-in link goes straight to
 * onSignInClicked and does not pass through handleEvent.
 */
@Composable
fun CompanyInformationScreen(
    onSignInClicked: () -> Unit, registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (event: RegistrationScreenEvent) -> Unit
) {

    // Read once here and passed down, so every field's IME Next action moves focus with the same
    // manager.
    val focusManager = LocalFocusManager.current
    // Padding is set on the start, top and end only, so the bottom column can reach the bottom
    // edge of the available space.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(
                start = dimensionResource(R.dimen._44sdp),
                top = dimensionResource(R.dimen._28sdp),
                end = dimensionResource(R.dimen._44sdp)
            )
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // While isLoading is true, only the spinner is shown. The whole form and both buttons are
        // left out of composition, so no events can be sent during loading.
        if (registrationViewState.isLoading) {
            CircularProgressBar()
        } else {
            // The form and the button area share the height in the ratio 2 : 0.27. That gives the
            // form about 88% of the available height (2 / 2.27) and the buttons about 12%.
            Column(
                modifier = Modifier.weight(2f)
            ) {
                // Passes the page list from state together with the fixed position 1 for this
                // step.
                HorizontalDotProgress(registrationViewState.dotPagerList, 1)
                // Back press sends the same NextClicked event type as the Next button, with
                // AgreementsScreen as the target. Both directions of navigation are therefore
                // decided by whoever handles NextClicked.
                SignUpPageHeader(
                    stringResource(R.string.COMPANY_INFORMATION),
                    onBackPress = {
                        handleEvent(RegistrationScreenEvent.NextClicked(RegistrationScreenType.AgreementsScreen()))
                    })

                // Each keystroke is forwarded unchanged as CompanyNameUpdated. The field shows the
                // edit only after the new companyName value comes back in the state.
                CompanyNameTextField(focusManager, registrationViewState, {
                    handleEvent(
                        RegistrationScreenEvent.CompanyNameUpdated(
                            it
                        )
                    )
                })
                AddressTextFields(registrationViewState, handleEvent, focusManager)
            }

            Column(
                modifier = Modifier.weight(0.27f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Next only sends NextClicked with AccountInformationScreen as the target. No
                // field validation happens in this composable, so any errors must come back
                // through the errorId values in the state.
                OutlinedButton(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimensionResource(R.dimen._4sdp)),
                    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = AppTheme.colors.primary),
                    onClick = {
                        handleEvent(RegistrationScreenEvent.NextClicked(RegistrationScreenType.AccountInformationScreen()))
                    }
                ) {
                    // While signInProcessing is true, a small spinner replaces the label. The
                    // onClick handler stays attached, so taps still send events.
                    if (registrationViewState.signInProcessing) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(ButtonDefaults.IconSize),
                            color = AppTheme.colors.background,
                            strokeWidth = dimensionResource(R.dimen._2sdp)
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

                // actionText must be a substring of fullText for the link part to be found.
                // Tapping it calls onSignInClicked.
                ActionableText(
                    modifier = Modifier.padding(
                        top = dimensionResource(R.dimen._8sdp),
                        bottom = dimensionResource(R.dimen._2sdp)
                    ),
                    fullText = "Already have an account? Sign in",
                    actionText = "Sign in",
                    color = AppTheme.colors.textPrimary,
                    linkColor = AppTheme.colors.primary,
                    action = {
                        onSignInClicked()
                    }
                )
            }
        }
    }
}

/**
 * Maps the companyName slice of the state to a single text field. Edits go to companyNameUpdate.
 */
@Composable
fun CompanyNameTextField(
    focusManager: FocusManager,
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    companyNameUpdate: (String) -> Unit
) {
    // Error styling and error text are controlled separately. isError depends only on errorId,
    // while showErrorText depends only on warningId. The message is chosen in the order errorId,
    // then warningId, then the COMPANY_NAME string, which keeps stringResource supplied with a
    // non-null id. For example, errorId null with warningId set shows the warning text without
    // error styling.
    SupplierMobileTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen._10sdp))
            .semantics {
                // Tags are set through semantics so UI tests can find fields by a fixed name
                // instead of by label text.
                testTag = "SignUpCompanyNameTextField"
            },
        value = registrationViewState.companyName.value ?: "",
        onValueChange = { enteredCompany ->
            companyNameUpdate.invoke(enteredCompany)
        },
        isError = registrationViewState.companyName.errorId != null,
        showErrorText = registrationViewState.companyName.warningId != null,
        errorText = stringResource(
            registrationViewState.companyName.errorId
                ?: (registrationViewState.companyName.warningId
                    ?: R.string.COMPANY_NAME)
        ),
        label = {
            Text(
                text = stringResource(R.string.COMPANY_NAME),
                color = AppTheme.colors.textPrimary
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        })
    )
}

/**
 * Emits the address fields in focus order: three address lines, city, state dropdown, zip code,
 * country dropdown. Each text edit sends AddressFieldsUpdated with only the one named argument
 * filled in, so the receiver must treat omitted arguments as unchanged.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddressTextFields(
    registrationViewState: RegistrationViewModel.RegistrationViewState,
    handleEvent: (RegistrationScreenEvent) -> Unit, focusManager: FocusManager
) {

    // One requester instance is attached to both the city and the zip-code fields.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView is a suspend call, so it needs a scope tied to this composition. Jobs launched
    // here are cancelled when the composable leaves.
    val coroutineScope = rememberCoroutineScope()
    //ADDRESS1

    SupplierMobileTextField(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5sdp))
            .fillMaxWidth()
            .semantics {
                testTag = "SignUpAddressTextField1"
            },
        value = registrationViewState.addressFields.address1.value ?: "",
        isError = registrationViewState.addressFields.address1.errorId != null,
        errorText = stringResource(
            registrationViewState.addressFields.address1.errorId
                ?: R.string.FIELD_REQUIRED
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        onValueChange = { enteredAddress1 ->
            handleEvent(
                RegistrationScreenEvent.AddressFieldsUpdated(
                    address1 = enteredAddress1
                )
            )
        },
        label = {
            Text(
                text = stringResource(R.string.ADDRESS1) +
                        if (registrationViewState.addressFields.address1.isRequired) " *" else "",
                color = AppTheme.colors.textPrimary
            )
        }
    )

    //ADDRESS2

    SupplierMobileTextField(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5sdp))
            .fillMaxWidth()
            .semantics {
                testTag = "SignUpAddressTextField2"
            },
        shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
        value = registrationViewState.addressFields.address2.value ?: "",
        isError = registrationViewState.addressFields.address2.errorId != null,
        errorText = stringResource(
            registrationViewState.addressFields.address2.errorId
                ?: R.string.FIELD_REQUIRED
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        onValueChange = { enteredAddress2 ->
            handleEvent(
                RegistrationScreenEvent.AddressFieldsUpdated(
                    address2 = enteredAddress2
                )
            )
        },
        label = {
            Text(
                text = stringResource(R.string.ADDRESS2) +
                        if (registrationViewState.addressFields.address2.isRequired) " *" else "",
                color = AppTheme.colors.textPrimary
            )
        }
    )

    //ADDRESS3

    SupplierMobileTextField(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5sdp))
            .fillMaxWidth()
            .semantics {
                testTag = "SignUpAddressTextField3"
            },
        shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
        value = registrationViewState.addressFields.address3.value ?: "",
        isError = registrationViewState.addressFields.address3.errorId != null,
        errorText = stringResource(
            registrationViewState.addressFields.address3.errorId
                ?: R.string.FIELD_REQUIRED
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        onValueChange = { enteredAddress3 ->
            handleEvent(
                RegistrationScreenEvent.AddressFieldsUpdated(
                    address3 = enteredAddress3
                )
            )
        },
        label = {
            Text(
                text = stringResource(R.string.ADDRESS3) +
                        if (registrationViewState.addressFields.address3.isRequired) " *" else "",
                modifier = Modifier.padding(),
                color = AppTheme.colors.textPrimary
            )
        }
    )

    //CITY

    SupplierMobileTextField(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5sdp))
            .fillMaxWidth()
            .semantics {
                // The city field is tag 4, not a fourth address line.
                testTag = "SignUpAddressTextField4"
            }
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    coroutineScope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            },
        shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
        value = registrationViewState.addressFields.city.value ?: "",
        isError = registrationViewState.addressFields.city.errorId != null,
        errorText = stringResource(
            registrationViewState.addressFields.city.errorId
                ?: R.string.FIELD_REQUIRED
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        onValueChange = { enteredCity ->
            handleEvent(
                RegistrationScreenEvent.AddressFieldsUpdated(
                    city = enteredCity
                )
            )
        },
        label = {
            Text(
                text = stringResource(R.string.CITY) +
                        if (registrationViewState.addressFields.city.isRequired) " *" else "",
                color = AppTheme.colors.textPrimary
            )
        }
    )

    // Options are state names, but selection sends only the index. The view model has to resolve
    // it against the same stateList order that was shown. The preselected entry is matched by the
    // stored name string, or by an empty string when the name is null.
    DropDownTextField(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5sdp))
            .fillMaxWidth(),
        options = registrationViewState.stateList.map { it.name },
        defaultSelected = registrationViewState.addressFields.selectedState.value ?: "",
        isError = registrationViewState.addressFields.selectedState.errorId != null,
        errorText = stringResource(
            registrationViewState.addressFields.selectedState.errorId
                ?: R.string.FIELD_REQUIRED
        ),
        label = stringResource(R.string.STATE) +
                if (registrationViewState.addressFields.selectedState.isRequired) " *" else "",
        selectedText = { _, index -> handleEvent(RegistrationScreenEvent.StateSelected(index)) })


    //ZipCode

    SupplierMobileTextField(
        modifier = Modifier
            .padding(
                top = dimensionResource(R.dimen._5sdp),
                bottom = dimensionResource(R.dimen._5sdp)
            )
            .fillMaxWidth()
            .semantics {
                // Same scroll-into-view handling as the city field, using the shared requester.
                testTag = "SignUpAddressTextField5"
            }
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusEvent { focusState ->
                if (focusState.isFocused) {
                    coroutineScope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
            },
        shape = CutCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
        value = registrationViewState.addressFields.zipcode.value ?: "",
        isError = registrationViewState.addressFields.zipcode.errorId != null,
        errorText = if (registrationViewState.isZipCodeVerificationRequired == true) {
            // When verification is required (null counts as not required), the error string is
            // used as a format pattern. Its arguments are the current zip value, or the fixed
            // fallback "95000" when the value is null, and the display name for country code US.
            // For example, a value of "1234" fills the pattern with "1234" and that name. A
            // pattern with fewer placeholders simply ignores the extra arguments.
            String.format(
                Locale.getDefault(),
                stringResource(
                    registrationViewState.addressFields.zipcode.errorId
                        ?: R.string.FIELD_REQUIRED
                ),
                registrationViewState.addressFields.zipcode.value ?: "95000",
                countryDisplayName("US")
            )
        } else {
            // Without verification, the message is shown as is, with no substitution.
            stringResource(
                registrationViewState.addressFields.zipcode.errorId
                    ?: R.string.FIELD_REQUIRED
            )
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            focusManager.moveFocus(FocusDirection.Down)
        }),
        onValueChange = { enteredZipCode ->
            handleEvent(
                RegistrationScreenEvent.AddressFieldsUpdated(
                    zipCode = enteredZipCode
                )
            )
        },
        label = {
            Text(
                text = stringResource(R.string.ZIP_CODE) +
                        if (registrationViewState.addressFields.zipcode.isRequired) " *" else "",
                color = AppTheme.colors.textPrimary
            )
        }
    )

    // Seeded once from selectedCountryIndex, with -1 when it is null. remember has no key, so
    // later state changes do not reseed it. After the first composition, only onItemSelected
    // changes it.
    var selectedIndex by remember {
        mutableStateOf(registrationViewState.selectedCountryIndex ?: -1)
    }
    // Each item reads as "name [ISO alpha-3 code]". For example, a country named X with code ABC
    // shows as "X [ABC]". On selection, the local index is updated first so the field redraws at
    // once, and then CountrySelected carries the same index to the view model.
    LazyDropDownTextField(
        label = stringResource(R.string.COUNTRY) +
                if (registrationViewState.addressFields.selectedCountry.isRequired) " *" else "",
        items = registrationViewState.countryOptions.map { "${it.name} [${it.isoA3Code}]" },
        selectedIndex = selectedIndex,
        onItemSelected = { index, _ ->
            selectedIndex = index
            handleEvent(RegistrationScreenEvent.CountrySelected(index))
        })
}

package com.sap.ariba.mint.aribasupplier.registration.presentation

import app.access.AccountAction
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.EventBus
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import app.compose.text.InputWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import recaptcha.ReCaptchaGuard

class RegistrationViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(RegistrationViewState())

    /**
     * Builds the account-creation request body from the current UI state: user, supplier with its
     * address, source, and the two documents to accept. Nothing is sent here.
     */
    private fun proceedToAccountCreationApiCall(): JSONObject {
        val user = JSONObject()
        val supplier = JSONObject()
        val supplierAddress = JSONObject()
        val root = JSONObject()

        val documentTypes = JSONArray()

        user.putOpt("userId", uiState.value.userName.value)
        user.putOpt("password", uiState.value.password.value)
        user.putOpt("firstName", uiState.value.firstName.value)
        user.putOpt("lastName", uiState.value.lastName.value)
        // Uses the device's system locale, not any app-level locale override.
        user.putOpt("language", Resources.getSystem().configuration.locale.language)
        user.putOpt("email", uiState.value.email.value)
        user.putOpt(
            "businessRole",
            uiState.value.businessRole!![uiState.value.selectedBusinessRoleIndex ?: 0].value
        )
        // The free-text role is sent only when the "OTHER" role is selected.
        if (uiState.value.selectedBusinessRole == "OTHER") {
            user.putOpt("businessRoleOtherValue", uiState.value.selectedOtherBusinessRole)
        }
        root.putOpt("user", user)

        // Address keys are always present, with empty strings for missing values. The user fields
        // above use putOpt, which skips null values, so their keys are left out instead.
        supplierAddress.putOpt("street1", uiState.value.addressFields.address1.value ?: "")
        supplierAddress.putOpt("street2", uiState.value.addressFields.address2.value ?: "")
        supplierAddress.putOpt("street3", uiState.value.addressFields.address3.value ?: "")
        supplierAddress.putOpt("city", uiState.value.addressFields.city.value ?: "")
        supplierAddress.putOpt("state", uiState.value.addressFields.selectedState.value ?: "")
        supplierAddress.putOpt("isoStateCode", uiState.value.selectedStateAbb ?: "")
        supplierAddress.putOpt("postalCode", uiState.value.addressFields.zipcode.value ?: "")
        supplierAddress.putOpt("isoCountryCode", uiState.value.addressFields.selectedIso2Code ?: "")

        supplier.putOpt("name", uiState.value.companyName.value)
        supplier.putOpt("accountType", "LIGHT")
        // Routing email is always the same as the user's email.
        supplier.putOpt("routingEmail", uiState.value.email.value)
        supplier.putOpt("address", supplierAddress)
        root.putOpt("supplier", supplier)
        root.putOpt("source", "MOBILE")

        documentTypes.put("TOU_UNIFIED")
        documentTypes.put("SYSTEM_PRIVACY_STATEMENT")
        root.putOpt("documentTypes", documentTypes)

        return root
    }

    val navigationEvent: MutableSharedFlow<RegistrationNavigationEvent> =
        MutableSharedFlow()

    private fun proceedToContactAdminEmailConfirmationScreen() {
        // With no buffer, emit suspends until every current collector has taken the event, so it
        // runs in a coroutine instead of blocking the caller.
        viewModelScope.launch(Dispatchers.IO) {
            navigationEvent.emit(RegistrationNavigationEvent.OpenContactAdminEmailConfirmationScreen)
        }
    }

    private fun saveSelectedState(selectedIndex: Int) {
        // Two separate state writes. Collectors can briefly see the new state name alongside the
        // old abbreviation. An index outside stateList throws.
        _uiState.value = uiState.value.copy(
            addressFields = uiState.value.addressFields.copy(
                selectedState = uiState.value.addressFields.selectedState.copy(
                    uiState.value.stateList[selectedIndex].name
                )
            ), selectedStateIndex = selectedIndex
        )
        _uiState.value = uiState.value.copy(
            selectedStateAbb = uiState.value.stateList[selectedIndex].regionCode
        )
    }

    private fun sendEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            val bodyJson = JSONObject()
            // JSONObject.put with a null value removes the key, so optional fields the user left
            // empty are omitted from the body.
            bodyJson.put(
                "company", uiState.value.companyName.value
            )
            bodyJson.put(
                "content", uiState.value.userMessage?.value
            )
            bodyJson.put(
                "anid", uiState.value.selectedMatchResult?.organization?.orgId
            )
            bodyJson.put(
                "fullName", uiState.value.yourName?.value
            )
            bodyJson.put(
                "email", uiState.value.email.value
            )
            bodyJson.put(
                "username", uiState.value.userName.value
            )
            bodyJson.put(
                "phoneNumber", uiState.value.userPhone?.value
            )
            NetworkingService.getInstance().anNewStackAPIsGoogleRecaptchaPost(
                "onboarding/email/contact-admin",
                bodyJson,
                true,
                SendEmailCallback(this@RegistrationViewModel),
                false,
                false
            )
        }
    }

    private fun sendEmailClicked() {
        val errors = getContactAdminErrorsOrNull()
        when (errors) {
            null -> {
                // The loading flag is set before validation starts and is not cleared in this
                // method.
                _uiState.value = uiState.value.copy(
                    isSendEmailLoading = true
                )
                // Starts reCAPTCHA validation. The email goes out only after the token event
                // arrives on the event bus, not straight from this click.
                ReCaptchaGuard.validateService(AccountAction.CONTACT_ADMIN)
                viewModelScope.launch {
                    // Send the e-mail once the reCAPTCHA token arrives on the event bus
                    EventBus.subscribe<BaseViewEvent.onRecaptchaRTokenReceived> {
                        sendEmail()
                    }
                }
            }
            else -> {
                displayContactAdminError(errors)
            }
        }
    }

    private fun setAddress(
        address1: String? = null,
        address2: String? = null,
        address3: String? = null,
        city: String? = null,
        zipcode: String? = null,
    ) {
        // Only non-null arguments replace their field; each one is a separate state write.
        address1?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address1 = InputWrapper(it)
        ))}
        address2?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address2 = InputWrapper(it)
        ))}
        address3?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            address3 = InputWrapper(it)
        ))}
        city?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            city = InputWrapper(it)
        ))}
        zipcode?.let { _uiState.value = uiState.value.copy(addressFields = _uiState.value.addressFields.copy(
            zipcode = InputWrapper(it)
        ))}
    }

    private fun setBusinessRole(businessRole: String, position: Int) {
        _uiState.value = _uiState.value.copy(
            selectedBusinessRole = businessRole,
            selectedBusinessRoleIndex = position
        )
    }

    private fun setCompanyName(companyName: String) {
        _uiState.value = uiState.value.copy(
            companyName = InputWrapper(companyName)
        )
    }

    private fun setConfirmPassword(confirmPassword: String) {
        _uiState.value = uiState.value.copy(
            confirmPassword = InputWrapper(confirmPassword)
        )
    }

    private fun setEmail(email: String) {
        _uiState.value = uiState.value.copy(
            email = InputWrapper(email.trimStart().trimEnd()),
        )
        // While the email-as-username option is on, the username mirrors the trimmed email.
        if (_uiState.value.emailAsUser) {
            _uiState.value = _uiState.value.copy(
                userName = InputWrapper(email.trimStart().trimEnd())
            )
        }
    }

    private fun setFirstName(firstName: String) {
        _uiState.value = uiState.value.copy(
            firstName = InputWrapper(firstName)
        )
    }

    private fun setLastName(lastName: String) {
        _uiState.value = uiState.value.copy(
            lastName = InputWrapper(lastName)
        )
    }

    private fun setOtherBusinessRole(text: String) {
        _uiState.value = uiState.value.copy(
            selectedOtherBusinessRole = text
        )
    }
}

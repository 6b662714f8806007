/*
 * Loads the user's profile and the list of business roles from the onboarding API, shapes them
 * into display strings and exposes both as state flows for the UI. profileState feeds the profile
 * screen. businessRoleState feeds the role picker and takes its selection and custom name from the
 * profile's formatted role at the moment the roles arrive, so the picker starts empty if the
 * profile hasn't loaded yet. Picking a role updates the picker at once and sends the change;
 * success reloads the profile and posts a RoleHolder event, and failure restores the earlier
 * selection.
 */
package profile.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.RoleHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Profile.model.Address
import com.sap.ariba.mint.aribasupplier.Profile.model.BusinessRoleListDto
import com.sap.ariba.mint.aribasupplier.Profile.model.OfficePhone
import com.sap.ariba.mint.aribasupplier.Profile.model.Person
import com.sap.ariba.mint.aribasupplier.Profile.model.PrivacyData
import com.sap.ariba.mint.aribasupplier.Profile.model.ResultDto
import com.sap.ariba.mint.aribasupplier.Profile.model.RevocationResponse
import com.sap.ariba.mint.aribasupplier.Profile.model.UserResponse
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import constants.BusinessRoleConstants
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import profile.ProfileRepository
import java.util.Locale
import java.util.regex.Pattern

class UserProfileViewModel(private val profileRepository: ProfileRepository) :
  ViewModel() {
  /**
   * Starts with isLoading true, so observers show progress until the first profile response
   * arrives.
   */
  private val profileState = MutableStateFlow(ProfileViewState())
  private val businessRoleState = MutableStateFlow(BusinessRoleViewState())

  /**
   * For OTHER (any case) with a description this yields e.g. "Other - Buyer liaison";
   * extractCustomRole splits on the same " - " separator to get the description back.
   */
  private fun formatRoleText(person: Person): String? {
    return if (person.businessRoleDto.value.equals("OTHER", ignoreCase = true)) {
      if (person.businessRoleDto.description.isNotEmpty())
        person.businessRoleDto.text + " - " + person.businessRoleDto.description
      else
        person.businessRoleDto.text
    } else {
      person.businessRoleDto.text
    }
  }

  private fun formatAddress(address: Address): String? {
    // Fields are joined in this order with no empty checks, so an empty postal code gives "Paris,
    // , IDF".
    return address.city + ", " + address.postalCode + ", " + address.stateAbbrev
  }

  private fun formatPhone(phone: OfficePhone): String? {
    // With no number the whole phone is blank, country and area codes included; otherwise
    // countryCode "1", areaCode "555", number "0100" gives "+1 555-0100".
    return if (phone.number == null || phone.number.isEmpty()) {
      ""
    } else {
      String.format(
        "+%s %s-%s",
        phone.countryCode,
        phone.areaCode,
        phone.number
      )
    }
  }

  private fun extractCustomRole(businessRole: String): String? {
    // dropLastWhile removes trailing empty pieces, so "Other - " splits to one piece and yields
    // "", like a role with no separator.
    val listJ = businessRole.split(" - ").dropLastWhile { it.isEmpty() }
    if (listJ.size > 1) {
      // Only the second piece is kept, so a description that itself contains " - " is cut at that
      // point.
      return listJ[1].trim { it <= ' ' }
    }
    return ""
  }

  private fun initials(person: Person): String? {
    // Matches an ASCII letter at the start or after a space, so "mary ann" + "smith" gives "MAS",
    // and a name starting with a non-ASCII letter adds nothing.
    val m = Pattern.compile("((^| )[A-Za-z])")
    val matcher = m.matcher(person.firstName + " " + person.lastName)
    var str = ""
    while (matcher.find()) {
      val initial = matcher.group().trim { it <= ' ' }
      str += initial
    }
    return str.uppercase(Locale.getDefault())
  }

  fun loadBusinessRoles() {
    viewModelScope.launch {
      val response: RemoteResponse<BusinessRoleListDto> =
        profileRepository.getBusinessRoles(
          NetworkingService.instance.getOnboardingAPIURL(
            "masterdata/business-roles"
          ),
          NetworkingService.instance.anAccessTokenHeaders
        )
      if (response is RemoteResponse.Success) {
        // Read when the response arrives, not when the load started.
        val existingRole = profileState.value.userBusinessRole
        val businessRoles = response.value.resultDtos
        businessRoleState.value = BusinessRoleViewState(
          isLoading = false,
          selectedRole = existingRole,
          customBusinessName = extractCustomRole(profileState.value.userBusinessRole.orEmpty()),
          list = businessRoles
        )
      } else if (response is RemoteResponse.Failure) {
        // Without the roles the picker shows its headers and no list, not the progress bar.
        businessRoleState.update { it.copy(isLoading = false) }
      }
    }
  }

  fun getBusinessRoleState(): StateFlow<BusinessRoleViewState> = businessRoleState

  fun getProfileState(): StateFlow<ProfileViewState> = profileState

  // The profile load under way. A newer load or a revocation request cancels it, so a profile read
  // before the revocation can't arrive after it and clear its status.
  private var profileLoad: Job? = null

  fun getUserProfileData() {
    // Only the latest load may write the profile state.
    profileLoad?.cancel()
    profileLoad = viewModelScope.launch {
      when (
        val response: RemoteResponse<UserResponse> =
          profileRepository.getProfileDetails(
            NetworkingService.instance.getOnboardingAPIURL("user-profile"),
            NetworkingService.instance.anAccessTokenHeaders
          )
      ) {
        is RemoteResponse.Success -> {
          val userResponse: UserResponse = response.value
          val user = userResponse.results.person
          // Replaces the whole state, which also turns off the loading flag.
          profileState.value =
            ProfileViewState(
              userName = "${user.firstName} ${user.lastName}",
              userBusinessRole = formatRoleText(user),
              userEmail = user.email,
              userOrganisation = user.orgName,
              userPhone = formatPhone(user.officePhone),
              userOfficeAddress = formatAddress(user.address),
              userCircularName = initials(user),
              isLoading = false,
              showRevokeConsent = userResponse.results.privacyData.consentToRevocation,
              privacyData = userResponse.results.privacyData
            )
        }

        is RemoteResponse.Failure -> {
          // Keeps whatever profile was shown before and only stops the progress indicator.
          profileState.update { it.copy(isLoading = false) }
        }
      }
    }
  }

  fun sendRevocationRequest(revokeConsent: Boolean) {
    // Built with org.json and reparsed into a Gson object because the repository takes Gson; the
    // body is e.g. {"revokeConsent":true}.
    val jsonObject = JSONObject()
    jsonObject.put("revokeConsent", revokeConsent)
    val jsonParser = JsonParser()
    val gsonObject = jsonParser.parse(jsonObject.toString()) as JsonObject
    profileLoad?.cancel()
    // This job is not stored in profileLoad, so a later profile load does not cancel it.
    viewModelScope.launch {
      when (
        val revocationResponse: RemoteResponse<RevocationResponse> =
          profileRepository.sendRevocationRequest(
            NetworkingService.instance.getOnboardingAPIURL("user-profile/privacy"),
            NetworkingService.instance.anAccessTokenHeaders,
            gsonObject
          )
      ) {
        is RemoteResponse.Success -> {
          profileState.update {
            it.copy(
              privacyData = it.privacyData.copy().apply {
                revocationStatus = revocationResponse.value.revocationStatus
              }
            )
          }
        }
        is RemoteResponse.Failure -> {
        }
      }
    }
  }

  fun setCustomBusinessName(name: String) {
    businessRoleState.update {
      it.copy(
        customBusinessName = name
      )
    }
  }

  fun updateSelectedRole(updatedText: String, value: String, desc: String) {
    // Captured before the optimistic update so a failed request can put it back.
    val previousRole = businessRoleState.value.selectedRole
    businessRoleState.update { currentState ->
      currentState.copy(
        selectedRole = updatedText
      )
    }


    val jsonObj = JSONObject()
    jsonObj.put("businessRole", value)
    // The custom name comes from the picker state, so setCustomBusinessName must run before an
    // OTHER role is chosen; org.json drops the key when the name is null.
    if (value == BusinessRoleConstants.OTHER.value) {
      jsonObj.put("otherRole", businessRoleState.value.customBusinessName)
      val customRole = businessRoleState.value.customBusinessName
    }

    val jsonParser = JsonParser()
    val gsonObject = jsonParser.parse(jsonObj.toString()) as JsonObject

    viewModelScope.launch {
      // The profile is reloaded and the role event posted only when the update succeeds
      val updateResponse = profileRepository.updateBusinessRoles(
        NetworkingService.instance.getAN2APINewURL(
          "users/business-role"
        ),
        NetworkingService.instance.anAccessTokenHeaders,
        gsonObject
      )
      // A non-2xx status comes back as a Success whose Response is not successful.
      if (updateResponse !is RemoteResponse.Success || !updateResponse.value.isSuccessful) {
        // Undoes the optimistic selection so the picker matches the server again.
        businessRoleState.update { it.copy(selectedRole = previousRole) }
        return@launch
      }
      // Reloads so the profile shows the role as the server now has it; this also cancels any
      // profile load still running.
      getUserProfileData()
      EventBus.getDefault()
        .post(RoleHolder(updatedText))
    }
  }

  /**
   * isLoading defaults to true so a fresh state shows progress rather than empty fields.
   */
  data class ProfileViewState(
    val userName: String? = null,
    val userBusinessRole: String? = null,
    val userEmail: String? = null,
    val userOrganisation: String? = null,
    val userPhone: String? = null,
    val userOfficeAddress: String? = null,
    val userCircularName: String? = null,
    var isLoading: Boolean = true,
    val showRevokeConsent: Boolean = true,
    val privacyData: PrivacyData = PrivacyData()
  )

  /**
   * The same loading default applies to the role picker until loadBusinessRoles finishes.
   */
  data class BusinessRoleViewState(
    var isLoading: Boolean = true,
    var selectedRole: String? = null,
    var customBusinessName: String? = null,
    val list: List<ResultDto> = emptyList<ResultDto>()
  )
}

/*
 * Shows the profile as Compose content inside a fragment. onCreateView returns a ComposeView
 * holding a NavHost with three destinations: profile, privacy policy and business role selection.
 * All three read StateFlows from one view model scoped to this fragment. The profile destination
 * asks the view model to load the data when it enters composition. Its rows turn null values into
 * empty text, and only rows given a click handler are clickable and show the edit icon.
 * onViewCreated then sets up the host's toolbar through the listener.
 */
package userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.auth.ApiServiceFactory
import app.ui.BaseSupplierFragment
import businessrole.ui.PolicyView
import businessrole.ui.Screen
import businessrole.ui.UserProfileScreenComposables
import businessrole.ui.businessRoleView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import profile.ProfileApi
import profile.ProfileRepository
import profile.viewmodel.UserProfileViewModel
import screens.FragmentType

/**
 * The signed-in user's profile, opened from the drawer header: name, business role, e-mail,
 * company, phone and office address. The role opens the business role picker, the privacy line
 * the privacy statement.
 */
class UserProfileFragment : BaseSupplierFragment() {

    /**
     * lazy defers creation until first use, which is during composition, once the fragment is
     * attached. ViewModelProvider(this) ties the instance to this fragment, so it outlives
     * configuration changes.
     */
    private val viewModel: UserProfileViewModel by lazy {
        // The factory builds the view model around a ProfileRepository that wraps the ProfileApi
        // service from ApiServiceFactory.
        ViewModelProvider(this, ViewModelFactory(ProfileRepository(ApiServiceFactory.create(ProfileApi::class.java))))[UserProfileViewModel::class.java]
    }

    /**
     * There is no XML layout; the whole screen is the Compose tree set below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { ProfileNavigation() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener comes from the base fragment and must be set before the view is created;
        // each !! throws otherwise.
        listener!!.setToolbarTitle(getString(R.string.PROFILE), FragmentType.UserProfile)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showHamburgerIconOnLeft()
    }

    @Composable
    private fun ProfileNavigation() {
        // rememberNavController keeps one controller across recompositions, so the back stack
        // survives state updates.
        val navController = rememberNavController()
        // Both states are collected above the NavHost, so whichever destination is shown
        // recomposes with the current values when the view model emits.
        val profile by viewModel.getProfileState().collectAsState()
        val roles by viewModel.getBusinessRoleState().collectAsState()
        NavHost(navController, startDestination = Screen.ProfileScreen.getScreenName()) {
            composable(Screen.ProfileScreen.getScreenName()) { ProfileView(profile, navController) }
            // The policy screen receives a callback that calls sendRevocationRequest(true) on the
            // shared view model.
            composable(Screen.PolicyScreen.getScreenName()) { PolicyView(profile, navController) { viewModel.sendRevocationRequest(true) } }
            // The role picker gets the view model itself and the controller, so it can act on the
            // choice and navigate back.
            composable(Screen.BusinessRoleSelectionScreen.getScreenName()) { businessRoleView(roles, viewModel, navController) }
        }
    }

    @Composable
    private fun ProfileView(state: UserProfileViewModel.ProfileViewState, navController: NavHostController) {
        // The constant key runs the load once per entry into composition. That includes coming
        // back from the policy or role screen, so the profile is fetched again after each return.
        LaunchedEffect(true) { viewModel.getUserProfileData() }
        Column(modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.dp_16))) {
            ProfileRow(stringResource(R.string.NAME), state.userName, "ProfileName")
            // This row alone has a click handler, so it is the only clickable row with the edit
            // icon.
            ProfileRow(stringResource(R.string.BUSINESS_ROLE), state.userBusinessRole, "ProfileBusinessRole") {
                navController.navigate(Screen.BusinessRoleSelectionScreen.getScreenName())
            }
            ProfileRow(stringResource(R.string.EMAIL), state.userEmail, "ProfileEmail")
            ProfileRow(stringResource(R.string.COMPANY_NAME), state.userOrganisation, "ProfileCompany")
            ProfileRow(stringResource(R.string.PHONE), state.userPhone, "ProfilePhone")
            ProfileRow(stringResource(R.string.COMPANY_INFORMATION), state.userOfficeAddress, "ProfileAddress")
            // The privacy line is a plain Text made clickable, not a ProfileRow, so it shows no
            // edit icon.
            Text(
                text = stringResource(R.string.PRIVACY_STATEMENT),
                color = colorResource(R.color.blue1),
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_16))
                    .clickable { navController.navigate(Screen.PolicyScreen.getScreenName()) }
                    .semantics { testTag = "ProfilePrivacy" }
            )
        }
    }

    @Composable
    private fun ProfileRow(label: String, value: String?, tag: String, onClick: (() -> Unit)? = null) {
        // Padding comes before clickable, so the 8dp vertical margin is not part of the touch
        // area. The test tag covers the whole column, label and value together.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(R.dimen.dp_8))
                .let { if (onClick != null) it.clickable { onClick() } else it }
                .semantics { testTag = tag }
        ) {
            Text(text = label, color = colorResource(R.color.gray6))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the value fill the remaining width and pushes the edit icon to
                // the row's end.
                Text(text = value ?: "", color = colorResource(R.color.gray8), modifier = Modifier.weight(1f))
                // A row that opens an editor shows the edit icon.
                if (onClick != null) UserProfileScreenComposables.getContent()()
            }
        }
    }
}

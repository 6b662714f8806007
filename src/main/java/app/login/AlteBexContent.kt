package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.altebex.AlteBexScreen
import app.login.events.LoginStep
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel

/**
 * This class is used to show the Activation Agreement Screen.
 * @property loginFragment is the instance of LoginFragment provided.
 * @property navController is the instance of NavController provided.
 *
 * @see LoginFragment
 * @see NavController
 * @see AlteBexScreen
 * @see AlteBexViewModel
 * @see LoginStep
 * @see AlteBexHandler
 * @see NavigationEventCollector
 */
internal class AlteBexContent(
    private val loginFragment: LoginFragment,
    private val navController: NavController
) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // A missing arguments bundle or a missing key both give false, so the agreement starts
        // unchecked.
        val eulaTencentView = backStackEntry.arguments?.getBoolean("eulaTencentView") ?: (false)

        // The ViewModel is scoped to LoginFragment, not to this back stack entry, and is created
        // lazily on first access of value.
        val fragmentViewModels = loginFragment.viewModels<AlteBexViewModel>()

        LaunchedEffect(eulaTencentView) {
            fragmentViewModels.value.evaluateConsent()
            // Pushes the navigation argument into the ViewModel so the checkbox matches it.
            fragmentViewModels.value.handleAlteBexEvent(LoginStep.EulaTencentViewSet(checked = eulaTencentView))
        }

        AlteBexScreen(
            viewState = fragmentViewModels.value.uiState.collectAsState().value,
            handleAlteBexEvent = AlteBexHandler(fragmentViewModels)
        )

        // The key never changes, so collection starts once on entering composition and is
        // cancelled when it leaves.
        LaunchedEffect(true) {
            fragmentViewModels.value.navigationEvent.collect(
                NavigationEventCollector(navController, loginFragment)
            )
        }

    }
}

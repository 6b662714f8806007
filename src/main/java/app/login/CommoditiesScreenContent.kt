/*
 * Renders the commodities screen from a fragment-scoped view model's state, sends user events back
 * to that view model, and hands its navigation events to a handler built from the nav controller
 * and the fragment.
 */
package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.commodities.CommoditiesScreen
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel

@Composable
fun CommoditiesScreenContent(
    fragment: LoginFragment,
    navController: NavController
) {
    val viewModel by fragment.viewModels<CommoditiesViewModel>()
    val state = viewModel.uiState.collectAsState().value

    CommoditiesScreen(viewState = state, handleCommoditiesEvent = { intent -> viewModel.handleEvent(intent) })

    // A constant key starts this collection once, not again on each recomposition.
    LaunchedEffect(true) {
        viewModel.navigationEvent.collect(
            CommoditiesNavigationHandler(
                navController,
                fragment

            )
        )
    }
}

package app.login

import app.login.events.LoginStep
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel

/**
 * This class is used to handle the events of the Activation Agreement Screen.
 * @property viewModel is the lazily created [AlteBexViewModel] to be provided.
 *
 * @see LoginStep
 * @see AlteBexViewModel
 */
internal class AlteBexHandler(private val viewModel: Lazy<AlteBexViewModel>) : (LoginStep) -> Unit {

    override fun invoke(step: LoginStep) {
        viewModel.value.handleAlteBexEvent(step)
    }
}

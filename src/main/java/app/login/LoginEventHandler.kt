/*
 * Passes each Action to the view model that LoginFragment.obbeTraViewModelOf returns for the
 * fragment.
 */
package app.login

import app.account.Action

class LoginEventHandler(private val fragment: LoginFragment) : (Action) -> Unit {
    override fun invoke(action: Action) {
        LoginFragment.obbeTraViewModelOf(fragment).handleObbeTraShipEvent(action)
    }
}

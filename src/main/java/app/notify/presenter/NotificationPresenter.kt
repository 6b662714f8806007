/*
 * Presenter contract taking NavigationRequest values to navigate, plus detach for teardown.
 */
package app.notify.presenter

import navigation.NavigationRequest

interface NotificationPresenter {

    fun navigate(request: NavigationRequest)

    fun detach()
}

package communication

import app.notify.presenter.NotificationViewCallbacks
import app.questionnaire.callbacks.ViewCallbacks
import navigation.NavigationRequest
import screens.FragmentType

/**
 * What the dashboard host offers its fragments: the toolbar, the drawer, the bottom navigation and
 * screen changes. Fragments reach it through the ViewCallbacks names.
 */
interface OnFragmentToDashboardActivityCommunication : ViewCallbacks {
    fun toggleNavigationDrawer()
    fun setToolbarTitle(s: String, comingFrom: FragmentType)
    fun setToolbarTitleCustomized(s: String, comingFromm: FragmentType)
    fun openDesiredFragment(fragmentMessageContainer: NavigationRequest)
    fun showToolbarTitle()
    fun showCustomToolbar()
    fun showDefaultToolbar()
    fun enterFullScreenMode()
    fun setRightDrawerCallback(onDashboardActivityToRightDrawerCommunication: NotificationViewCallbacks)
    fun showBackIcon()
    fun showFirstRightIcon(imageResource: Int, contentDesc: String)
    fun showSecondRightIcon(imageResource: Int, contentDesc: String)
    fun showThirdRightIcon(contentDesc: String)
    fun setSecondRightIconAlpha(alphaValue: Float)
    fun resume()
    fun postOnBackPressed()
    fun jump()
    fun setToolbarGrayBackground(applyToContainers: Boolean)
    fun onDrawerReady()
    fun hideThirdRightIcon()
    fun setToolbarTransparentBackground(applyToContainers: Boolean)
    fun hideBottomNavigation()
    fun hideToolbar()
    fun showToolbar()
    fun closeCustomerMenu()
    fun pauseUpdates()
    fun populateUserProfile()
}

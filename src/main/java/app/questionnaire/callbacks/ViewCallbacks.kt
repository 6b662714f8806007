/*
 * Declares, without implementing, a set of view operations: lifecycle hooks (onStart, onStop,
 * pause), toolbar and icon visibility and appearance, title and summary display, bottom
 * navigation, drawer wiring, and fragment navigation through a NavigationRequest. Two methods take
 * NotificationViewCallbacks objects, which lets the implementer hold one callback for the right
 * drawer and one for a fragment. The interface itself holds no state and enforces no call order;
 * all behaviour lives in implementers.
 */
package app.questionnaire.callbacks

import navigation.NavigationRequest
import screens.FragmentType
import app.notify.presenter.NotificationViewCallbacks

interface ViewCallbacks {
    fun onStart()
    fun onStop()
    fun loadData()
    fun hideFirstAndSecondRightIcons()
    fun showBackIcon()
    fun showThirdRightIcon(contentDesc: String)
    fun setRightDrawerCallback(onDashboardActivityToRightDrawerCommunication: NotificationViewCallbacks)
    fun onDrawerReady()
    fun showToolbar()
    fun hideHamburgerIconOnLeft()
    fun showTitleContainer()
    fun enableEditing()
    fun invalidateItems()
    fun openDesiredFragment(fragmentMessageContainer: NavigationRequest)
    fun showDefaultToolbar()
    fun setToolbarGrayBackground(applyToContainers: Boolean)
    fun pause()
    fun setFragmentCallback(onDashboardActivityToFragmentCommunication: NotificationViewCallbacks)
    fun setTransparentStatusBar()
    fun hideBackIcon()
    fun hideTitleContainer()
    fun postOnBackPressed()
    fun jump()
    fun setSecondRightIconAlpha(alphaValue: Float)
    fun showBottomNavigation()
    fun setToolbarTransparentBackground(applyToContainers: Boolean)
    fun showCustomToolbar()
    fun showToolbarTitle()
    fun hideSecondRightIcon()
    /**
     * Both title setters also receive the FragmentType of the caller, so an implementer can vary
     * title handling per screen.
     */
    fun setToolbarTitle(s: String, comingFrom: FragmentType)
    fun setToolbarTitleCustomized(s: String, comingFromm: FragmentType)
    fun showFirstRightIcon(imageResource: Int, contentDesc: String)
    fun showSecondRightIcon(imageResource: Int, contentDesc: String)
    fun hideToolbar()
    fun showSummary()
    fun closeCustomerMenu()
    fun showHamburgerIconOnLeft()
    fun hideBottomNavigation()
    fun resetToolbar()
    fun hideRightIcons()
    fun showCloseButton()
    fun hideCloseButton()
}

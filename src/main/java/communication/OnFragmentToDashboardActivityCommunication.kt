package communication

import app.questionnaire.callbacks.ViewCallbacks

/**
 * What the dashboard host offers its fragments: the toolbar, the drawer, the bottom navigation and
 * screen changes. Fragments reach it through ViewCallbacks.
 */
interface OnFragmentToDashboardActivityCommunication : ViewCallbacks {
    fun toggleNavigationDrawer()
    fun enterFullScreenMode()
    fun resume()
    fun hideThirdRightIcon()
    fun pauseUpdates()
    fun populateUserProfile()
}

/*
 * Defines three singleton screens, each holding a fixed name that getScreenName returns; for
 * example, PolicyScreen yields "PolicyScreen".
 */
package businessrole.ui

sealed class Screen(private val screenName: String) {

    object ProfileScreen : Screen(screenName = "ProfileScreen")
    object PolicyScreen : Screen(screenName = "PolicyScreen")
    object BusinessRoleSelectionScreen : Screen(screenName = "BusinessRoleSelectionScreen")

    fun getScreenName(): String {
        return screenName
    }
}

/*
 * Role-picking input: a chosen Result with an other-role flag, a typed role name, or submit.
 */
package app.login.events

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

sealed class RoleSelection {
    class RoleSelected(
        val selectedRole: Result,
        val otherRoleSelected: Boolean
    ) : RoleSelection()

    class RoleNamed(val role: String) : RoleSelection()

    object SubmitClicked : RoleSelection()
}

/*
 * Sealed type whose only shown case, Empty, carries no data.
 */
package app.login.events

sealed class PendingAction {
    object Empty : PendingAction()
}

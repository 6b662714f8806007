/*
 * Wraps a list of invitation results, which is empty by default.
 */
package app.obbetra.model

data class PendingRelationship(
    val result: List<InvitationResult> = listOf()
)

package app.obbetra.model

/**
 * No defaults here. Unlike the other models, every flag must be passed explicitly.
 */
data class PendingRelationshipAction(
    val dunsNumberNeeded: Boolean,
    val feeFree: Boolean,
    val upgradeAccountNeeded: Boolean
)

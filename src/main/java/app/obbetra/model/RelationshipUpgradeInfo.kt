/*
 * Three flags with no defaults, so every value must be supplied when the object is built.
 */
package app.obbetra.model

data class RelationshipUpgradeInfo(
    val dunsNumberNeeded: Boolean,
    val feeFree: Boolean,
    val upgradeAccountNeeded: Boolean
)

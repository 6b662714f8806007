/*
 * Holds three boolean relationship-action flags, with no defaults and no SerializedName
 * annotations.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

data class PendingRelationshipActionDto(
    val dunsNumberNeeded: Boolean,
    val feeFree: Boolean,
    val upgradeAccountNeeded: Boolean
)

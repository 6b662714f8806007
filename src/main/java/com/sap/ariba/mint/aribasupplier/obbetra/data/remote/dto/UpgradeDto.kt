/*
 * Holds the same three upgrade flags as PendingRelationshipActionDto, but bound to JSON keys and
 * set to false when absent.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import com.google.gson.annotations.SerializedName

data class UpgradeDto(
    @SerializedName("dunsNumberNeeded")
    val dunsNumberNeeded: Boolean = false,
    @SerializedName("feeFree")
    val feeFree: Boolean = false,
    @SerializedName("upgradeAccountNeeded")
    val upgradeAccountNeeded: Boolean = false
)

/*
 * Maps the top-level results object to a SwitchAccountResponse, exposed as linkedUsers.
 */
package com.sap.ariba.mint.aribasupplier.RenriLia.model

import com.google.gson.annotations.SerializedName

data class SwitchAccountResults(
    @SerializedName("results")
    val linkedUsers: SwitchAccountResponse = SwitchAccountResponse()
)

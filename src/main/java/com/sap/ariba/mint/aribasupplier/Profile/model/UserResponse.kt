/*
 * Top-level Gson wrapper whose single results field holds the person and privacy data.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("results") val results: Results = Results()
)

package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * UserResponse() nests a default Results, so Person and PrivacyData start empty.
 */
data class UserResponse(
    @c_2("results") val results: Results = Results()
)

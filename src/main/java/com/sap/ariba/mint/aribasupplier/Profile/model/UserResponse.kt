package com.sap.ariba.mint.aribasupplier.Profile.model

import dd.c_2

/**
 * UserResponse() nests a default Results, so Person and PrivacyData start empty.
 */
data class UserResponse(
    @c_2("results") val results: Results = Results()
)

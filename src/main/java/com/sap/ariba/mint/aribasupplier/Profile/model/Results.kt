/*
 * Groups the person and privacy sections of a result, and each one defaults to an empty instance.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class Results(
    @SerializedName("person") val person: Person = Person(),
    @SerializedName("privacyData") val privacyData: PrivacyData = PrivacyData()
)

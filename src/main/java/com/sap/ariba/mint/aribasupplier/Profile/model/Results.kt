package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * With no arguments, Results holds an empty Person and a default PrivacyData.
 */
data class Results(
    @c_2("person") val person: Person = Person(),
    @c_2("privacyData") val privacyData: PrivacyData = PrivacyData()
)

/*
 * Describes one country by its ISO codes, name and phone code, plus a states list that may be
 * null.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

import com.google.gson.annotations.SerializedName

data class Country(
   val isoA2Code: String = "",
   val isoA3Code: String = "",
   val name: String = "",
   val phoneCountryCode: String = "",
   @SerializedName("states")
   val states: List<State>?=null
)

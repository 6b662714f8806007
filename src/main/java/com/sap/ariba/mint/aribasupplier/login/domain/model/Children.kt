/*
 * The field-targeted annotations bind the JSON keys componentName, label and redirectURL to these
 * fields for Gson. Every parameter has a default, so a no-argument constructor exists and keys
 * missing from the JSON leave empty strings.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

import com.google.gson.annotations.SerializedName

data class Children(
    @field:SerializedName("componentName")
    val componentName: String = "",
    @field:SerializedName("label")
    val label: String = "",
    @field:SerializedName("redirectURL")
    val redirectURL: String = ""
)

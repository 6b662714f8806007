/*
 * Postal address with empty-string defaults; only stateCode is nullable and defaults to null.
 */
package app.obbetra.model

data class CompanyAddress(
    val city: String = "",
    val countryId: String = "",
    val postalCode: String = "",
    val stateAbbrev: String = "",
    val stateCode: String? = null,
    val street1: String = ""
)

/*
 * Phone number split into parts, each an empty string by default.
 */
package app.obbetra.model

data class PhoneNumber(
    val areaCode: String = "",
    val countryCode: String = "",
    val countryISO2: String = "",
    val extension: String = "",
    val number: String = ""
)

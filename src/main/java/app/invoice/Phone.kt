/*
 * Holds a phone number split into country code, area code and number strings.
 */
package app.invoice

data class Phone(
    val areaCode: String,
    val countryCode: String,
    val number: String
)

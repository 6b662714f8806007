/*
 * Buyer identity and contact details; every field defaults to empty, including the nested address
 * and phone.
 */
package app.obbetra.model

data class BuyerInfo(
    val anid: String = "",
    val companyAddress: CompanyAddress = CompanyAddress(),
    val companyName: String = "",
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: PhoneNumber = PhoneNumber()
)

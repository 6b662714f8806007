/*
 * One invitation between buyer and vendor; invitationTime defaults to 0 and the strings default to
 * empty.
 */
package app.obbetra.model

data class InvitationResult(
        val buyerInfo: BuyerInfo = BuyerInfo(),
        val invitationTime: Long = 0,
        val pin: String = "",
        val type: String = "",
        val vendorInfo: VendorInfo = VendorInfo()
)

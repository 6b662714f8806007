/*
 * Holds the parsed list-of-customers response: the customer groups and two relationship flags.
 * Every field has a default, so any key missing from the JSON stays empty or false.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class AllCustomersDto(
    @SerializedName("groupCustomers") val groupCustomers: List<GroupCustomerDto> = listOf(),
    @SerializedName("hasSourcingRelationship") val hasSourcingRelationship: Boolean = false,
    @SerializedName("hasTradingRelationship") val hasTradingRelationship: Boolean = false
)

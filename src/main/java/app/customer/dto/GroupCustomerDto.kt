/*
 * Holds one parsed group of customers with its groupBy value; both default to empty.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class GroupCustomerDto(
    @SerializedName("customers") val customers: List<CustomerDto> = listOf(),
    @SerializedName("groupBy") val groupBy: String = ""
)

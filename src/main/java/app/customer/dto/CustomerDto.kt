/*
 * Holds one parsed customer: identifiers, a name, relationship flags and a URL. Missing keys fall
 * back to an empty string, zero or false.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class CustomerDto(
    @SerializedName("anid") val anid: String = "",
    @SerializedName("hasSourcingRelationship") val hasSourcingRelationship: Boolean = false,
    @SerializedName("hasTradingRelationship") val hasTradingRelationship: Boolean = false,
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("smUrl") val smUrl: String = "",
    @SerializedName("disabled") var disabled: Boolean = false
)

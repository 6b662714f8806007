package app.customer.dto

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves an empty result.
 */
data class RevokeDto(
    @SerializedName("result") val result: String = ""
)

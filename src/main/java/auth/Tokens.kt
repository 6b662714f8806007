/*
 * Immutable Gson-mapped token record whose JSON keys match the property names; keys absent from
 * the JSON leave their defaults of "" or 0.
 */
package auth

import com.google.gson.annotations.SerializedName

data class Tokens constructor(
        @field:SerializedName("accessToken") val accessToken: String = "",
        @field:SerializedName("expiresIn") val expiresIn: Int = 0,
        @field:SerializedName("refreshToken") val refreshToken: String = "",
        @field:SerializedName("scope") val scope: String = "",
        @field:SerializedName("timeUpdated") val timeUpdated: Long = 0,
        @field:SerializedName("tokenType") val tokenType: String = ""
)

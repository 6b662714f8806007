package auth

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class Tokens constructor(
        @field:c_2("accessToken") val accessToken: String = "",
        @field:c_2("expiresIn") val expiresIn: Int = 0,
        @field:c_2("refreshToken") val refreshToken: String = "",
        @field:c_2("scope") val scope: String = "",
        @field:c_2("timeUpdated") val timeUpdated: Long = 0,
        @field:c_2("tokenType") val tokenType: String = ""
)

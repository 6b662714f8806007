/*
 * Token response values; all defaults, so construction needs no arguments.
 */
package auth2

data class RefreshToken(
    val accessToken: String = "",
    val expiresIn: Int = 0,
    val refreshToken: String = "",
    val tokenType: String = ""
)

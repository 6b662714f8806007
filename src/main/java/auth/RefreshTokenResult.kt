/*
 * Holds a mutable success flag and a nullable token string, both set from the constructor
 * arguments.
 */
package auth

class RefreshTokenResult(sResponse: Boolean, tokenResult: String?) {

    var success: Boolean = sResponse

    var tokenResult: String? = tokenResult
}

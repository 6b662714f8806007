/*
 * Carries a mutable success flag and a nullable token string, both assigned from the constructor.
 */
package auth

class AuthTokenResult(sResponse: Boolean, tokenResult: String?) {

    var success: Boolean = sResponse

    var tokenResult: String? = tokenResult
}

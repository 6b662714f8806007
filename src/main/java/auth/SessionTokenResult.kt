/*
 * Holds a mutable success flag and a nullable token string, assigned from the constructor and
 * changeable later.
 */
package auth

class SessionTokenResult(sResponse: Boolean, tokenResult: String?) {

    var success: Boolean = sResponse

    var tokenResult: String? = tokenResult
}

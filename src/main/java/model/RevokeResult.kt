/*
 * Holds the result text returned by a revoke call.
 */
package model

data class RevokeResult(
    val result: String
)

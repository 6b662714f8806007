/*
 * Holds one rejection message alongside its integer message code; both are required.
 */
package app.invoice

data class RejectReasons(
    val message: String,
    val messageCode: Int
)

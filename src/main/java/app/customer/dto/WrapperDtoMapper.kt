/*
 * Wraps a RevokeDto's result value unchanged in the RevokeResult domain model.
 */
package app.customer.dto

import model.RevokeResult

fun RevokeDto.toRevokeResult(): RevokeResult = RevokeResult(
    this.result
)

package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result

/**
 * Transforms a ResultDto into a Result.
 *
 * @return Result The transformed Result.
 */
fun ResultDto.toResult(): Result {
    // Copies all three fields unchanged, so empty-string defaults pass through.
    return Result(
        description = description,
        text = text,
        value = value
    )
}

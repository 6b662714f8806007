/*
 * Converts each match result with toMatchResult and keeps their order. An empty list maps to an
 * empty matchResults.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.DuplicateCheckResult

fun DuplicateCheckResultDto.toDuplicateCheckResult(): DuplicateCheckResult {
	return DuplicateCheckResult(
		matchResults = matchResultDtos.map { it.toMatchResult() }
	)
}

/*
 * Wraps the organization converted by toOrganization into the MatchResult domain model.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult

fun MatchResultDto.toMatchResult(): MatchResult {
	return MatchResult(
		organization = organizationDto.toOrganization()
	)
}

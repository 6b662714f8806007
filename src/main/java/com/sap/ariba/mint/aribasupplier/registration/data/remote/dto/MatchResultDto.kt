/*
 * A missing organization key falls back to a default-constructed OrganizationDto.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class MatchResultDto(
	@SerializedName("organization")
	val organizationDto: OrganizationDto = OrganizationDto()
)

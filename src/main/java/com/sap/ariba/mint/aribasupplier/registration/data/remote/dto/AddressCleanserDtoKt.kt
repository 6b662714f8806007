/*
 * Copies each field of the address cleanser reply one-to-one into the AddressCleanser domain
 * model, leaving every value unchanged.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.AddressCleanser

fun AddressCleanserDto.toAddressCleanse(): AddressCleanser {
	return AddressCleanser(
		accessToken = accessToken,
		expiresIn = expiresIn,
		jti = jti,
		scope = scope,
		tokenType = tokenType
	)
}

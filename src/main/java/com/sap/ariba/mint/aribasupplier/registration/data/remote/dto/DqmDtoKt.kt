/*
 * Maps each result through toResult and keeps their order. Empty input gives empty results.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.Dqm

fun DqmDto.toDqm(): Dqm {
	return Dqm(
		results = resultsDto.map { it.toResult() }
	)
}

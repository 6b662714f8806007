/*
 * Wraps a list of MatchResult entries, which is empty when none is given.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class DuplicateCheckResult(
   val matchResults: List<MatchResult> = emptyList()
)

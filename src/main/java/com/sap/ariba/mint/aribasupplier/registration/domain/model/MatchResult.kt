/*
 * Holds a single Organization, which may be null when none is given.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class MatchResult(
   val organization: Organization? = null
)

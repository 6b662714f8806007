/*
 * Wraps a list of Country entries, which is empty by default.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class Countries(
   val countries: List<Country> = emptyList()
)

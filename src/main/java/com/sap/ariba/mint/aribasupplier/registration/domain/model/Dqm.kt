/*
 * Wraps a list of Result entries, which is empty by default.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class Dqm(
   val results: List<Result> = emptyList()
)

/*
 * Wraps the list of role entries the use case returns on success.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model

data class BusinessRole(
    val results: List<Result> = emptyList()
)

/*
 * One business-role entry; each field defaults to an empty string.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model

data class Result(
    val description: String = "",
    val text: String = "",
    val value: String = ""
)

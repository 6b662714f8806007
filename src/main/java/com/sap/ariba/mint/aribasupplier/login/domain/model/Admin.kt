/*
 * Holds a name, email, office phone and fax; the text fields default to empty strings and the fax
 * to one with all parts null.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class Admin(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val officePhone: OfficePhone = OfficePhone(),
    val fax: Fax = Fax()
)

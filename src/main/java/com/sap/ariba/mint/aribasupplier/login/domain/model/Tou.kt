/*
 * Holds four strings that default to empty; only isNewTOUAvailable is a var and can change after
 * construction.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class Tou(
    var isNewTOUAvailable: String = "",
    val touURL: String = "",
    val usrID: String = "",
    val usrName: String = ""
)

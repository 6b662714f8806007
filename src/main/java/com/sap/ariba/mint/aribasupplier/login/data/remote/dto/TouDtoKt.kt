/*
 * Converts a TouDto into the domain Tou by passing its four fields positionally, in declaration
 * order.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Tou

fun TouDto.toTou(): Tou {
    return Tou(
        isNewTOUAvailable,
        touURL,
        usrID,
        usrName
    )
}

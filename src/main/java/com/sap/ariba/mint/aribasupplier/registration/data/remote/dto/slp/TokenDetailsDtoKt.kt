/*
 * Maps the token DTO to the domain TokenDetails by converting each nested DTO, in constructor
 * order.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.slp

import com.sap.ariba.mint.aribasupplier.registration.domain.model.slp.TokenDetails

fun TokenDetailsDto.toTokenDetail():TokenDetails{
    return TokenDetails(accountCreated, anbuyerOrgDto.toAnbuyer(), subUser, supplierContactDto.toSupplierContract(),supplierOrg.toSupplierOrg(),tokenExpired,userCreated)
}

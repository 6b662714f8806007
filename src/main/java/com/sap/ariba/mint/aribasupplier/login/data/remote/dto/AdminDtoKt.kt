package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Admin

/**
 * Transforms an AdminDto into an Admin.
 *
 * @return Admin The transformed Admin.
 */
fun AdminDto.toAdmin(): Admin {
    // officePhone and fax are non-null in the DTO, so both mappers always run.
    return Admin(
        firstName = firstName,
        lastName = lastName,
        email = email,
        officePhone = officePhone.toOfficePhone(),
        fax = fax.toFax()
    )
}

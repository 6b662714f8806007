package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * AdminDto
 *
 * Data transfer object representing an admin.
 *
 * @property firstName The first name of the admin.
 * @property lastName The last name of the admin.
 * @property email The email of the admin.
 * @property officePhone The office phone of the admin.
 * @property fax The fax of the admin.
 */
data class AdminDto(
    @c_2("firstName")
    val firstName: String = "",
    @c_2("lastName")
    val lastName: String = "",
    @c_2("email")
    val email: String = "",
    @c_2("officePhone")
    val officePhone: OfficePhoneDto = OfficePhoneDto(),
    @c_2("fax")
    val fax: FaxDto = FaxDto()
)

package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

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
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("officePhone")
    val officePhone: OfficePhoneDto = OfficePhoneDto(),
    @SerializedName("fax")
    val fax: FaxDto = FaxDto()
)

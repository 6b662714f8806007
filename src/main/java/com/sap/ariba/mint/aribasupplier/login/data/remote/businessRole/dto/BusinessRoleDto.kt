package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto

import com.google.gson.annotations.SerializedName

/**
 * BusinessRoleDto
 *
 * Data transfer object representing a business role.
 *
 * @property results The list of results related to the business role.
 */
data class BusinessRoleDto(
    @SerializedName("results")
    val results: List<ResultDto> = listOf()
)

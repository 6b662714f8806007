package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The annotation key is "results", not the property name; the list defaults to empty.
 */
data class BusinessRoleListDto(
    @c_2("results")
    val resultDtos: List<ResultDto> = emptyList()
)

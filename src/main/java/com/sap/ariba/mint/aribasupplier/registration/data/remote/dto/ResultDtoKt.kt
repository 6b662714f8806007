/*
 * Maps a ResultDto to the domain Result, passing its four values in order.
 */
@file:JvmName("ResultDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.Result

fun ResultDto.toResult() = Result(fieldName, fieldValue, severity, valid)

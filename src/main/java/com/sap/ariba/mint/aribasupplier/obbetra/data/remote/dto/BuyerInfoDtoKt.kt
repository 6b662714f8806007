/*
 * Converts a buyer DTO into the BuyerInfo model. Text fields are copied directly, and the address
 * and phone number go through their own mapping functions.
 */
@file:JvmName("BuyerInfoDtoKt")

package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.BuyerInfo

fun BuyerInfoDto.toBuyerInfo(): BuyerInfo {
    return BuyerInfo(
        anid = anid,
        companyAddress = companyAddress.toCompanyAddress(),
        companyName = companyName,
        email = email,
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber.toPhoneNumber()
    )
}

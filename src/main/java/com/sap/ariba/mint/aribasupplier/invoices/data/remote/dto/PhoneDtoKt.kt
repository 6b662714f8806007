/*
 * Maps a PhoneDto to Phone in the order area code, country code, then number.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Phone

fun PhoneDto.toPhone(): Phone =
    Phone(areaCode, countryCode, number)

/*
 * Maps a privacy-statement DTO to the domain PrivacyStatement by passing legalDocument and url in
 * that order.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.PrivacyStatement

fun PrivacyStatementDto.toPrivacyStatement(): PrivacyStatement {
    return PrivacyStatement(
        legalDocument,
        url
    )
}

/*
 * Copies the privacy statement and terms-of-use URLs unchanged into the AgreementTou domain model.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.AgreementTou

fun AgreementDto.toAgreementTou(): AgreementTou {
	return AgreementTou(
		privacyStatementUrl = privacyStatementUrl,
		touUrl = touUrl
	)
}

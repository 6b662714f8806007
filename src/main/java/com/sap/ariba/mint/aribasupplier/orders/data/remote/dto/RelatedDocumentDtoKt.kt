/*
 * Converts a related-document record into the order model's RelatedDocument, filling in a missing
 * document number and converting the nested type.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.RelatedDocument

fun RelatedDocumentDto.toRelatedDocument(): RelatedDocument {
    return RelatedDocument(
        docId = docId,
        documentCreatedDate = documentCreatedDate,
        documentNumber = documentNumber ?: "",
        documentStatusUpdatedDate = documentStatusUpdatedDate,
        documentType = documentTypeDto.toDocumentType(),
        payloadId = payloadId
    )
}

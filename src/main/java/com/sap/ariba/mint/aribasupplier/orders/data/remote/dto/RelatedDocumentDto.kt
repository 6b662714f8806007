/*
 * Holds a related document from a remote response, including its nested document type, and
 * toRelatedDocument converts it into the order model.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key documentType is read into documentTypeDto through Gson's SerializedName, so
 * renaming the property keeps the wire name.
 */
data class RelatedDocumentDto(
    val docId: String,
    val documentCreatedDate: Long,
    val documentNumber: String? = null,
    val documentStatusUpdatedDate: Long,
    @SerializedName("documentType") val documentTypeDto: DocumentTypeDto,
    val payloadId: String
)

/*
 * Holds one attachment record as read from a remote response; every field is non-null, and
 * toOrderResult copies it into the order model.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class OrderResultDto(
    val attachmentId: String,
    val attachmentKid: String,
    val contentType: String,
    val created: Long,
    val docId: String,
    val fileName: String,
    val fileSize: String,
    val fileSizeInBytes: Int
)

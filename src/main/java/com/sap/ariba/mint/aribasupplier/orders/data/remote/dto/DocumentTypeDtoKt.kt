/*
 * Copies text and value unchanged into order.DocumentType.
 */
@file:JvmName("DocumentTypeDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.DocumentType

fun DocumentTypeDto.toDocumentType() = DocumentType(
    text = this.text,
    value = this.value
)

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.Order

/**
 * Null comments and latestOCPayloadId become "", and a null paymentTerm becomes an empty list, so
 * Order never holds null for these three. shipToAddress is the only nested value allowed to stay
 * null. Line items and related documents keep their order. One name changes: lineItemDto becomes
 * lineItem.
 */
fun OrderDto.toOrder(): Order {
    return Order(
        attachmentCount = attachmentCount,
        buyerANID = buyerANID,
        buyerName = buyerName,
        comments = comments ?: "",
        dashboardStatus = dashboardStatusDto.toDashboardStatus(),
        docId = docId,
        documentCreatedDate = documentCreatedDate,
        documentNumber = documentNumber,
        documentStatusUpdatedDate = documentStatusUpdatedDate,
        documentUrl = documentUrl,
        earliestNeedBy = earliestNeedBy,
        effectiveDate = effectiveDate,
        expirationDate = expirationDate,
        hasDeepHierarchy = hasDeepHierarchy,
        hasHierarchy = hasHierarchy,
        hasOCCustomization = hasOCCustomization,
        hideAmount = hideAmount,
        hideUnitPrice = hideUnitPrice,
        inquiresCount = inquiresCount,
        isBlanket = isBlanket,
        isConfirmDisallowed = isConfirmDisallowed,
        isEstimatedDeliveryDateRequired = isEstimatedDeliveryDateRequired,
        isEstimatedShipDateRequired = isEstimatedShipDateRequired,
        isLatestOCFailed = isLatestOCFailed,
        isNeedsSes = isNeedsSes,
        isPinnedByUser = isPinnedByUser,
        isRelease = isRelease,
        isSaRelease = isSaRelease,
        isServiceItemPO = isServiceItemPO,
        latestOCPayloadId = latestOCPayloadId ?: "",
        lineItemCount = lineItemCount,
        lineItem = lineItemDto.map { it.toLineItem() },
        orderId = orderId,
        payloadId = payloadId,
        paymentTerm = paymentTerm ?: emptyList(),
        relatedDocument = relatedDocumentDtos.map { it.toRelatedDocument() },
        shipToAddress = shipToAddress?.toShipToAddress(),
        shipToName = shipToName,
        totalAmount = totalAmount.toTotalAmount(),
    )
}

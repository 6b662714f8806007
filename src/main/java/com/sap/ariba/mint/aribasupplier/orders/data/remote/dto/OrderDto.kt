/*
 * Describes one order as Gson reads it from JSON, with nested DTOs for the dashboard status, line
 * items, related documents, ship-to address and total amount.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import com.google.gson.annotations.SerializedName

data class OrderDto(
    val attachmentCount: Int,
    val buyerANID: String,
    val buyerName: String,
    val comments: String? = null,
    @SerializedName("dashboardStatus") val dashboardStatusDto: DashboardStatusDto,
    val docId: String,
    val documentCreatedDate: Long,
    val documentNumber: String,
    val documentStatusUpdatedDate: Long,
    val documentUrl: String,
    val earliestNeedBy: Long,
    val effectiveDate: Long,
    @SerializedName("expirationDate") val expirationDate: Long,
    val hasDeepHierarchy: Boolean,
    val hasHierarchy: Boolean,
    val hasOCCustomization: Boolean,
    val hideAmount: Boolean,
    val hideUnitPrice: Boolean,
    val inquiresCount: Int,
    val isBlanket: Boolean,
    val isConfirmDisallowed: Boolean,
    val isEstimatedDeliveryDateRequired: Boolean,
    val isEstimatedShipDateRequired: Boolean,
    val isLatestOCFailed: Boolean,
    val isNeedsSes: Boolean,
    val isPinnedByUser: Boolean,
    val isRelease: Boolean,
    val isSaRelease: Boolean,
    val isServiceItemPO: Boolean,
    val latestOCPayloadId: String? = null,
    val lineItemCount: Int,
    @SerializedName("lineItems") val lineItemDto: List<LineItemDto>,
    val orderId: String,
    val payloadId: String,
    @SerializedName("paymentTerms") val paymentTerm: List<String>? = null,
    @SerializedName("relatedDocuments") val relatedDocumentDtos: List<RelatedDocumentDto>,
    @SerializedName("shipToAddress") val shipToAddress: ShipToAddressDto? = null,
    @SerializedName("shipToName") val shipToName: String? = null,
    val totalAmount: TotalAmountDto
)

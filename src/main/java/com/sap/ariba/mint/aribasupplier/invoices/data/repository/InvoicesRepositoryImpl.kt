/*
 * Implements InvoiceRemoteApi by passing each invoice request to the injected InvoiceApi. Each
 * method forwards the caller's full URL, header map and JSON body unchanged and returns whatever
 * DTO InvoiceApi gives back. Nothing is mapped, cached or caught here, so any exception from
 * InvoiceApi reaches the caller.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceActionsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceTimeLineDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoicesDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.RejectReasonsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.ScheduledPaymentDto
import invoice.remote.InvoiceRemoteApi
import java.util.HashMap

/**
 * Holds no state besides invoiceApi, so callers must build the complete URL, headers and body
 * before calling.
 */
class InvoicesRepositoryImpl(private val invoiceApi: InvoiceApi) : InvoiceRemoteApi {

    override suspend fun getInvoiceDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): InvoicesDto {
         // Suspends until invoiceApi finishes and then returns its InvoicesDto as is.
         return invoiceApi.getInvoiceDetail(fullUrl, headers, body)
    }

    override suspend fun getInvoiceActions(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): InvoiceActionsDto {
        return invoiceApi.getInvoiceActions(fullUrl, headers, body);
    }

    override suspend fun getInvoiceTimeLine(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): InvoiceTimeLineDto {
        return invoiceApi.getInvoiceTimeLine(fullUrl, headers, body)
    }

    override suspend fun getScheduledPayments(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ): ScheduledPaymentDto {
        return invoiceApi.getScheduledPayments(fullUrl, headers, body)
    }

    override suspend fun serverPinUnpin(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        // The call goes to serverPinUnPin, which is spelled with a capital U, and any value it
        // returns is not passed back to the caller.
        invoiceApi.serverPinUnPin(fullUrl, headers, body)
    }

    override suspend fun getRejectReason(
        fullUrl: String, headers: HashMap<String, String>,
        body: JsonObject
    ): RejectReasonsDto {
        return invoiceApi.getRejectReason(fullUrl, headers, body)

    }

}

/*
 * Declares Retrofit suspend calls for invoice data and invoice actions, all sent as POST with a
 * JSON body and a header map built by the caller. Each call takes the whole relative path as
 * fullUrl, so the caller chooses the endpoint and Retrofit resolves it against its base URL. The
 * response body is converted into the declared DTO.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceActionsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceTimeLineDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoicesDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.RejectReasonsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.ScheduledPaymentDto
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface InvoiceApi {
    /**
     * encoded = true inserts fullUrl as given, so its slashes and query characters are not
     * percent-encoded; every method here uses the same setting.
     */
    @POST("{fullUrl}")
    suspend fun getInvoiceDetail(@Path(value = "fullUrl", encoded = true) fullUrl: String,
                                 @HeaderMap headers: HashMap<String, String>,
                                 @Body body: JsonObject): InvoicesDto

    @POST("{fullUrl}")
    suspend fun getInvoiceTimeLine(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): InvoiceTimeLineDto

    @POST("{fullUrl}")
    suspend fun getRejectReason(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): RejectReasonsDto

    @POST("{fullUrl}")
    suspend fun getScheduledPayments(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): ScheduledPaymentDto

    @POST("{fullUrl}")
    suspend fun getInvoiceActions(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): InvoiceActionsDto

    /**
     * The return type is Unit, so Retrofit discards any response body, while a non-2xx status
     * still throws HttpException.
     */
    @POST("{fullUrl}")
    suspend fun serverPinUnPin(
        @Path("fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject,
    )
}

/*
 * Declares the Retrofit service for order requests, and Retrofit generates its implementation.
 * Every method is a suspend POST whose entire relative path comes from the caller, along with a
 * caller-built header map and a JsonObject body. Four methods parse the response into a DTO, while
 * confirmOrder and serverPinUnPin ignore the response body.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.ConfirmOrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderAttachmentDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.TimeLineDto
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderApi {

    /**
     * With encoded = true, Retrofit inserts fullUrl as given, keeping its slashes instead of
     * percent-encoding them. The caller must therefore pass an already-encoded path, which is
     * resolved against the Retrofit base URL.
     */
    @POST("{fullUrl}")
    suspend fun confirmOrder(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    )

    /**
     * The response is parsed into ConfirmOrderDto, which toConfirmOrder then converts to
     * ConfirmOrder.
     */
    @POST("{fullUrl}")
    suspend fun confirmOrderDetails(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ) : ConfirmOrderDto

    @POST("{fullUrl}")
    suspend fun getDocTimeLine(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): TimeLineDto

    @POST("{fullUrl}")
    suspend fun getOrderAttachment(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): OrderAttachmentDto

    @POST("{fullUrl}")
    suspend fun getOrderDetail(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject
    ): OrderDto

    /**
     * Because a suspend Unit method has no body to read, a non-2xx reply is thrown as an exception
     * rather than returned.
     */
    @POST("{fullUrl}")
    suspend fun serverPinUnPin(
        @Path(value = "fullUrl", encoded = true) fullUrl: String,
        @HeaderMap headers: HashMap<String, String>,
        @Body body: JsonObject)


}

/*
 * Implements OrdersRepository by passing every call, with its URL, headers and body unchanged,
 * straight to OrderApi. Nothing is cached, mapped or caught here, so callers get raw DTOs and must
 * handle any exception the network call throws themselves.
 */
package com.sap.ariba.mint.aribasupplier.orders.data

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.ConfirmOrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderAttachmentDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.TimeLineDto
import java.util.HashMap
import repository.OrdersRepository

class OrdersRepositoryImpl(private val orderApi: OrderApi) : OrdersRepository {

    /**
     * No return type is declared, so it is inferred from OrderApi.confirmOrder, which returns
     * Unit. Success is the call returning, and failure is a thrown exception.
     */
    override suspend fun confirmOrder(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) = orderApi.confirmOrder(fullUrl, headers, body)

    override suspend fun getConfirmOrderDetails(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): ConfirmOrderDto =
        orderApi.confirmOrderDetails(fullUrl, headers, body)

    override suspend fun getDocTimeLine(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): TimeLineDto  = orderApi.getDocTimeLine(fullUrl, headers, body)

    override suspend fun getOrderAttachment(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): OrderAttachmentDto  = orderApi.getOrderAttachment(fullUrl, headers, body)

    override suspend fun getOrderDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): OrderDto  =  orderApi.getOrderDetail(fullUrl, headers, body)

    /**
     * Forwards to serverPinUnPin (capital P on the API side). The return type is again inferred as
     * Unit.
     */
    override suspend fun serverPinUnpin(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)  = orderApi.serverPinUnPin(fullUrl, headers, body)

}

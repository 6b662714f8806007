/*
 * Implements OrdersRepository by passing each call's URL, headers and JSON body unchanged to
 * OrderApi. Results come back as raw DTOs with no mapping. Nothing is caught here, so any
 * exception from the API call reaches the caller.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.ConfirmOrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderAttachmentDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.TimeLineDto
import repository.OrdersRepository

/**
 * orderApi is the only dependency, and every method is a single delegating call with no caching or
 * state.
 */
class OrdersRepositoryImpl(
    private val orderApi: OrderApi
) : OrdersRepository {

    override suspend fun confirmOrder(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ) {
        orderApi.confirmOrder(fullUrl, headers, body)
    }

    /**
     * Calls confirmOrderDetails, which has a different name, and returns its ConfirmOrderDto as
     * received.
     */
    override suspend fun getConfirmOrderDetails(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ): ConfirmOrderDto {
        return orderApi.confirmOrderDetails(fullUrl, headers, body)
    }

    override suspend fun getDocTimeLine(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ): TimeLineDto = orderApi.getDocTimeLine(fullUrl, headers, body)

    override suspend fun getOrderAttachment(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ): OrderAttachmentDto {
        return orderApi.getOrderAttachment(fullUrl, headers, body)
    }

    override suspend fun getOrderDetail(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ): OrderDto {
        return orderApi.getOrderDetail(fullUrl, headers, body)
    }

    /**
     * Calls serverPinUnPin. Neither this method nor confirmOrder returns a value to the caller.
     */
    override suspend fun serverPinUnpin(
        fullUrl: String, headers: HashMap<String, String>, body: JsonObject
    ) {
        orderApi.serverPinUnPin(fullUrl, headers, body)
    }
}

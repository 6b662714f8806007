/*
 * Declares the suspending order calls a data layer implements; each sends a caller-built Gson
 * JsonObject and returns a parsed DTO or, for confirmOrder and serverPinUnpin, nothing.
 */
package repository

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.ConfirmOrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderAttachmentDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.TimeLineDto
import java.util.HashMap

/**
 * The order calls: each takes the full URL, the headers and the request body.
 */
interface OrdersRepository {
    /**
     * Returns Unit, so completing without an exception is the caller's only sign that the call
     * went through.
     */
    suspend fun confirmOrder(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)

    suspend fun getConfirmOrderDetails(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): ConfirmOrderDto

    suspend fun getDocTimeLine(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): TimeLineDto

    suspend fun getOrderAttachment(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): OrderAttachmentDto

    suspend fun getOrderDetail(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): OrderDto

    /**
     * Also returns Unit, like confirmOrder.
     */
    suspend fun serverPinUnpin(fullUrl: String, headers: HashMap<String, String>, body: JsonObject)
}

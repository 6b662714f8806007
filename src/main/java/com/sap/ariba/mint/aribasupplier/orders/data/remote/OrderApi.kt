package com.sap.ariba.mint.aribasupplier.orders.data.remote

import com.google.gson.JsonObject as m_2
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.ConfirmOrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderAttachmentDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.OrderDto
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.TimeLineDto
import java.util.HashMap
import retrofit2.http.Body as a_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2

/**
 * Every endpoint takes its whole path from fullUrl, so callers build the address. Headers and body
 * are also supplied on each call.
 */
interface OrderApi {

    /**
     * The name inside "{fullUrl}" must stay equal to the value in the fullUrl parameter's
     * annotation. The same pairing repeats on every method below.
     */
    @o_2("{fullUrl}")
    suspend fun confirmOrder(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    )

    @o_2("{fullUrl}")
    suspend fun confirmOrderDetails(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    ) : ConfirmOrderDto

    @o_2("{fullUrl}")
    suspend fun getDocTimeLine(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    ): TimeLineDto

    @o_2("{fullUrl}")
    suspend fun getOrderAttachment(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    ): OrderAttachmentDto

    @o_2("{fullUrl}")
    suspend fun getOrderDetail(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2
    ): OrderDto

    /**
     * Declares no result, so callers get Unit. The same holds for confirmOrder.
     */
    @o_2("{fullUrl}")
    suspend fun serverPinUnPin(
        @s_2(value = "fullUrl", encoded = true) fullUrl: String,
        @j_2 headers: HashMap<String, String>,
        @a_2 body: m_2)


}

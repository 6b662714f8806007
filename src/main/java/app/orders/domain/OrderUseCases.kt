/*
 * Wraps each orders-repository call in a suspend function that passes the URL, headers and JSON
 * body straight through, converts the raw result with an imported mapper where there is one, and
 * returns RemoteResponse.Success. Failures are turned into RemoteResponse.Failure instead of being
 * thrown. HTTP errors keep their status code and error body. I/O errors are flagged as network
 * errors with no code or body. Any other exception, including one thrown by a mapper, is not
 * caught and reaches the caller.
 */
package app.orders.domain

import repository.OrdersRepository
import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.toConfirmOrder
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.toOrderAttachment
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.toOrder
import com.sap.ariba.mint.aribasupplier.orders.data.remote.dto.toTimeLine
import retrofit2.HttpException
import java.io.IOException
import java.util.HashMap
import order.AttachmentList
import order.ConfirmOrder
import order.Order
import order.TimelineResponse

/**
 * Holds no state of its own besides the injected repository, so the methods are independent and
 * can be called in any order.
 */
class OrderUseCases(
    private val orderRepository: OrdersRepository
) {
    /**
     * The repository's return value is discarded: success here only means the call finished
     * without throwing.
     */
    suspend fun confirmOrder(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<Unit> {
        return try {
            orderRepository.confirmOrder(fullUrl,headers,body)
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            // An HTTP error status becomes a non-network failure carrying the numeric code and the
            // raw error body, if the response has one. The fallback message is used only when the
            // exception has no localized message.
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            // Any IOException, such as a refused connection or a socket timeout, yields this fixed
            // message with isNetworkError true. This lets callers tell offline failures from
            // server rejections.
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }

    /**
     * Uses the same error mapping as confirmOrder; on success the response is converted with
     * toOrder before wrapping.
     */
    suspend fun fetchOrderDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<Order> {
        return try {
            val response = orderRepository.getOrderDetail(fullUrl,headers,body)
            // The conversion sits inside the try, but only HttpException and IOException are
            // caught, so a mapping error escapes this method.
            val orderResponse = response.toOrder()
            RemoteResponse.Success(orderResponse)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }

    /**
     * Same pattern as fetchOrderDetail, with toConfirmOrder turning the repository response into
     * the ConfirmOrder returned to callers.
     */
    suspend fun getConfirmOrderDetails(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<ConfirmOrder> {
        return try {
            val response = orderRepository.getConfirmOrderDetails(fullUrl,headers,body)
            val confirmOrder = response.toConfirmOrder()
            RemoteResponse.Success(confirmOrder)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }

    /**
     * Fetches the order's attachments and converts them with toOrderAttachment into an
     * AttachmentList; errors map exactly as in the other methods.
     */
    suspend fun getOrderAttachments(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<AttachmentList> {
        return try {
            val response = orderRepository.getOrderAttachment(fullUrl,headers,body)
            val attachments = response.toOrderAttachment()
            RemoteResponse.Success(attachments)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }

    /**
     * Returns the document timeline converted by toTimeLine; an HTTP error keeps its status code
     * so callers can react to specific codes.
     */
    suspend fun getTimeLineUseCase(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<TimelineResponse> {
        return try {
            val response = orderRepository.getDocTimeLine(fullUrl,headers,body)
            val timeLine = response.toTimeLine()
            RemoteResponse.Success(timeLine)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }

    /**
     * Like confirmOrder, this reports success only by the absence of an exception; whatever
     * serverPinUnpin returns is ignored.
     */
    suspend fun pinUnpinOrder(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<Unit> {
        return try {
            orderRepository.serverPinUnpin(fullUrl,headers,body)
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                errorBody = e.response()?.errorBody(),
                code = e.code()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                message = "Couldn't reach server. Check your internet connection",
                isNetworkError = true,
                code = null,
                errorBody = null
            )
        }
    }
}

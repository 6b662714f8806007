/*
 * Wraps six remote invoice calls so that callers get a RemoteResponse instead of an exception.
 * Each method passes the full URL, headers and JSON body straight to the injected
 * InvoiceRemoteApi, maps the returned DTO with its matching extension converter, and wraps the
 * result in Success. HTTP errors and I/O errors become Failure values built the same way in every
 * method. Any other exception, including a failure inside a mapper, is not caught and reaches the
 * caller.
 */
package app.invoices.usecases

import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.toInvoiceAction
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.toInvoices
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.toRejectReason
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.toScheduledPayment
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.toTimeLine
import app.invoice.InvoiceActions
import app.invoice.InvoiceTimeLine
import app.invoice.Invoices
import app.invoice.RejectReasons
import app.invoice.ScheduledPaymentList
import com.google.gson.JsonObject
import invoice.remote.InvoiceRemoteApi
import retrofit2.HttpException
import java.io.IOException

/**
 * Holds no state besides the API, so one instance can serve any number of calls in any order.
 */
class InvoiceUseCases(private val invoicesRepository: InvoiceRemoteApi) {

    suspend fun fetchInvoiceDetail(
        fullUrl: String,
        headers: HashMap<String, String>, body: JsonObject
    ): RemoteResponse<Invoices> {
        // try is an expression here, so the value of whichever branch finishes, Success or
        // Failure, is what the function returns.
        return try {
            // Mapping runs inside the try, but only HttpException and IOException are caught
            // below, so an error thrown by toInvoices escapes to the caller.
            val invoiceDetails =
                invoicesRepository.getInvoiceDetail(fullUrl, headers, body).toInvoices()

            RemoteResponse.Success(invoiceDetails)

        } catch (e: HttpException) {
            // Retrofit throws HttpException for a non-2xx reply. The first argument is false only
            // in this branch. The status code (for example 404) and the raw error body are passed
            // on so the caller can read them. The body can be null when the response or its error
            // body is absent, and the message falls back to a fixed text when localizedMessage is
            // null.
            RemoteResponse.Failure(
                false,
                e.code(),
                e.response()?.errorBody(),
                e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            // IOException covers failures where no HTTP reply was read, so there is no code or
            // body to report and the first argument is true.
            RemoteResponse.Failure(
                true,
                null,
                null,
                "Couldn't reach server. Check your internet connection"
            )
        }
    }

    suspend fun getInvoiceActions(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ): RemoteResponse<InvoiceActions> {
        // Follows the same try, map and wrap pattern as fetchInvoiceDetail, with toInvoiceAction
        // as the mapper.
        return try {
            val invoiceActions =
                invoicesRepository.getInvoiceActions(fullUrl, headers, body)
                    .toInvoiceAction()

            RemoteResponse.Success(invoiceActions)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false,
                e.code(),
                e.response()?.errorBody(),
                e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                true,
                null,
                null,
                "Couldn't reach server. Check your internet connection"
            )
        }
    }

    suspend fun getRejectedReason(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): RemoteResponse<RejectReasons> {
       // Same pattern, with toRejectReason producing the RejectReasons result.
       return try {
           val rejectReasons =
               invoicesRepository.getRejectReason(fullUrl, headers, body)
                   .toRejectReason()
           RemoteResponse.Success(rejectReasons)
       } catch (e: HttpException) {
           RemoteResponse.Failure(
               false,
               e.code(),
               e.response()?.errorBody(),
               e.localizedMessage ?: "An Unexpected error occurred"
           )
       } catch (e: IOException) {
           RemoteResponse.Failure(
               true,
               null,
               null,
               "Couldn't reach server. Check your internet connection"
           )
       }
    }

    suspend fun getSchedulePaymentDetails(fullUrl: String, headers: HashMap<String, String>, body: JsonObject): RemoteResponse<ScheduledPaymentList> {
        // Same pattern, with toScheduledPayment building the list.
        return try {
            val paymentList =
                invoicesRepository.getScheduledPayments(fullUrl, headers, body)
                    .toScheduledPayment()
            RemoteResponse.Success(paymentList)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false,
                e.code(),
                e.response()?.errorBody(),
                e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {

            RemoteResponse.Failure(
                true,
                null,
                null,
                "Couldn't reach server. Check your internet connection"
            )
        }
    }

    suspend fun getTimeLineUseCase(fullUrl: String, headers: HashMap<String, String>, body: JsonObject) : RemoteResponse<InvoiceTimeLine> {
         return try {
             // Same pattern, with toTimeLine producing the InvoiceTimeLine result.
             val time = invoicesRepository.getInvoiceTimeLine(fullUrl, headers, body)
                 .toTimeLine()
             RemoteResponse.Success(time)
         } catch (e: HttpException) {
             RemoteResponse.Failure(
                 false,
                 e.code(),
                 e.response()?.errorBody(),
                 e.localizedMessage ?: "An Unexpected error occurred"
             )
         } catch (e: IOException) {
             RemoteResponse.Failure(
                 true,
                 null,
                 null,
                 "Couldn't reach server. Check your internet connection"
             )

         }
    }


    suspend fun pinUnpinOrder(fullUrl: String, headers: HashMap<String, String>, body: JsonObject) : RemoteResponse<Unit> {
        return try {
            // The reply is discarded. Success(Unit) only means that the call returned without
            // throwing.
            invoicesRepository.serverPinUnpin(fullUrl, headers, body)
            RemoteResponse.Success(Unit)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                false,
                e.code(),
                e.response()?.errorBody(),
                e.localizedMessage ?: "An Unexpected error occurred"
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                true,
                null,
                null,
                "Couldn't reach server. Check your internet connection"
            )

        }
    }
}

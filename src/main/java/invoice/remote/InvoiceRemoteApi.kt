/*
 * Declares the suspend calls for invoice details, actions, reject reasons, pin changes, scheduled
 * payments and timeline. Each returns its parsed DTO except serverPinUnpin, so callers get typed
 * results once the call resumes.
 */
package invoice.remote

import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceActionsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoiceTimeLineDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.InvoicesDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.RejectReasonsDto
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto.ScheduledPaymentDto
import java.util.HashMap
import com.google.gson.JsonObject

/**
 * Each call takes a full URL, caller-built headers and a request payload.
 */
interface InvoiceRemoteApi {
    /**
     * Headers are typed as java.util.HashMap, not Map, so callers must build that concrete type.
     */
    suspend fun getInvoiceDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): InvoicesDto


    suspend fun getInvoiceActions(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): InvoiceActionsDto

    suspend fun getRejectReason(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): RejectReasonsDto


    /**
     * Returns Unit, so callers learn only that the call completed, with no server payload.
     */
    suspend fun serverPinUnpin(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    )

    suspend fun getScheduledPayments(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): ScheduledPaymentDto


    /**
     * Takes the same URL, header and body shape as the other calls, so one request builder can
     * serve all of them.
     */
    suspend fun getInvoiceTimeLine(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject,
    ): InvoiceTimeLineDto
}

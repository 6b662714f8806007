package app.dashboard.usecases

import app.customer.dto.toAllCustomers
import app.customer.dto.toMenu
import app.customer.dto.toRevokeResult
import model.AllCustomers
import model.Menu
import model.RevokeResult
import repository.DashboardRepository
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import retrofit2.HttpException
import java.io.IOException

/**
 * Turns repository calls into a RemoteResponse instead of throwing. Only HttpException and
 * IOException are caught; any other exception still reaches the caller.
 */
class DashboardUseCase(
    private val repository: DashboardRepository
) {

    /**
     * queryMap is forwarded to the repository unchanged, and an empty map is passed along as is.
     */
    suspend fun getAllCustomer(queryMap: HashMap<String,String>): RemoteResponse<AllCustomers> {
        return try {

            // The URL and token headers are read from the NetworkingService singleton on every
            // call rather than stored in this class.
            val fullURL: String = NetworkingService.getInstance().getAN2APINewURL("customers/all-customers")
            val headers = NetworkingService.getInstance().anAccessTokenHeaders
            val responseGsonObject = repository.fetchAllCustomers(fullURL,headers,queryMap)
            // The first Failure argument is false for an HTTP error response and true for a
            // connectivity failure, so callers can tell the two apart.
            RemoteResponse.Success(responseGsonObject.toAllCustomers())

        } catch (e: HttpException) {
//            Exception: "This functions throws an HttpException with the error details"
            RemoteResponse.Failure(false, e.code(), e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException) {
//            Exception: "This function throws an IO Exception , in case of network errors and
//            Connectivity errors"
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }

    }

    /* Get Menu */
    suspend fun getMenu(): RemoteResponse<Menu> {
        return try {
            val fullURL: String = NetworkingService.getInstance().getAN2APINewURL("menu/v1")
            val headers = NetworkingService.getInstance().anAccessTokenHeaders
            val response = repository.fetchMenu(fullURL, headers)
            RemoteResponse.Success(response.toMenu())

        } catch (e: HttpException) {
//            Exception: "This functions throws an HttpException with the error details"
            RemoteResponse.Failure(false, e.code(), e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException) {
//            Exception: "This function throws an IO Exception , in case of network errors and
//            Connectivity errors"
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }

    }

    /* Revoke */
    suspend fun revoke(fullUrl: String,headers: HashMap<String,String>, body: HashMap<String,String>): RemoteResponse<RevokeResult> {
        // Unlike the other calls, revoke takes its URL and headers from the caller instead of
        // building them here.
        return try {
            val responseGsonObject = repository.revoke(fullUrl, headers,body)
            RemoteResponse.Success(responseGsonObject.toRevokeResult())

        } catch (e: HttpException) {
//            Exception: "This functions throws an HttpException with the error details"
            RemoteResponse.Failure(false, e.code(), e.response()?.errorBody(), e.localizedMessage ?: "An Unexpected error occurred")
        } catch (e: IOException) {
//            Exception: "This function throws an IO Exception , in case of network errors and
//            Connectivity errors"
            RemoteResponse.Failure(true, null, null, "Couldn't reach server. Check your internet connection")
        }

    }



}

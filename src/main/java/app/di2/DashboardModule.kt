/*
 * Supplies the dashboard data path. provideDashboardApi creates an HttpApi proxy through Retrofit,
 * with Gson conversion and 30-second timeouts. provideDashboardRepository puts that proxy behind
 * DashboardApiProxy, which is returned as the DashboardRepository.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService

import repository.DashboardRepository
import app.dashboard2.DashboardApiProxy
import app.network.HttpApi
import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object DashboardModule {
    fun provideDashboardApi(
    ): HttpApi {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // this client is not used; the one passed to Retrofit is built again below
        okHttpClient.build()

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
            .create(HttpApi::class.java)
    }

    fun provideDashboardRepository(
        api: HttpApi
    ): DashboardRepository {
        return DashboardApiProxy(api)
    }

}

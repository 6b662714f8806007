/*
 * Makes the remote order API and its repository. provideOrderApi creates an OrderApi through
 * Retrofit with Gson conversion and 30-second timeouts, and provideOrderRepository gives it to
 * OrdersRepositoryImpl, which is returned as OrdersRepository. The repository call needs an API,
 * so the first function comes first.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.orders.data.remote.OrderApi
import com.sap.ariba.mint.aribasupplier.orders.data.repository.OrdersRepositoryImpl

import retrofit2.converter.gson.GsonConverterFactory
import repository.OrdersRepository

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object OrderModule {

    fun provideOrderApi(
    ): OrderApi {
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
            .create(OrderApi::class.java)
    }

    fun provideOrderRepository(
        api: OrderApi
    ): OrdersRepository {
        return OrdersRepositoryImpl(api)
    }

}

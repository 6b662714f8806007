/*
 * Produces the ObbeTraShipApi proxy and the repository over it. provideObbeTraApi sets up Retrofit
 * with Gson and 30-second timeouts, and provideObbeTraRepository hands the API to
 * ObbeTraRepositoryImpl, which is returned as a PendingRelationRepository.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.obbetra.data.remote.ObbeTraShipApi
import com.sap.ariba.mint.aribasupplier.obbetra.data.repository.ObbeTraRepositoryImpl

import retrofit2.converter.gson.GsonConverterFactory
import repository.PendingRelationRepository

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object ObbeTraModule {
    fun provideObbeTraApi(
    ): ObbeTraShipApi {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
            .create(ObbeTraShipApi::class.java)
    }

    fun provideObbeTraRepository(
        api: ObbeTraShipApi
    ): PendingRelationRepository {
        return ObbeTraRepositoryImpl(api)
    }

}

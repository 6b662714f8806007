/*
 * Sets up network access for registration. provideRegistrationApi builds a RegistrationApi proxy
 * using Retrofit, Gson and an OkHttp client with 30-second read, connect and write timeouts.
 * provideRegistrationRepository wraps the proxy in RegistrationRepositoryImpl.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi
import com.sap.ariba.mint.aribasupplier.registration.data.repository.RegistrationRepositoryImpl
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object RegistrationModule {

    fun provideRegistrationApi(
    ): RegistrationApi {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
            .create(RegistrationApi::class.java)
    }

    fun provideRegistrationRepository(
        api: RegistrationApi
    ): RegistrationRepository {
        return RegistrationRepositoryImpl(api)
    }

}

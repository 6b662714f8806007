/*
 * Wires the business-role network layer by hand. provideBusinessRoleApi builds a Retrofit proxy
 * for BusinessRoleApi, and provideBusinessRoleRepository wraps that proxy in
 * BusinessRoleRepositoryImpl, so the API call has to come first. Requests go over HTTPS to the
 * host held by the NetworkingService singleton, and bodies are converted with Gson.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi
import com.sap.ariba.mint.aribasupplier.login.data.repository.businessRole.BusinessRoleRepositoryImpl
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object BusinessRoleModule {
    fun provideBusinessRoleApi(
    ): BusinessRoleApi {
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
            .create(BusinessRoleApi::class.java)
    }

    fun provideBusinessRoleRepository(
        api: BusinessRoleApi
    ): BusinessRoleRepository {
        return BusinessRoleRepositoryImpl(api)
    }

}

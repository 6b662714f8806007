/*
 * Creates the resend-email API and its repository. provideResendEmailApi turns ResendEmailApi into
 * a Retrofit proxy with Gson bodies and 30-second timeouts, and provideResendEmailRepository wraps
 * that proxy in ReSendRepositoryImpl as the ResendEmailRepository.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi
import com.sap.ariba.mint.aribasupplier.login.data.repository.resendEmail.ReSendRepositoryImpl
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object ResendEmailModule {
    fun provideResendEmailApi(
    ): ResendEmailApi {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
            .create(ResendEmailApi::class.java)
    }

    fun provideResendEmailRepository(
        api: ResendEmailApi
    ): ResendEmailRepository {
        return ReSendRepositoryImpl(api)
    }

}

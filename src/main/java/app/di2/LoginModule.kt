/*
 * Builds the login endpoints and their repository. provideLoginApi makes a LoginApi proxy over
 * Retrofit, with Gson and 30-second read, connect and write timeouts. provideLoginRepository wraps
 * a given LoginApi in LoginRepositoryImpl.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi
import com.sap.ariba.mint.aribasupplier.login.data.repository.login.LoginRepositoryImpl
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object LoginModule {

    fun provideLoginApi(
    ): LoginApi {
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
            .create(LoginApi::class.java)
    }

    fun provideLoginRepository(
        api: LoginApi
    ): LoginRepository {
        return LoginRepositoryImpl(api)
    }

}

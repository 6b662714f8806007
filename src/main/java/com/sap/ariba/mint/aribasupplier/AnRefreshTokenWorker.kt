/*
 * Refreshes the OAuth token as a WorkManager coroutine job. doWork first builds a Retrofit-backed
 * RefreshApiDataSource, then sends the stored refresh token and client id to the mobile server's
 * token path. The token request's outcome becomes the job's result. An HTTP error status is turned
 * into an unsuccessful Response rather than an exception, so doWork can tell it apart from other
 * failures. The fetched token is mapped to AuthToken inside that Response.
 */
package com.sap.ariba.mint.aribasupplier

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import refresh.api.RefreshApi
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import refresh.RefreshApiDataSource
import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthToken
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import crypto.keys.PreferenceStore
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.AuthTokenDto
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toAuthToken
import refresh.datasource.RefreshDataSource
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class AnRefreshTokenWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): ListenableWorker.Result {
        return try {
            val repository: RefreshDataSource = createRepository()
            val refreshTokenResponse = callAnRefreshTokenApi(repository)
            // A non-2xx status (for example a 401 or 503 caught as HttpException) yields retry, so
            // WorkManager runs the job again with backoff; any other exception, such as a missing
            // preference or a network IOException, ends the work as failure with no retry.
            if (refreshTokenResponse.isSuccessful) ListenableWorker.Result.success() else ListenableWorker.Result.retry()
        } catch (e: Exception) {
            e.printStackTrace()
            ListenableWorker.Result.failure()
        }
    }

    /**
     * Only HttpException is caught here; every other exception propagates to doWork, where it
     * becomes a failure result.
     */
    private suspend fun callAnRefreshTokenApi(repository: RefreshDataSource): Response<AuthToken> {
        var refreshTokenResponse: Response<AuthToken>
        try {
            // Both server settings are force-unwrapped, so if NetworkingService has not been given
            // them, a NullPointerException ends the job as failure.
            val anRefreshTokenUrl = NetworkingServiceHelper.getSimpleMobileServerURL(
                NetworkingService.getInstance().mobileServer!!,
                NetworkingService.getInstance().mobileServerOauthTokenPath!!
            )
            val headers: HashMap<String, String> = NetworkingServiceHelper.getMobileServerAuthenticationHeaders()
            val preferenceStore = PreferenceStore.getInstance()
            val preferenceKey: PreferenceStore.PreferenceKey = PreferenceStore.PreferenceKey
            // A missing refresh token or client id in PreferenceStore throws here, so the job
            // cannot proceed until both have been saved.
            val refreshToken = preferenceStore.getString(preferenceKey.getRefreshTokenKey())!!
            val clientId = preferenceStore.getString(preferenceKey.getClientIdKey())!!
            val parameters = NetworkingServiceHelper.getMobileServerRefreshTokenParameters(refreshToken, clientId)
            val refreshResult: AuthTokenDto = repository.fetch(anRefreshTokenUrl, headers, parameters)

            return Response.success(refreshResult.toAuthToken())
        } catch (usException: HttpException) {
            // The HTTP status code is carried over into the error Response; if the exception has
            // no error body, the force-unwrap throws and doWork reports failure instead of retry.
            refreshTokenResponse = Response.error(usException.code(), usException.response()?.errorBody()!!)
            return refreshTokenResponse
        }
    }

    private fun createRepository(): RefreshDataSource {
        return RefreshApiDataSource(this.createRefreshApi())
    }

    fun createRefreshApi(): RefreshApi {
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // Request and response bodies carry OAuth tokens, so they are not logged
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // Read, connect and write each allow 60 seconds before the call throws, which doWork
        // treats as failure.
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()

        return Retrofit.Builder()
            .baseUrl("https://" + NetworkingService.getInstance().anServer)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(RefreshApi::class.java)
    }

}

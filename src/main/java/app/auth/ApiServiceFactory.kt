/*
 * Builds a Retrofit implementation of any given API interface. Each call builds a new client with
 * 30-second read, connect and write timeouts, uses Gson conversion, and targets an HTTPS base URL
 * made from the NetworkingService singleton's anServer.
 */
package app.auth

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ApiServiceFactory {
    companion object factory {
        fun <Api> create(api: Class<Api>): Api {
            val client = OkHttpClient.Builder()
            // The builder setters change the builder itself, so these timeouts also apply to the
            // client built again when Retrofit is configured below.
            client
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl("https://" + NetworkingService.getInstance().anServer)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build()
                .create(api)
        }
    }
}

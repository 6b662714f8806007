package app.auth

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import cq.z_2
import ir.a_2
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ApiServiceFactory {
    companion object {
        /**
         * Builds a new client and Retrofit instance on each call. The host is read from
         * NetworkingService at that moment, so a later server change needs a new service.
         */
        fun <Api> createService(api: Class<Api>): Api {
            val client = z_2.a_2()
            client
                .L(30, TimeUnit.SECONDS)
                .e(30, TimeUnit.SECONDS)
                .f(30, TimeUnit.SECONDS)
                .c()

            return Retrofit.Builder()
                .baseUrl("https://" + NetworkingService.getInstance().anServer)
                .a(a_2.a())
                .f(client.c())
                .build()
                .create(api)
        }
    }
}

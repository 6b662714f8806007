/*
 * Gives invoices their remote access. provideInvoiceApi makes an InvoiceApi with Retrofit, and
 * provideInvoiceRepository passes it to InvoicesRepositoryImpl, which is returned as the
 * InvoiceRemoteApi type. Both are plain functions on a singleton object, so a caller calls the
 * first and hands its result to the second.
 */
package app.di2

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi
import com.sap.ariba.mint.aribasupplier.invoices.data.repository.InvoicesRepositoryImpl

import retrofit2.converter.gson.GsonConverterFactory
import invoice.remote.InvoiceRemoteApi

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

object InvoiceModule {
    fun provideInvoiceApi(
    ): InvoiceApi {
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
            .create(InvoiceApi::class.java)
    }

    fun provideInvoiceRepository(
        api: InvoiceApi
    ): InvoiceRemoteApi {
        return InvoicesRepositoryImpl(api)
    }

}

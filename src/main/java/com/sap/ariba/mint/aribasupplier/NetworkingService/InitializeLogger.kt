/*
 * Sends each line logged by the OkHttp HttpLoggingInterceptor to the app Logger at debug level,
 * tagged with this class.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.logging.Logger
import okhttp3.logging.HttpLoggingInterceptor

class InitializeLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.getInstance().logDebug(InitializeLogger::class.java,message)
    }
}

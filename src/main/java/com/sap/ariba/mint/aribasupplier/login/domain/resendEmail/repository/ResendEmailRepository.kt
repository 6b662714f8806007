/*
 * Declares one suspend call that posts a JSON body with headers to a full URL.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository

import com.google.gson.JsonObject
import java.util.HashMap

interface ResendEmailRepository {

    suspend fun reSendEmail(fullUrl:String,headers:HashMap<String,String>,body: JsonObject)
}

/*
 * Makes Retrofit yield null for a response body whose content length is zero; any other length,
 * including unknown (-1), goes to the next converter after this factory.
 */
package com.sap.ariba.mint.aribasupplier.base

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Any?> {
        return Converter<ResponseBody, Any?> { body ->
            if(body.contentLength() != 0L) {
                retrofit.nextResponseBodyConverter<Any>(this, type, annotations).convert(body)
            } else
                null
        }
    }
}

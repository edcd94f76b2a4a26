/*
 * Retrofit interface that POSTs a JSON body to a URL chosen per call and returns a SysMonResponse.
 */
package com.brinorel.logger.mobile.network

import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface MobileLogApi {
    @POST
    fun log(
        @Url url: String,
        @Body body: JsonElement
    ): Call<SysMonResponse>
}

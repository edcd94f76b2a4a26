/*
 * Retrofit interface whose single POST sends a JsonElement body to a URL given by the caller.
 */
package com.brinorel.logger.stream

import com.brinorel.logger.sysmon.SysMonResponse
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LiveStreamingLogApi {

    @POST
    fun log(
        @Url url: String,
        @Body body: JsonElement
    ): Call<SysMonResponse>
}

/*
 * Retrofit interface for two POST calls to a full URL chosen by the caller: one sends log fields
 * as query parameters, the other a JSON body; each returns a Call that still has to be executed or
 * enqueued.
 */
package com.brinorel.logger.sysmon

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NativeLoggerApi {
    /**
     * Because POST has no path, Retrofit needs the Url argument and posts to it as given; every
     * field goes into the query string, and Retrofit omits a null details.
     */
    @POST
    fun log(
        @Url url: String,
        @Query("headerMessage") headerMessage: String,
        @Query("level") level: String,
        @Query("filename") filename: String,
        @Query("line") line: Int,
        @Query("details") details: JsonElement?
    ): Call<SysMonResponse>

    /**
     * The JSON element is sent as the request body through the configured converter.
     */
    @POST
    fun logBI(
        @Url url: String,
        @Body body: JsonElement
    ): Call<SysMonResponse>
}

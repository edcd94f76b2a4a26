/*
 * Retrofit interface that fetches app version info as a single-value Rx stream.
 */
package com.mitalia.network

import app.update.AppUpdater
import app.update.AppVersionInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface RestApi {

    @GET
    fun getAppVersionInfo(
        @Url url: String =
            "https://static.cdn.example/webapp-android/modelcenter/settings.json?" + AppUpdater.generateCacheToken()
    ): Single<AppVersionInfo>
}

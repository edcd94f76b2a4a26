/*
 * Builds a Retrofit client for the base URL given at construction, using the supplied Gson
 * converter, RxJava 2 call adapter and OkHttp client.
 */
package network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitModule(
    private val baseUrl: String,
) {
    fun buildRetrofit(
        gsonConverterFactory: GsonConverterFactory,
        okHttpClient: OkHttpClient
    ): Retrofit {
        // Retrofit throws IllegalArgumentException here if the base URL does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }
}

/*
 * Builds an OkHttpClient from a fresh builder with its default timeouts and settings.
 */
package network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpModule {
    fun provideOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        return OkHttpClient.Builder().build()
    }
}

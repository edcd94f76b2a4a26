/*
 * Builds an OkHttp logging interceptor at BODY level, which logs headers and full bodies.
 */
package network

import okhttp3.logging.HttpLoggingInterceptor

class LoggingModule {
    fun provideHttpLoggingInterceptor() = HttpLoggingInterceptor().apply {
        setLevel(HttpLoggingInterceptor.Level.BODY)
    }
}

/*
 * Turns a configured Retrofit into a RestApi implementation through Retrofit.create.
 */
package network

import com.mitalia.network.RestApi
import retrofit2.Retrofit

class ApiModule {
    fun provideRestApi(retrofit: Retrofit): RestApi = retrofit.create(RestApi::class.java)
}

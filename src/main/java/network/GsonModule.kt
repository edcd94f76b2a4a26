/*
 * Supplies a default Gson and a Retrofit converter factory that parses bodies with that Gson.
 */
package network

import com.google.gson.Gson
import retrofit2.converter.gson.GsonConverterFactory

class GsonModule {
    fun provideGson() = Gson()

    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)
}

/*
 * Builds one shared Retrofit for the wallpaper API. OkHttp waits up to 60 seconds to connect and
 * 30 seconds to read, and Gson converts the JSON.
 */
package app.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {
    companion object {
        @Volatile
        private var INSTANCE: ApiClient? = null

        fun getInstance(): ApiClient {
            return INSTANCE ?: synchronized(this) { INSTANCE ?: ApiClient().also { INSTANCE = it } }
        }

        /**
         * lazy builds Retrofit once, on first access, in its default synchronized mode. This is
         * separate from getInstance.
         */
        val retrofit: Retrofit by lazy { createRetrofit() }

        private fun createRetrofit(): Retrofit {
            val httpClient =
                OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

            // Retrofit requires the base URL to end with a slash. Relative paths such as config
            // are resolved against it.
            return Retrofit.Builder().client(httpClient).baseUrl(Hosts.resolve("https://api.wallpaper.example/kimetsu_live/v1/"))
                .addConverterFactory(GsonConverterFactory.create(Gson())).build()
        }
    }

}

/*
 * Retrofit endpoint definitions. Config and categories use fixed paths under the base URL, while
 * image lists and file downloads take a full URL.
 */
package app.network

import app.wallpaper.model.CategoryResponse
import app.wallpaper.model.ConfigResponse
import app.wallpaper.model.ImageResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface WallpaperApi {
    @GET("config")
    fun fetchConfig(): Call<ConfigResponse>

    @GET
    fun fetchImages(@Url url: String): Call<List<ImageResponse>>

    @GET("categories")
    fun fetchCategories(): Call<List<CategoryResponse>>

    @Streaming
    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}

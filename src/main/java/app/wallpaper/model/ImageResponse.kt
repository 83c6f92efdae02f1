/*
 * Holds one image entry parsed by Gson from JSON. Duration, creation time and the active flag are
 * zero or false when absent.
 */
package app.wallpaper.model

import com.google.gson.annotations.SerializedName

data class ImageResponse(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("video_name") val videoName: String?,
    @field:SerializedName("category_name") val categoryName: String?,
    @field:SerializedName("path") val path: String?,
    @field:SerializedName("duration") val duration: Long,
    @field:SerializedName("date_created") val dateCreated: Long,
    @field:SerializedName("is_active") val isActive: Boolean
)

package app.wallpaper.model

import c.f.d.z.b

/**
 * Only the string fields can be null; duration, dateCreated and isActive always hold a value.
 */
data class ImageResponse(
    @field:b("name") val name: String?,
    @field:b("video_name") val videoName: String?,
    @field:b("category_name") val categoryName: String?,
    @field:b("path") val path: String?,
    @field:b("duration") val duration: Long,
    @field:b("date_created") val dateCreated: Long,
    @field:b("is_active") val isActive: Boolean
)

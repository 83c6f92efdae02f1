package app.wallpaper.model

import c.f.d.z.b

/**
 * Only id, name and coverImage can be null; number and isActive cannot.
 */
data class CategoryResponse(
    @field:b("id") val id: String?,
    @field:b("name") val name: String?,
    @field:b("cover_image") val coverImage: String?,
    @field:b("number") val number: Int,
    @field:b("is_active") val isActive: Boolean
)

/*
 * Holds one category parsed by Gson from JSON, with nullable id and name.
 */
package app.wallpaper.model

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @field:SerializedName("id") val id: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("cover_image") val coverImage: String?,
    @field:SerializedName("number") val number: Int,
    @field:SerializedName("is_active") val isActive: Boolean
) {
    /**
     * These are non-null views of id and name, and each throws NullPointerException if its field
     * is null.
     */
    val categoryId: String get() = id!!
    val categoryName: String get() = name!!
}

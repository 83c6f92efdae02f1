/*
 * Room row, also mapped by Gson, that ties an auto-wallpaper slot keyed by index to a type and an
 * image id.
 */
package app.data.dao

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "auto_wallpaper",
    primaryKeys = ["index"]
)
data class AutoWallpaper(
    @SerializedName("index") val index: Long,
    @SerializedName("type") val type: Int,
    @SerializedName("id") val id: String
)

/*
 * Image row stored by Room, mapped from JSON by Gson and able to travel as a Parcel. It also has
 * its own equality and helpers that build media URLs. The stored path and videoName go through
 * AesDecryptor.decrypt, are assembled into full-size, thumbnail and video addresses, and then pass
 * through Hosts.resolve. equals and hashCode share one subset of fields, while the diff callback
 * uses only id and ind, so comparing code must pick the check it means.
 */
package app.data.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import app.crypto.AesDecryptor
import app.network.Hosts
import com.google.gson.annotations.SerializedName

/**
 * The category_id index backs the many per-category filters in ImageDao.
 */
@Entity(
    tableName = "image_table",
    primaryKeys = ["id"],
    indices = [Index(value = ["category_id"])]
)
data class Image(
    @ColumnInfo(name = "ind") @SerializedName("ind") val index: Int,
    @ColumnInfo(name = "id") @SerializedName("id") val imageId: String,
    @ColumnInfo(name = "category_id") @SerializedName("category_id") val categoryId: String,
    @SerializedName("path") val path: String,
    @ColumnInfo(name = "video_name") @SerializedName("video_name") val videoName: String,
    @SerializedName("duration") val duration: Long,
    @ColumnInfo(name = "is_active") @SerializedName("is_active") val active: Boolean,
    @ColumnInfo(name = "is_favourite") @SerializedName("is_favourite") val favourite: Boolean,
    @ColumnInfo(name = "favourite_time") @SerializedName("favourite_time") val favouriteTime: Long,
    @ColumnInfo(name = "is_downloaded") @SerializedName("is_downloaded") val isDownloaded: Boolean,
    @ColumnInfo(name = "downloaded_time") @SerializedName("downloaded_time") val downloadedTime: Long,
    @ColumnInfo(name = "media_uri") @SerializedName("media_uri") val mediaUri: String?,
    @ColumnInfo(name = "date_added") @SerializedName("date_added") val dateAdded: Long
) : Parcelable {

    /**
     * Field order here must match writeToParcel exactly. The four String reads with !! throw on
     * null, and only mediaUri may be null. Booleans travel as Int 1 or 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(imageId)
        parcel.writeString(categoryId)
        parcel.writeString(path)
        parcel.writeString(videoName)
        parcel.writeLong(duration)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(if (favourite) 1 else 0)
        parcel.writeLong(favouriteTime)
        parcel.writeInt(if (isDownloaded) 1 else 0)
        parcel.writeLong(downloadedTime)
        parcel.writeString(mediaUri)
        parcel.writeLong(dateAdded)
    }

    override fun describeContents(): Int = 0

    // Favourite and download state are left out of equality on purpose.
    override fun equals(other: Any?): Boolean {
        // mediaUri is also outside equality, so two rows that differ only in favourite, download
        // or media fields compare equal.
        if (this === other) return true
        if (other !is Image) return false
        if (index != other.index) return false
        if (imageId != other.imageId) return false
        if (categoryId != other.categoryId) return false
        if (path != other.path) return false
        if (videoName != other.videoName) return false
        if (duration != other.duration) return false
        if (active != other.active) return false
        return dateAdded == other.dateAdded
    }

    /**
     * Hashes exactly the fields that equals checks, so equal images get equal hash codes, as sets
     * and maps require.
     */
    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + index
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + videoName.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + dateAdded.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists every field, including the ones that equality ignores.
        return "Image(ind=$index, id=$imageId, categoryId=$categoryId, path=$path, videoName=$videoName, " +
                "duration=$duration, isActive=$active, isFavourite=$favourite, favoriteTime=$favouriteTime, " +
                "isDownloaded=$isDownloaded, downloadedTime=$downloadedTime, mediaUri=$mediaUri, dateAdded=$dateAdded)"
    }

    /**
     * A duration of zero or below counts as no duration.
     */
    fun hasDuration(): Boolean = duration > 0

    /**
     * Both image URL helpers share one layout. It is a size folder, then the decoded path, then a
     * file name made of the decoded path with its slashes removed, followed by imageId. Only the
     * size folder differs between the two.
     */
    val fullSizeUrl: String get() {
        val decodedPath = AesDecryptor.decrypt(path)
        return Hosts.resolve("https://i.pinimg.com/1200x/" + decodedPath + "/" + decodedPath?.replace("/", "") + imageId)
    }

    val thumbnailUrl: String get() {
        val decodedPath = AesDecryptor.decrypt(path)
        return Hosts.resolve("https://i.pinimg.com/400x/" + decodedPath + "/" + decodedPath?.replace("/", "") + imageId)
    }

    // The video folder is built from the first three character pairs of the decoded name.
    val videoUrl: String get() {
        // A null decrypt result becomes an empty string. The indexing below needs at least six
        // characters, or it throws StringIndexOutOfBoundsException. For a decoded name abcdef12,
        // the tail is ab/cd/ef/abcdef12.mp4.
        val videoPath = AesDecryptor.decrypt(videoName) ?: ""
        return Hosts.resolve("https://v.pinimg.com/videos/mc/720p/" + videoPath[0]+videoPath[1] + "/" + videoPath[2]+videoPath[3] + "/" + videoPath[4]+videoPath[5] + "/" + videoPath + ".mp4")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image = Image(parcel)
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    class ImageDiffCallback : DiffUtil.ItemCallback<Image>() {
        override fun areItemsTheSame(oldItem: Image, newItem: Image): Boolean {
            // An image's identity is its id.
            return oldItem.imageId == newItem.imageId
        }

        override fun areContentsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem.index == newItem.index
        }
    }
}

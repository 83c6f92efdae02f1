/*
 * Category row stored by Room and filled from JSON by Gson. It can also travel as a Parcel and
 * drive list diffing. The Parcel reads in the secondary constructor mirror the write order in
 * writeToParcel. The diff callback treats id as identity and compares every field for content.
 */
package app.data.dao

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import androidx.room.ColumnInfo
import androidx.room.Entity
import app.network.Hosts
import com.google.gson.annotations.SerializedName

@Entity(tableName = "category_table", primaryKeys = ["id"])
data class Category(
    @SerializedName("id") val id: String,
    @SerializedName("key") val key: Int,
    @SerializedName("name") val name: String,
    @ColumnInfo(name = "cover_image") @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("number") val number: Int,
    @ColumnInfo(name = "is_active") @SerializedName("is_active") val isActive: Boolean
) : Parcelable {

    /**
     * Reads must keep the same order and types as writeToParcel. id and name use !!, so a Parcel
     * holding null for either throws NullPointerException, while coverImage may be null. isActive
     * travels as 1 or 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    /**
     * A null cover is turned into an empty string before resolving, so callers never receive null.
     */
    fun coverImageOrEmpty(): String = Hosts.resolve(coverImage ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(key)
        parcel.writeString(name)
        parcel.writeString(coverImage)
        parcel.writeInt(number)
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
            // The same id means the same list item, even when other fields have changed.
            return oldItem.id == newItem.id
        }

        /**
         * Every field is compared, so a change to name, cover, number or active state redraws the
         * item.
         */
        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
            return oldItem == newItem
        }
    }
}

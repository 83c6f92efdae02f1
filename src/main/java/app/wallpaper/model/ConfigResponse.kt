/*
 * Holds the app config parsed by Gson from JSON: image and category versions, a per-key image
 * content version map, timing values, ad settings and dialog and update flags.
 */
package app.wallpaper.model

import com.google.gson.annotations.SerializedName

/**
 * Primitive fields are 0 or false when their key is absent, and nullable ones are null.
 */
data class ConfigResponse(
    @field:SerializedName("image_version") val imageVersion: Int,
    @field:SerializedName("category_version") val categoryVersion: Int,
    @field:SerializedName("image_content_version") val imageContentVersion: HashMap<String, Int>?,
    @field:SerializedName("image_time") val imageTime: Long,
    @field:SerializedName("show_ads_first") val showAdsFirst: Boolean,
    @field:SerializedName("ads_platform") val adsPlatform: String?,
    @field:SerializedName("limit_time") val limitTime: Long,
    @field:SerializedName("show_vote_dialog") val isShowVoteDialog: Boolean,
    @field:SerializedName("realtime_updated_image") val isRealtimeUpdatedImage: Boolean,
    @field:SerializedName("ad_priority") val adPriority: List<String>?
)

package app.wallpaper.model

import c.f.d.z.b

/**
 * Only imageContentVersion, adsPlatform and adPriority can be null; the versions, times and flags
 * always hold a value.
 */
data class ConfigResponse(
    @field:b("image_version") val imageVersion: Int,
    @field:b("category_version") val categoryVersion: Int,
    @field:b("image_content_version") val imageContentVersion: HashMap<String, Int>?,
    @field:b("image_time") val imageTime: Long,
    @field:b("show_ads_first") val showAdsFirst: Boolean,
    @field:b("ads_platform") val adsPlatform: String?,
    @field:b("limit_time") val limitTime: Long,
    @field:b("show_vote_dialog") val isShowVoteDialog: Boolean,
    @field:b("realtime_updated_image") val isRealtimeUpdatedImage: Boolean,
    @field:b("ad_priority") val adPriority: List<String>?
)

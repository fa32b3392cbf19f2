/*
 * Holds remote configuration decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties through SerialName, with defaults filling any key missing from the payload.
 * Its one method merges the two banner fields into a single list of usable image addresses.
 */
package com.wordpress.draritec.data.model

import com.wordpress.draritec.util.UpdateInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 云配置数据模型
 */
@Serializable
data class CloudConfig(
    val version: String? = null,
    @SerialName("allow_entry") val allowEntry: Boolean = true,
    @SerialName("maintenance_message") val maintenanceMessage: String? = null,
    @SerialName("splash_image_url") val splashImageUrl: String? = null,
    @SerialName("splash_duration_ms") val splashDurationMs: Long = 2500L,
    @SerialName("popup_announcement") val popupAnnouncement: PopupAnnouncement? = null,
    @SerialName("marquee_text") val marqueeText: String? = null,
    @SerialName("site_language") val siteLanguage: String? = null,
    @SerialName("banner_url") val bannerUrl: String? = null,
    @SerialName("banner_urls") val bannerUrls: List<String>? = null,
    @SerialName("banner_actions") val bannerActions: List<BannerAction>? = null,
    @SerialName("update_url") val updateUrl: String? = null,
    @SerialName("update_download_url") val updateDownloadUrl: String? = null,
    @SerialName("update") val update: UpdateInfo? = null,
    // 允许显示的文章分类 ID 列表
    @SerialName("allowed_categories") val allowedCategories: List<Int>? = null,
    @SerialName("icp_filing") val icpFiling: IcpFiling? = null,
    @SerialName("public_security_filing") val publicSecurityFiling: PublicSecurityFiling? = null,
    // 控制是否显示备案信息。默认为 true
    @SerialName("show_filing") val showFiling: Boolean? = true,
    // 控制是否全局显示灰度效果。默认为 false
    @SerialName("grayscale_enabled") val grayscaleEnabled: Boolean = false,
    // 控制是否自动应用灰度。默认为 false
    @SerialName("grayscale_auto") val grayscaleAuto: Boolean = false
) {
    /**
     * Builds the banner list from the non-blank entries of bannerUrls in their original order, or,
     * only when none qualify, from the single bannerUrl; e.g. [" ", "a"] gives ["a"], while a null
     * list with bannerUrl "b" gives ["b"].
     */
    fun getAllBannerUrls(): List<String> {
        val urls = mutableListOf<String>()
        bannerUrls?.forEach {
            if (it.isNotBlank()) {
                urls.add(it)
            }
        }
        // 如果 bannerUrls 为空或无有效项，尝试使用单个 bannerUrl
        if (urls.isEmpty()) {
            // A blank single value is skipped as well, so every returned string is non-blank.
            if (!bannerUrl.isNullOrBlank()) {
                urls.add(bannerUrl)
            }
        }
        // When both sources are null or blank this is an empty list, never null.
        return urls
    }
}

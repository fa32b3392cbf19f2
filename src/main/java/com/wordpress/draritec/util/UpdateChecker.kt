package com.wordpress.draritec.util

import com.wordpress.draritec.BuildConfig

/**
 * 版本更新判定：云配置里的 update 只有在启用且版本号高于本应用时才算有新版本。
 */
object UpdateChecker {
    /**
     * Returns the info when it is enabled and its versionCode is above this app's, else null.
     */
    fun resolve(info: UpdateInfo?, currentVersionCode: Int = BuildConfig.VERSION_CODE): UpdateInfo? =
        info?.takeIf { it.enabled && it.versionCode > currentVersionCode }
}

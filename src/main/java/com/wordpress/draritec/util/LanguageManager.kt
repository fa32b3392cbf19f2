package com.wordpress.draritec.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object LanguageManager {

    private const val PREFS_NAME = "language_prefs"
    private const val KEY_LANGUAGE = "language"
    private const val KEY_SITE_LANGUAGE = "site_language"

    enum class Language(val value: String, val displayName: String, val localeTag: String?) {
        SYSTEM("system", "跟随系统", null),
        FOLLOW_WEBSITE("website", "跟随网站", null),
        ZH_CN("zh-CN", "简体中文", "zh-CN"),
        ZH_TW("zh-TW", "繁體中文", "zh-TW"),
        EN("en", "English", "en"),
        JA("ja", "日本語", "ja"),
        FR("fr", "Français", "fr"),
        RU("ru", "Русский", "ru")
    }

    private val _currentLanguage = MutableStateFlow(Language.SYSTEM)
    val currentLanguage: StateFlow<Language> = _currentLanguage.asStateFlow()

    private lateinit var prefs: SharedPreferences
    private var siteLanguageTag: String? = null
    /** The device's own locale, read in init before applyLocale first overrides the default. */
    private lateinit var systemLocale: Locale

    /**
     * Must run before setLanguage or setSiteLanguageTag, because prefs is lateinit and those calls
     * throw until it is assigned.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        systemLocale = Locale.getDefault()
        val saved = prefs.getString(KEY_LANGUAGE, Language.SYSTEM.value)
        // A stored value that matches no option, such as a renamed one, falls back to SYSTEM.
        _currentLanguage.value = Language.entries.find { it.value == saved } ?: Language.SYSTEM
        siteLanguageTag = prefs.getString(KEY_SITE_LANGUAGE, null)
    }

    fun setLanguage(language: Language) {
        prefs.edit().putString(KEY_LANGUAGE, language.value).apply()
        _currentLanguage.value = language
    }

    /**
     * Stores the website's language tag; a null or blank tag clears it.
     * The locale uses it when the user selects FOLLOW_WEBSITE.
     */
    fun setSiteLanguageTag(tag: String?) {
        val normalized = tag?.trim()?.takeIf { it.isNotBlank() }
        siteLanguageTag = normalized
        // Storing null through putString removes the key, so a cleared tag reads back as null
        // after init.
        prefs.edit().putString(KEY_SITE_LANGUAGE, normalized).apply()
    }

    /** Maps the stored site language tag to an in-app language option by its primary subtag. */
    fun resolveWebsiteLanguage(): Language {
        val tag = siteLanguageTag?.lowercase() ?: return Language.SYSTEM
        // For "zh_TW" the primary subtag is "zh". The first option whose tag starts with it wins
        // in declaration order, so this resolves to ZH_CN, not ZH_TW.
        val primary = tag.replace('_', '-').split('-').first()
        return Language.entries.firstOrNull { option ->
            option != Language.SYSTEM &&
                option != Language.FOLLOW_WEBSITE &&
                option.localeTag?.lowercase()?.startsWith(primary) == true
        } ?: Language.SYSTEM
    }

    fun getCurrentLocale(): Locale {
        val language = _currentLanguage.value
        // FOLLOW_WEBSITE uses the raw site tag, not resolveWebsiteLanguage, so any tag works. With
        // no tag it falls through to the device's own locale.
        val tag = language.localeTag
            ?: if (language == Language.FOLLOW_WEBSITE) siteLanguageTag else null
        return if (tag != null) {
            Locale.forLanguageTag(tag)
        } else {
            systemLocale
        }
    }

    fun applyLocale(context: Context): Context {
        val locale = getCurrentLocale()
        // This changes the process-wide default; SYSTEM still answers with the device's own
        // locale, kept in init.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    fun recreateForLanguageChange(activity: Activity) {
        activity.recreate()
    }
}

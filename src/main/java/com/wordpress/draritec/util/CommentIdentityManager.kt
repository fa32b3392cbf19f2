/*
 * Stores the commenter name, email and website in private SharedPreferences and mirrors them as
 * StateFlows for observers. init must run before save, because prefs is lateinit. init loads the
 * stored values and uses empty strings for missing keys.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CommentIdentityManager {
    private const val PREFS_NAME = "comment_identity_prefs"
    private const val KEY_NAME = "name"
    private const val KEY_EMAIL = "email"
    private const val KEY_WEBSITE = "website"
    
    private lateinit var prefs: SharedPreferences
    
    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()
    
    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()
    
    private val _website = MutableStateFlow("")
    val website: StateFlow<String> = _website.asStateFlow()
    
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _name.value = prefs.getString(KEY_NAME, "") ?: ""
        _email.value = prefs.getString(KEY_EMAIL, "") ?: ""
        _website.value = prefs.getString(KEY_WEBSITE, "") ?: ""
    }
    
    /**
     * apply writes to disk asynchronously while the flows update right away, so observers can see
     * the new values before they are persisted.
     */
    fun save(name: String, email: String, website: String) {
        prefs.edit()
            .putString(KEY_NAME, name)
            .putString(KEY_EMAIL, email)
            .putString(KEY_WEBSITE, website)
            .apply()
        
        _name.value = name
        _email.value = email
        _website.value = website
    }
    
    /**
     * Only name and email are required and website is ignored here. Whitespace-only values count
     * as missing.
     */
    fun isConfigured(): Boolean = _name.value.isNotBlank() && _email.value.isNotBlank()
}

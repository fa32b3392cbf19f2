/*
 * Copies user-picked font files from content URIs into an app-private directory and tracks them as
 * a list in a StateFlow, persisted as one delimited string in SharedPreferences. init must run
 * before any other call, since it sets prefs and the directory and loads the saved list.
 * importFont and deleteFont change the file, the flow and the stored string together, and
 * observers read customFonts or getAllFonts.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object LocalFontManager {

    private const val PREFS_NAME = "local_fonts_prefs"
    private const val KEY_CUSTOM_FONTS = "custom_fonts"
    private const val FONTS_DIR = "custom_fonts"

    private val _customFonts = MutableStateFlow<List<CustomFont>>(emptyList())
    val customFonts: StateFlow<List<CustomFont>> = _customFonts.asStateFlow()

    private lateinit var prefs: SharedPreferences
    private lateinit var fontsDir: File

    data class CustomFont(
        val name: String,
        val fileName: String,
        val filePath: String
    )

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        fontsDir = File(context.filesDir, FONTS_DIR)
        if (!fontsDir.exists()) {
            fontsDir.mkdirs()
        }
        loadCustomFonts()
    }

    /**
     * An existing file with the same name is overwritten, but the list gains an entry only when no
     * font has that fileName, so re-importing replaces the file and keeps the old entry. Returns
     * false if the stream cannot be opened or the copy throws.
     */
    fun importFont(context: Context, uri: Uri, fileName: String): Boolean {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return false
            val outputFile = File(fontsDir, fileName)

            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }

            // For example "Noto.Sans.ttf" gives the name "Noto.Sans", and a name with no dot stays
            // whole.
            val fontName = fileName.substringBeforeLast(".")
            val font = CustomFont(fontName, fileName, outputFile.absolutePath)

            val currentFonts = _customFonts.value.toMutableList()
            if (currentFonts.none { it.fileName == fileName }) {
                currentFonts.add(font)
                _customFonts.value = currentFonts
                saveCustomFonts()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The file is deleted even when no list entry matches, but the result is true only if an entry
     * was removed.
     */
    fun deleteFont(fileName: String): Boolean {
        val file = File(fontsDir, fileName)
        if (file.exists()) {
            file.delete()
        }

        val currentFonts = _customFonts.value.toMutableList()
        val removed = currentFonts.removeAll { it.fileName == fileName }
        if (removed) {
            _customFonts.value = currentFonts
            saveCustomFonts()
        }
        return removed
    }

    fun getFontPath(fileName: String): String? {
        val file = File(fontsDir, fileName)
        return if (file.exists()) file.absolutePath else null
    }

    fun getAllFonts(): List<CustomFont> {
        return _customFonts.value
    }

    private fun loadCustomFonts() {
        val json = prefs.getString(KEY_CUSTOM_FONTS, "") ?: ""
        if (json.isNotBlank()) {
            try {
                // Entries are split on "||" and fields on "::". Entries with fewer than two fields
                // are dropped, and a missing third field is rebuilt from the fonts directory.
                val fonts = json.split("||").filter { it.isNotBlank() }.mapNotNull { entry ->
                    val parts = entry.split("::")
                    if (parts.size >= 2) {
                        val filePath = if (parts.size > 2) parts[2] else File(fontsDir, parts[1]).absolutePath
                        CustomFont(parts[0], parts[1], filePath)
                    } else null
                }
                // Fonts whose file no longer exists are left out of the loaded list.
                _customFonts.value = fonts.filter { File(it.filePath).exists() }
            } catch (e: Exception) {
                _customFonts.value = emptyList()
            }
        } else {
            _customFonts.value = emptyList()
        }
    }

    private fun saveCustomFonts() {
        val json = _customFonts.value.joinToString("||") { "${it.name}::${it.fileName}::${it.filePath}" }
        prefs.edit().putString(KEY_CUSTOM_FONTS, json).apply()
    }
}

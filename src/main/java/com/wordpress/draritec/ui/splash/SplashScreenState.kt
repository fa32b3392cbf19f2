package com.wordpress.draritec.ui.splash

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Shared state for splash screen synchronization.
 */
object SplashScreenState {
    /**
     * Flag indicating whether the configuration is loaded.
     */
    var configLoaded by mutableStateOf(false)
}

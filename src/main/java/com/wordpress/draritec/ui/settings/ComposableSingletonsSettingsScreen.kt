/*
 * Holds the settings screen's fixed labels, icons and button contents as composable lambdas. Each
 * one is a val of a singleton object, so it is built once and the same lambda instance is handed
 * to callers on every read and recomposition.
 */
package com.wordpress.draritec.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R

internal object ComposableSingletonsSettingsScreen {

    /**
     * The RowScope receiver matches Material3 button slots, whose content runs inside a row;
     * lambdas without a receiver fit slots such as titles, hints and placeholders.
     */
    val clearText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.clear))
    }

    val titleText: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_title), fontWeight = FontWeight.SemiBold)
    }

    val clearCacheTitle: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_clear_cache))
    }

    val testSiteTitle: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site))
    }

    val testSitePlaceholder: @Composable () -> Unit = @Composable {
        // This text is a literal rather than a string resource, so it stays the same in every
        // locale.
        Text("https://example.com")
    }

    val clearCacheCancelText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val backIcon: @Composable () -> Unit = @Composable {
        // The back icon gets a localized content description so accessibility services announce
        // it, whereas the search and import icons pass null and are treated as decorative.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.back),
        )
    }

    val clearOfflineCancelText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val searchIcon: @Composable () -> Unit = @Composable {
        Icon(Icons.Outlined.Search, null)
    }

    val importFontButtonContent: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            Icons.Outlined.FileDownload,
            null,
            Modifier.size(18.dp),
        )
        // The 8dp spacer sits between the 18dp icon and the label, which the row lays out side by
        // side.
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.import_font))
    }

    val testSiteResetText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site_reset))
    }

    val testSiteApplyText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site_apply))
    }

    val clearCacheConfirmText: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_clear_cache_confirm))
    }

    val closeText: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.close))
    }

    val searchHint: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_search_hint))
    }
}

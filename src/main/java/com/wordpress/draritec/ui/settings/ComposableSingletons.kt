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

/**
 * Every val here is a fixed composable body that captures no state, so one instance is shared by
 * all call sites and recomposition reuses the same lambda reference.
 */
internal object `ComposableSingletons$SettingsScreenKt` {

    /**
     * The RowScope receiver fits slots such as button content, which lay children out in a row.
     */
    val `lambda$-1910947573`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.clear))
    }

    val `lambda$3389592`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_title), fontWeight = FontWeight.SemiBold)
    }

    val `lambda$1814828964`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_clear_cache))
    }

    val `lambda$-1964617883`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site))
    }

    val `lambda$1420378613`: @Composable () -> Unit = @Composable {
        // This is a literal rather than a string resource, so it is never translated.
        Text("https://example.com")
    }

    val `lambda$1799248073`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val `lambda$-1703984136`: @Composable () -> Unit = @Composable {
        // The auto-mirrored arrow flips in right-to-left layouts, and screen readers announce the
        // resource label.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(R.string.back),
        )
    }

    val `lambda$484876134`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.cancel))
    }

    val `lambda$1163886617`: @Composable () -> Unit = @Composable {
        // A null content description marks the icon as decorative, so accessibility services skip
        // it.
        Icon(Icons.Outlined.Search, null)
    }

    val `lambda$754395935`: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            Icons.Outlined.FileDownload,
            null,
            Modifier.size(18.dp),
        )
        // The 18.dp icon and this 8.dp gap put the label 26.dp from the row start.
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.import_font))
    }

    val `lambda$525507435`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site_reset))
    }

    val `lambda$-1395427124`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.settings_test_site_apply))
    }

    val `lambda$1522443139`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_clear_cache_confirm))
    }

    val `lambda$-342341610`: @Composable RowScope.() -> Unit = @Composable {
        Text(stringResource(R.string.close))
    }

    val `lambda$-389200744`: @Composable () -> Unit = @Composable {
        Text(stringResource(R.string.settings_search_hint))
    }
}

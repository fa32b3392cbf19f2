/*
 * Holds three top-level Text lambdas, each created once and reused, that resolve one string
 * resource when composed.
 */
package com.wordpress.draritec.ui.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.wordpress.draritec.R

// Button label content shared by the update dialog's text buttons.
internal val browserDownloadButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.update_browser_download)
    )
}

/**
 * The text is looked up during composition, so it follows the current locale.
 */
internal val localDownloadButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.update_local_download)
    )
}

/**
 * Its RowScope receiver matches a Button's content slot, like the two lambdas above.
 */
internal val laterButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.update_later)
    )
}

/*
 * Prebuilt composable lambdas for the offline management screen: top-bar icons, the per-article
 * delete icon, and the title, confirm and dismiss text of three confirmation dialogs. Each is a
 * top-level val created once, so screens can pass the same lambda instance instead of building a
 * new one on each recomposition. The confirm and dismiss texts have a RowScope receiver, so they
 * fit slots typed with a row-scoped lambda.
 */
package com.wordpress.draritec.ui.offline

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.wordpress.draritec.R

/**
 * 离线管理页面顶栏
 */
internal val cancelSelectionIcon: @Composable () -> Unit = @Composable {
    // Same arrow image as backIcon. Only the description differs, and accessibility services
    // announce it.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "取消选择")
}

internal val deleteSelectedIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Outlined.Delete, contentDescription = "删除选中")
}

internal val backIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}

internal val clearCacheIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Outlined.Delete, contentDescription = "清空缓存")
}

/**
 * 离线列表项 - 单篇文章
 */
internal val deleteArticleIcon: @Composable () -> Unit = @Composable {
    // The 20.dp size and the onSurfaceVariant tint at 60% alpha make this icon smaller and fainter
    // than the top-bar icons. The colour is read from the theme when it is composed, so it follows
    // theme changes.
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = "删除",
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
    )
}

/**
 * 删除确认对话框
 */
internal val deleteArticleTitle: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.offline_delete_article))
}

internal val deleteArticleConfirmText: @Composable RowScope.() -> Unit = @Composable {
    // The error colour marks deletion as destructive. The other two confirm texts do the same.
    Text(text = stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
}

internal val deleteArticleDismissText: @Composable RowScope.() -> Unit = @Composable {
    // No colour is given, so the text uses the default content colour.
    Text(text = stringResource(R.string.cancel))
}

/**
 * 批量删除确认对话框
 */
internal val deleteSelectedTitle: @Composable () -> Unit = @Composable {
    // Uses the same string resource as deleteArticleTitle, so single and batch deletion show the
    // same heading.
    Text(text = stringResource(R.string.offline_delete_article))
}

internal val deleteSelectedConfirmText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
}

internal val deleteSelectedDismissText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.cancel))
}

/**
 * 清空缓存确认对话框
 */
internal val clearCacheTitle: @Composable () -> Unit = @Composable {
    // Clearing has its own title and confirm label, offline_clear and clear, unlike the two delete
    // dialogs.
    Text(text = stringResource(R.string.offline_clear))
}

internal val clearCacheConfirmText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.clear), color = MaterialTheme.colorScheme.error)
}

internal val clearCacheDismissText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = stringResource(R.string.cancel))
}

package com.wordpress.draritec.ui.home

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.wordpress.draritec.data.model.PopupAnnouncement
import com.wordpress.draritec.data.repository.CloudConfigRepository
import com.wordpress.draritec.data.repository.popupPrefsStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The closed popup ids stored under the repository's popupClosedKey. */
internal fun closedPopupIds(context: Context, repo: CloudConfigRepository): Flow<Set<String>> =
    context.popupPrefsStore.data.map { prefs -> parseClosedIds(prefs[repo.popupClosedKey]) }

internal fun parseClosedIds(raw: String?): Set<String> =
    raw?.split(",")?.filter { it.isNotBlank() }?.toSet() ?: emptySet()

/** Adds [id] to the stored closed ids. */
internal suspend fun markPopupClosed(context: Context, repo: CloudConfigRepository, id: String) {
    context.popupPrefsStore.edit { prefs ->
        prefs[repo.popupClosedKey] = (parseClosedIds(prefs[repo.popupClosedKey]) + id).joinToString(",")
    }
}

/** A popup shows when it should, and was neither dismissed this session nor closed before. */
internal fun shouldShowPopup(popup: PopupAnnouncement?, shownId: String?, closedIds: Set<String>): Boolean =
    popup != null && popup.shouldShow() && popup.id != shownId && popup.id !in closedIds

package com.mireren.sarit.boolboxapp.mods

import com.mireren.sarit.boolboxapp.more.MoreMods

/**
 * Process-wide cache of the post list and the "more apps" list, so screens fetch each once.
 */
object ModsContainer {
    var modsList: List<Post> = emptyList()
    var appsList: List<MoreMods> = emptyList()

    fun isListNotEmpty(): Boolean = modsList.isNotEmpty()

    fun isMoreAppsNotEmpty(): Boolean = appsList.isNotEmpty()
}

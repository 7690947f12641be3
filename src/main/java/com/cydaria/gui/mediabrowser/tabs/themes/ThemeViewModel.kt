package com.cydaria.gui.mediabrowser.tabs.themes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.theme.GetRemoteThemesLambda
import app.theme.ThemeItem
import app.theme.ThemeList
import kotlinx.coroutines.launch

/**
 * The themes ThemeFragment lists: the built-in ones at once, then the built-in ones followed by
 * the remote ones when those arrive (an empty remote list when the download fails).
 */
class ThemeViewModel(private val themeList: ThemeList) : ViewModel() {
    @JvmField
    val themes = MutableLiveData<List<ThemeItem>>(themeList.themes)

    init {
        viewModelScope.launch {
            val remoteThemes = GetRemoteThemesLambda(themeList).invokeSuspend()
            // viewModelScope runs on the main thread, so value can be set directly; the job is
            // cancelled when the model is cleared.
            themes.value = themeList.themes + remoteThemes
        }
    }
}

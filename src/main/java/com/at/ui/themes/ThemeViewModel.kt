/*
 * Builds one themes stream by merging the repository's local and remote lists. Each liveData block
 * starts when the merged stream gains an active observer. Until the remote list arrives, the local
 * list is published alone.
 */
package com.at.ui.themes

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import themes.ThemeRepository

@HiltViewModel
class ThemeViewModel @Inject constructor(private val themeRepository: ThemeRepository) : ViewModel() {
    val themes: MediatorLiveData<List<Any>>

    init {
        val themeLiveData = liveData<List<Any>> { emit(themeRepository.getThemes()) }
        val themesRemoteLD = liveData<List<RemoteTheme>> { emit(themeRepository.getRemoteThemes()) }
        // Shared by both sources: once remote themes are merged in, local updates alone are skipped
        var skip = false
        val merged = MediatorLiveData<List<Any>>()
        merged.addSource(themeLiveData) {
            if (!skip) merged.value = it
        }
        merged.addSource(themesRemoteLD) {
            skip = true
            // Remote items follow the local ones; if the remote list arrives first, orEmpty makes
            // the result just the remote list.
            merged.value = themeLiveData.value.orEmpty() + it
        }
        themes = merged
    }
}

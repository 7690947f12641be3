/*
 * Builds a coroutine block that, when run, asks the player service to play if the service exists.
 */
package com.cydaria

import app.playback.PlayerBridge

import kotlinx.coroutines.CoroutineScope

fun adSearchCoroutine(): suspend CoroutineScope.() -> Unit = { PlayerBridge.service?.play() }

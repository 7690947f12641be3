package com.cydaria

import app.playback.PlayerBridge

// Playback step run by MainActivity's ad launch.
suspend fun adLaunchCoroutine() {
    // Resumes playback when the player service exists; otherwise does nothing.
    PlayerBridge.service?.play()
}

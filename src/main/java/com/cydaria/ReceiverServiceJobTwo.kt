/*
 * Toggles playback with playPause on PlayerBridge's service and does nothing while that service is
 * null.
 */
package com.cydaria

import app.playback.PlayerBridge

internal class ReceiverServiceJobTwo {

	suspend operator fun invoke() {
		PlayerBridge.service?.playPause()
	}
}

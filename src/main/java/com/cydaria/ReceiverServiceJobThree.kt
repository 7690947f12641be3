/*
 * Calls previous(true) on PlayerBridge's service and does nothing while that service is null.
 */
package com.cydaria

import app.playback.PlayerBridge

internal class ReceiverServiceJobThree {

	suspend operator fun invoke() {
		PlayerBridge.service?.previous(true)
	}
}

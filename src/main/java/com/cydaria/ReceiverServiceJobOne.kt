/*
 * Calls next(true, false) on PlayerBridge's service and does nothing while that service is null.
 */
package com.cydaria

import app.playback.PlayerBridge

internal class ReceiverServiceJobOne {

	suspend operator fun invoke() {
		PlayerBridge.service?.next(true, false)
	}
}

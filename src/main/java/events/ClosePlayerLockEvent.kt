package events

/** EventBus event: the player lock service stopped, so the lock screen activity closes. */
class ClosePlayerLockEvent

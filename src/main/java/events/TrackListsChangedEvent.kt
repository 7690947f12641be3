package events

/** EventBus event: the track lists changed and their views should be refreshed. */
class TrackListsChangedEvent

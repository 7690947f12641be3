package app.events

/** Posted on the EventBus after the track lists, the queue or a selection changed. */
class RefreshEvent

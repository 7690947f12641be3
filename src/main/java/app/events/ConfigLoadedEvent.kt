package app.events

/** Posted (sticky) on the EventBus when the remote config was loaded; [config] is its JSON. */
class ConfigLoadedEvent(@JvmField val config: String?)

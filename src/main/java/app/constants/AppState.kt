package app.constants

/** Whether the app's features are switched on; read by the track list when it binds a row. */
object AppState {
    @JvmField
    var enabled: Boolean = true
}

/*
 * Prepares the service before playback: it requires the database, loads settings from the files
 * directory, reapplies repeat and shuffle, starts the scrobbler, and queues the next track when
 * restoring.
 */
package app.playback

import com.cydaria.components.options.Options
import com.cydaria.playback.PlayerService
import app.database.AppDatabaseAccess
import app.settings.SettingsStore

suspend fun playerSetup(service: PlayerService, savedInstanceState: Boolean) {
    checkNotNull(AppDatabaseAccess.database)
    SettingsStore.get(service.filesDir)
    // writes the current values back to Options
    Options.repeat = Options.repeat
    Options.shuffle = Options.shuffle
    service.initScrobbler()
    if (savedInstanceState) {
        PlayerService.prepareNextTrack(service)
    }
}

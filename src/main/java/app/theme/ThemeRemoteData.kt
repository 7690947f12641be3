package app.theme

import android.util.Log
import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme
import coroutine.support.b0_2

class ThemeRemoteData(private val remote: ThemeService) {
    suspend fun getThemes(): List<RemoteTheme> {
        return try {
            val result: b0_2<List<RemoteTheme>> =
                remote.fetchThemes()
            // A null payload counts the same as a failed result from a(): both yield an empty
            // list.
            if (result.a()) result.b
                ?: emptyList() else emptyList()
        } catch (t: Throwable) {
            // Any failure, including network errors, is logged and returns an empty list, so
            // callers never see an exception.
            Log.e("FMPLAYER", "Handled Exception ", t)
            emptyList()
        }
    }
}

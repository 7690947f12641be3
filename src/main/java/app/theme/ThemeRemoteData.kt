package app.theme

import android.util.Log
import com.at.ui.themes.RemoteTheme
import retrofit2.Response

class ThemeRemoteData(private val remote: RemoteThemeApi) {
    suspend fun getThemes(): List<RemoteTheme> {
        return try {
            val result: Response<List<RemoteTheme>> =
                remote.fetchThemes()
            // A null payload counts the same as a failed response: both yield an empty
            // list.
            if (result.isSuccessful) result.body()
                ?: emptyList() else emptyList()
        } catch (t: Throwable) {
            // Any failure, including network errors, is logged and returns an empty list, so
            // callers never see an exception.
            Log.e("FMPLAYER", "Handled Exception ", t)
            emptyList()
        }
    }
}

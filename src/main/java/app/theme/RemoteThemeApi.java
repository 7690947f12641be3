/*
 * Retrofit suspend endpoint that GETs theme.json from the base URL and returns the RemoteTheme
 * list in a Response.
 */
package app.theme;

import com.at.ui.themes.RemoteTheme;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.Response;

import retrofit2.http.GET;

public interface RemoteThemeApi {
    @GET("theme.json")
    Object fetchThemes(Continuation<? super Response<List<RemoteTheme>>> continuation);
}

package app.theme;

import com.cydaria.gui.mediabrowser.tabs.themes.RemoteTheme;

import kotlin.coroutines.Continuation;

import java.util.List;

import http.Response;

import requests.Get;

public interface RemoteThemeApi {
    /**
     * The path is relative to the Retrofit base URL. This is a suspend call returning the full
     * response.
     */
    @Get("theme.json")
    Object fetchThemes(Continuation<? super Response<List<RemoteTheme>>> continuation);
}

/*
 * Applies a locale picked in settings. The first entry's data becomes the stored locale, the
 * settings are saved, the player service is shut down and the process is ended. A null or empty
 * list changes nothing, and the call just returns Unit.
 */
package app.ui.handlers;

import android.os.Process;

import com.cydaria.SettingsActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;

import app.picker.LocaleEntry;
import app.playback.PlayerBridge;
import app.settings.SettingsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class LocaleChangeAction extends Lambda implements Function1 {
    public final SettingsActivity activity;

    public LocaleChangeAction(SettingsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        ArrayList entries = (ArrayList) value;
        if ((entries != null ? entries.size() : 0) > 0) {
            // If the entry or its data is null, the locale stays an empty string, and that empty
            // string is still stored.
            String locale = "";
            if (entries != null) {
                LocaleEntry entry = (LocaleEntry) entries.get(0);
                if (entry != null && entry.data != null) {
                    locale = entry.data;
                }
            }

            // The settings are saved before the process is ended; if the order were reversed, the
            // new choice would be lost.
            Options.locale = locale;
            SettingsStore.saveProperties(this.activity);
            PlayerService svc = PlayerBridge.service;
            if (svc != null) {
                svc.shutdown();
            }

            // Restart the process so the new locale takes effect
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

        return Unit.INSTANCE;
    }
}

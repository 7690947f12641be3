package app.ui;

import android.content.Context;

import aa.f_2;
import com.cydaria.components.options.Options;
import app.settings.SettingsStore;
import ia.a_2;
import ja.j_2;

/**
 * Called without arguments. It records privacy consent and persists it.
 */
public final class PrivacyAgreedAction extends j_2 implements a_2 {
    public final Context context;

    public PrivacyAgreedAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object a() {
        // The flag is set before the save, so the saved settings include consent.
        Options.privacyPolicyAgreed = true;
        SettingsStore.saveAsync(this.context);
        return f_2.a;
    }
}

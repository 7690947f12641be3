/*
 * No-argument callback that records agreement to the privacy policy by setting
 * Options.privacyPolicyAgreed and saving settings asynchronously with the stored context. It
 * returns Unit, and repeat calls change nothing further.
 */
package app.ui;

import android.content.Context;

import kotlin.Unit;
import com.cydaria.components.options.Options;
import app.settings.SettingsStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PrivacyAgreedAction extends Lambda implements Function0 {
    public final Context context;

    public PrivacyAgreedAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Options.privacyPolicyAgreed = true;
        SettingsStore.saveAsync(this.context);
        return Unit.INSTANCE;
    }
}

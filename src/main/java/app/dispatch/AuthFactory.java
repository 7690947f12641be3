/*
 * Serves two roles from one class. As a dialog button callback it shows the rate dialog on the
 * current main activity. As an OkHttp Authenticator it answers a 401 by retrying with HTTP Basic
 * credentials read from AdSettings, but only for the host AdSettings names. The kind field picks
 * the click behaviour, while authenticate never reads it, so every shared instance authenticates
 * the same way. The host, user and password are read from AdSettings on each challenge, so changed
 * settings apply to the next 401.
 */
package app.dispatch;

import android.app.Activity;
import com.cydaria.BaseApplication;
import com.cydaria.SettingsActivity;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import app.constants.AdSettings;
import app.constants.HttpClients;
import app.ui.RateDialogFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okio.ByteString;

public final class AuthFactory implements MaterialDialog.SingleButtonCallback, Authenticator {
    /** The rate-prompt callback: its onClick takes the default branch. */
    public static final AuthFactory DEFAULT = new AuthFactory(0);
    /**
     * Shared instances for kinds 0 to 18. onClick only tests for 12, so every other kind, DEFAULT
     * included, shows the rate dialog on a click.
     */
    public static final AuthFactory VARIANT_0 = new AuthFactory(0);
    public static final AuthFactory VARIANT_1 = new AuthFactory(1);
    public static final AuthFactory VARIANT_2 = new AuthFactory(2);
    public static final AuthFactory VARIANT_3 = new AuthFactory(3);
    public static final AuthFactory VARIANT_4 = new AuthFactory(4);
    public static final AuthFactory VARIANT_5 = new AuthFactory(5);
    public static final AuthFactory VARIANT_6 = new AuthFactory(6);
    public static final AuthFactory VARIANT_7 = new AuthFactory(7);
    public static final AuthFactory VARIANT_8 = new AuthFactory(8);
    public static final AuthFactory VARIANT_9 = new AuthFactory(9);
    public static final AuthFactory VARIANT_10 = new AuthFactory(10);
    public static final AuthFactory VARIANT_11 = new AuthFactory(11);
    public static final AuthFactory VARIANT_12 = new AuthFactory(12);
    public static final AuthFactory VARIANT_13 = new AuthFactory(13);
    public static final AuthFactory VARIANT_14 = new AuthFactory(14);
    public static final AuthFactory VARIANT_15 = new AuthFactory(15);
    public static final AuthFactory VARIANT_16 = new AuthFactory(16);
    public static final AuthFactory VARIANT_17 = new AuthFactory(17);
    public static final AuthFactory VARIANT_18 = new AuthFactory(18);
    // Selects which of the implemented callbacks this instance serves
    public final int kind;
    
    public AuthFactory(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            // With no main activity registered, the click is dropped rather than kept for later.
            default: {
                final BaseApplication.AnalyticsLogger companion = BaseApplication.analytics;
                final Activity activity = BaseApplication.mainActivity;
                if (activity != null) {
                    new RateDialogFragment().show(activity.getFragmentManager(), "");
                }
                return;
            }
            // Kind 12 returns without acting on the click.
            case 12: {
                final int code = SettingsActivity.DEFAULT_STATE;
                return;
            }
        }
    }
    
    @Override
    public final Request authenticate(final Route route, final Response httpResponse) {
        final HttpClients clients = HttpClients.INSTANCE;
        // A null response throws here, before any request or header work is done.
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        final Request request = httpResponse.request();
        Objects.requireNonNull(request);
        final Request.Builder builder = request.newBuilder();
        final String value = "Basic ";
        final String separator = ":";
        final AdSettings adSettings = AdSettings.INSTANCE;
        // Basic credentials are only attached for the configured host
        if (((String) AdSettings.authHost.getValue()).equals(request.url().host())) {
            final String user = (String) AdSettings.authUser.getValue();
            final String password = (String) AdSettings.authPassword.getValue();
            final Charset charset = StandardCharsets.ISO_8859_1;
            final String credentials = user + separator + password;
            if (credentials == null) {
                throw new IllegalArgumentException("s == null");
            }
            if (charset == null) {
                throw new IllegalArgumentException("charset == null");
            }
            // The value is "Basic " plus the base64 of user:password encoded as ISO-8859-1, where
            // characters outside Latin-1 become '?'. For example, user a and password b give a:b
            // and the header Basic YTpi.
            final String header = value + ByteString.of(credentials.getBytes(charset)).base64();
            // The same credentials were already sent and rejected: give the 401 back.
            if (header.equals(request.header("Authorization"))) {
                return null;
            }
            // header() replaces any earlier Authorization value rather than adding a second one,
            // so a retry after a credential change carries only the new header.
            builder.header("Authorization", header);
            return builder.build();
        }
        // Another host's 401 is handed back as it came.
        return null;
    }
}

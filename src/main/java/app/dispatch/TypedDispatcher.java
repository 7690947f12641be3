/*
 * Implements a Material Dialogs single-button callback whose integer kind, fixed at construction,
 * selects what a click does. Every click calls c(). Kinds 6 and 7 do nothing. Every other kind
 * clears the split-screen option, launches TurnOffSplitScreenAction on the player service's
 * lifecycle scope when a service exists, and asks the main activity to refresh its player when one
 * is set.
 */
package app.dispatch;

import app.playback.PlayerBridge;
import app.playback.TurnOffSplitScreenAction;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;
import com.cydaria.playback.PlayerService;

/**
 * A dialog-button callback whose kind picks the behaviour of c().
 */
public final class TypedDispatcher implements MaterialDialog.SingleButtonCallback {

    /**
     * Shared instances for kinds 0 to 20; kinds 1 to 5 and 8 to 20 act exactly like kind 0.
     */
    public static final TypedDispatcher VARIANT_0 = new TypedDispatcher(0);
    public static final TypedDispatcher VARIANT_1 = new TypedDispatcher(1);
    public static final TypedDispatcher VARIANT_2 = new TypedDispatcher(2);
    public static final TypedDispatcher VARIANT_3 = new TypedDispatcher(3);
    public static final TypedDispatcher VARIANT_4 = new TypedDispatcher(4);
    public static final TypedDispatcher VARIANT_5 = new TypedDispatcher(5);
    public static final TypedDispatcher VARIANT_6 = new TypedDispatcher(6);
    public static final TypedDispatcher VARIANT_7 = new TypedDispatcher(7);
    public static final TypedDispatcher VARIANT_8 = new TypedDispatcher(8);
    public static final TypedDispatcher VARIANT_9 = new TypedDispatcher(9);
    public static final TypedDispatcher VARIANT_10 = new TypedDispatcher(10);
    public static final TypedDispatcher VARIANT_11 = new TypedDispatcher(11);
    public static final TypedDispatcher VARIANT_12 = new TypedDispatcher(12);
    public static final TypedDispatcher VARIANT_13 = new TypedDispatcher(13);
    public static final TypedDispatcher VARIANT_14 = new TypedDispatcher(14);
    public static final TypedDispatcher VARIANT_15 = new TypedDispatcher(15);
    public static final TypedDispatcher VARIANT_16 = new TypedDispatcher(16);
    public static final TypedDispatcher VARIANT_17 = new TypedDispatcher(17);
    public static final TypedDispatcher VARIANT_18 = new TypedDispatcher(18);
    public static final TypedDispatcher VARIANT_19 = new TypedDispatcher(19);
    public static final TypedDispatcher VARIANT_20 = new TypedDispatcher(20);
    /** The "turn off split screen" dialog button: kind 0 of c(). */
    public static final TypedDispatcher TURN_OFF_CALLBACK = VARIANT_0;
    public final int kind;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }

    public void c() {
        // The default label sits above case 0, so any unlisted kind, for example 3 or 42, falls
        // into the split-screen shutdown path.
        switch (kind) {
            default:
            case 0:
                Options options = Options.INSTANCE;

                // The option is cleared even when neither the service nor the main activity
                // exists.
                Options.splitScreen = false;

                PlayerService service = PlayerBridge.service;
                if (service != null) {
                    // Runs on the main dispatcher within the service's lifecycle scope, so the
                    // action is cancelled if that lifecycle ends; c() returns without waiting for
                    // it.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(service), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TurnOffSplitScreenAction(null));
                }

                MainActivity mainActivity = BaseApplication.mainActivity;
                if (mainActivity != null) {
                    mainActivity.refreshPlayer();
                }
                return;
            // Kinds 6 and 7 return without changing any state.
            case 6:
                MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
                return;
            case 7:
                return;
        }
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        c();
    }
}

/*
 * Base for actions that carry a delay and an Android context, and report completion through an
 * optional callback assigned to the public field.
 */
package app.dialog;

import android.content.Context;

public abstract class DeferredAction {
    public Callback callback;
    public final long delay;
    public final Context context;

    public DeferredAction(
            final long delay,
            Context context
    ) {
        super();
        this.delay = delay;
        this.context = context;
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * Does nothing when no callback is assigned; the field is read once into a local, so the check
     * and the call see the same value.
     */
    public final void notifyCallback() {
        final Callback cb = this.callback;
        if ((cb != null)) {
            cb.onComplete();
        }
    }
}

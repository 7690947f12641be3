/*
 * Task that carries a nullable id and exposes it, together with a type fixed at 0, by overriding
 * the id and type accessors of AsyncTaskBase.
 */
package app.ui.player;

import android.content.Context;

import app.gui.queue.AsyncTaskBase;

public class IdentifiedTask extends AsyncTaskBase {
    public final int type;
    public final Long id;

    public IdentifiedTask(final Long id, final Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        this.id = id;
        this.type = 0;
    }

    @Override
    public final Long getId() {
        return this.id;
    }

    @Override
    public final int getType() {
        return this.type;
    }
}

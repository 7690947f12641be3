/*
 * Holds an array of boxed ids to delete, with the delay fixed at 3.
 */
package app.dialog;

import android.content.Context;

public final class DeleteIdsAction extends DeferredAction {
    public final Long[] ids;

    public DeleteIdsAction(
            Context context,
            Long[] ids
    ) {
        super(3L, context);
        this.ids = ids;
    }
}

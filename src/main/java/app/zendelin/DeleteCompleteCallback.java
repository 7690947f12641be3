/*
 * Deferred-action callback that, once the action completes, asks the held genre fragment to reload
 * its genre list so deleted entries disappear.
 */
package app.zendelin;

import genre.ZendeLinFragment;

import app.dialog.DeferredAction;

public final class DeleteCompleteCallback implements DeferredAction.Callback {
    public final ZendeLinFragment fragment;

    public DeleteCompleteCallback(
            ZendeLinFragment fragment
            ) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        ZendeLinFragment instance = this.fragment;

        int number = ZendeLinFragment.FIRST_INDEX;
        instance.reloadGenres();
    }
}

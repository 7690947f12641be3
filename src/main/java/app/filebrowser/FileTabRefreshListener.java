/*
 * When a DeferredAction completes, this re-runs the fragment's refresh with the fragment's current
 * filter, so the list reflects the action's result.
 */
package app.filebrowser;

import app.dialog.DeferredAction;

public final class FileTabRefreshListener implements DeferredAction.Callback {
    public final FileTabFragment fragment;

    public FileTabRefreshListener(FileTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        FileTabFragment fragment = this.fragment;
        fragment.refresh(fragment.getFilter());
    }
}

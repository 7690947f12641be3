/*
 * Dialog button callback for one queue row. It launches RefreshQueue with the adapter and position
 * in the fragment's view lifecycle scope on AppDispatchers.dispatcher, whatever DialogAction was
 * pressed.
 */
package app.queue;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.constants.AppDispatchers;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.gui.mediabrowser.tabs.queue.RefreshQueue;

public final class QueueRefreshListener implements MaterialDialog.SingleButtonCallback {
    public final CurrentQueueListFragment fragment;
    public final CurrentQueueListFragment.QueueAdapter adapter;
    public final int position;

    public QueueRefreshListener(CurrentQueueListFragment fragment, CurrentQueueListFragment.QueueAdapter adapter, int position) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        // getViewLifecycleOwner throws IllegalStateException if the fragment has no view, so this
        // callback depends on the view still being alive when the button is pressed.
        final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner());
        final AppDispatchers dispatchers = AppDispatchers.INSTANCE;
        kotlinx.coroutines.BuildersKt.launch(scope, AppDispatchers.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshQueue(this.adapter, this.position, null));
    }
}

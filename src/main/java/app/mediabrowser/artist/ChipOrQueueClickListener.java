/*
 * Handles two unrelated clicks chosen by kind. Kind 0 switches the artists tab to online mode 1
 * and highlights its chip; any other kind plays a tapped current-queue row. For a queue row, when
 * split-screen is on and the row id is a non-blank 11-character string, a dialog offers first and
 * second choices plus turn-off. Negative goes to QueueRefreshListener, positive to
 * ArtistActionListener kind 2, and neutral to a shared turn-off callback. Otherwise the row is
 * played through QueueItemCoroutine in the fragment's view lifecycle scope.
 */
package app.mediabrowser.artist;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TypedDispatcher;
import app.constants.AppDispatchers;
import app.queue.QueueRefreshListener;

import com.cydaria.components.options.Options;
import com.cydaria.gui.mediabrowser.tabs.queue.CurrentQueueListFragment;
import com.cydaria.gui.mediabrowser.tabs.queue.QueueItemCoroutine;

import io.freemusic.R;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ChipOrQueueClickListener implements View.OnClickListener {
    // Selects which owner type and action this shared listener serves
    public final int kind;
    /**
     * Cast per kind: a fragment and two chip views for kind 0; otherwise a view holder, the queue
     * adapter and the queue fragment.
     */
    public final Object target;
    public final Object first;
    public final Object second;

    public ChipOrQueueClickListener(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    ArtistsTabFragment fragment = (ArtistsTabFragment) this.target;
                    View selectedChip = (View) this.first;
                    View otherChip = (View) this.second;
                    // TabMultiClickListener kind 0 mirrors this branch with mode 0, so the two
                    // chips switch the same tab between modes.
                    fragment.setOnlineMode(1);
                    fragment.reloadArtists();
                    selectedChip.setBackgroundResource(R.drawable.shape_chip_drawable_focused);
                    // The other chip may be null, and then only the selected chip is restyled.
                    if (otherChip != null) {
                        otherChip.setBackgroundResource(R.drawable.shape_chip_drawable);
                    }
                    return;
                }
            default:
                {
                    RecyclerView.ViewHolder holder = (CurrentQueueListFragment.QueueItemViewHolder) this.target;
                    CurrentQueueListFragment.QueueAdapter adapter = (CurrentQueueListFragment.QueueAdapter) this.first;
                    CurrentQueueListFragment fragment = (CurrentQueueListFragment) this.second;
                    // The live adapter position is used rather than one saved at bind time; -1
                    // means the holder is no longer bound, so the click is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != -1) {
                        if (Options.splitScreen) {
                            String id = adapter.getItems().get(adapterPosition).path;
                            boolean blank = true;
                            // Looks for any non-whitespace character; an empty id stays blank and
                            // also fails the length test.
                            for (int index = 0; index < id.length(); index++) {
                                if (!Character.isWhitespace(id.charAt(index))) {
                                    blank = false;
                                    break;
                                }
                            }
                            // Only a non-blank id of 11 characters offers the split-screen choice
                            if (!blank && id.length() == 11) {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.requireContext());
                                builder.content(fragment.getString(R.string.split_screen_play_question));
                                builder.negativeText(fragment.getString(R.string.first));
                                builder.onNegative(new QueueRefreshListener(fragment, adapter, adapterPosition));
                                builder.positiveText(fragment.getString(R.string.second));
                                // Kind 2 reaches the default branch of
                                // ArtistActionListener.onClick, which loads this row's id in the
                                // player service.
                                builder.onPositive(new ArtistActionListener(adapter, adapterPosition, 2));
                                builder.neutralText(fragment.getString(R.string.turn_off));
                                builder.onNeutral(TypedDispatcher.TURN_OFF_CALLBACK);
                                builder.show();
                                return;
                            }
                        }
                        // Reached when split-screen is off, the id is blank, or its length is not
                        // 11.
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner);
                        BuildersKt.launch(lifecycleScope, AppDispatchers.MAIN, CoroutineStart.DEFAULT, new QueueItemCoroutine(adapter, adapterPosition, null));
                    }
                    return;
                }
        }
    }
}

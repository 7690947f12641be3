/*
 * One click listener serves three kinds of view, chosen by kind, with owner and argument holding
 * that kind's objects. Kind 0 hands a preset question to the message adapter's listener. Kind 1
 * starts playback of the tapped playlist row on the IO dispatcher. Any other kind switches the app
 * theme, downloads theme art for two theme ids, saves settings and recreates the activity. Each
 * branch casts its objects first, so a kind paired with the wrong objects fails with a
 * ClassCastException.
 */
package chat;

import app.constants.AppDispatchers;
import app.playlist.items.PlaylistItemsAdapter;
import app.playlist.items.PlaybackSwitchCoroutineKt;
import app.settings.SettingsStore;
import app.theme.ThemeArtDownloader;
import app.theme.ThemeAdapter;
import app.theme.ThemeItem;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.cydaria.BaseApplication;
import com.cydaria.MainActivity;
import com.cydaria.components.options.Options;

import androidx.core.app.ActivityCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {

    // 0: preset question, 1: playlist item, anything else: theme item
    public final int kind;
    /**
     * Kind 0: the MessageAdapter; kind 1: the row's view holder; otherwise: the ThemeItem.
     */
    public final Object owner;
    /**
     * Kind 0: the PresetQuestion; kind 1: the PlaylistItemsAdapter; otherwise: the ThemeAdapter.
     */
    public final Object argument;

    public ClickHandler(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MessageAdapter.QuestionClickListener questionClickListener;

                MessageAdapter this_MessageAdapter = (MessageAdapter) this.owner;
                PresetQuestion message = (PresetQuestion) this.argument;
                Intrinsics.checkNotNullParameter(this_MessageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(message, "$message");
                questionClickListener = this_MessageAdapter.listener;
                questionClickListener.onQuestionClick(message);
                break;
            }
            case 1: {
                PlaylistItemsAdapter.ItemViewHolder holder;
                int index;
                PlaylistItemsAdapter adapter;
                PlaylistItemsAdapter PlaylistItemsAdapter;

                holder = (PlaylistItemsAdapter.ItemViewHolder) this.owner;
                PlaylistItemsAdapter = (PlaylistItemsAdapter) this.argument;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(PlaylistItemsAdapter, "this$0");
                // getAdapterPosition returns -1 when the holder is no longer bound to a row, so a
                // tap during a list change is ignored.
                index = holder.getAdapterPosition();
                if (index >= 0) {
                    adapter = PlaylistItemsAdapter;
                    LifecycleCoroutineScope scope;
                    AppDispatchers dispatchers;

                    scope = adapter.getScope();
                    dispatchers = AppDispatchers.INSTANCE;
                    // The position is captured now, so playback uses the tapped row even if the
                    // list moves before the coroutine runs on IO.
                    BuildersKt.launch(scope, AppDispatchers.IO, CoroutineStart.DEFAULT, (s, c) -> PlaybackSwitchCoroutineKt.playbackSwitch(adapter, index, c));
                }
                break;
            }
            default: {
                ThemeItem theme;
                MainActivity mainActivity;
                ThemeAdapter adapter;
                Activity activity;
                ThemeAdapter themeAdapter;

                theme = (ThemeItem) this.owner;
                themeAdapter = (ThemeAdapter) this.argument;
                Intrinsics.checkNotNullParameter(theme, "$item");
                Intrinsics.checkNotNullParameter(themeAdapter, "this$0");
                // Nothing happens when both the theme id and the custom URL already match, so
                // tapping the current theme does not recreate the screen.
                if (Options.theme != theme.id || !Intrinsics.areEqual(Options.customTheme, theme.url)) {
                    Options.theme = theme.id;
                    // Ids 10 and 11 store the item's URL and, if the activity is alive, start the
                    // art download in the adapter's lifecycle scope. The launch does not wait, so
                    // the recreation below may happen before the download finishes.
                    if (theme.id == 10 || theme.id == 11) {
                        Options.customTheme = theme.url;
                        mainActivity = BaseApplication.mainActivity;
                        if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                            adapter = themeAdapter;
                            ThemeArtDownloader context2 = new ThemeArtDownloader(mainActivity, theme, null);
                            LifecycleCoroutineScope scope2;
                            AppDispatchers dispatchers2;

                            scope2 = adapter.lifecycleOwner;
                            dispatchers2 = AppDispatchers.INSTANCE;
                            BuildersKt.launch(scope2, AppDispatchers.IO, CoroutineStart.DEFAULT, context2);
                        }
                    }
                    SettingsStore.save(BaseApplication.mainActivity);
                    activity = BaseApplication.mainActivity;
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // The activity is recreated only while it is alive, and only after the
                        // settings are saved.
                        ActivityCompat.recreate(activity);
                    }
                }
                break;
            }
        }
    }
}

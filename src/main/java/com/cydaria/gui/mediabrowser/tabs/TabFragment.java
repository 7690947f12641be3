/*
 * Abstract base for media-browser tabs that tells subclasses when the play state changes and
 * handles options-menu selections. A receiver is registered in onResume and unregistered in
 * onPause, and it forwards each broadcast carrying the play-state action to onPlaystateChanged, so
 * subclasses only hear changes while resumed. Menu item 63 triggers a full equalizer sync on the
 * running PlayerService, and every other item is passed to AppHelpers. The cache map is emptied
 * whenever the fragment's view is destroyed.
 */
package com.cydaria.gui.mediabrowser.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.playback.PlayerBridge;

import app.util.AppHelpers;

import com.cydaria.playback.PlayerService;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

import app.tagger.EqualizerSettings;

public abstract class TabFragment extends Fragment {
    public final String tag;
    /**
     * Emptied through clearCache on every onDestroyView, so entries never outlive the view they
     * were built for. Subclasses can override clearCache to add their own cleanup.
     */
    public LinkedHashMap cache;
    public final BroadcastReceiver playstateReceiver;

    public TabFragment() {
        this.cache = new LinkedHashMap();
        this.tag = "";
        // Built once per fragment, so onPause unregisters the same instance that onResume
        // registered.
        this.playstateReceiver = new BroadcastReceiver() { // from class: com.cydaria.gui.mediabrowser.tabs.TabFragment$playstateReceiver$1
            @Override // android.content.BroadcastReceiver
            public final void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Intrinsics.areEqual tolerates a null action, so an intent with no action is
                // ignored rather than throwing.
                if (Intrinsics.areEqual("com.atp.playstatechanged.not.sticky", intent.getAction())) {
                    TabFragment.this.onPlaystateChanged();
                }
            }
        };
    }

    /**
     * Called from the receiver on the main thread, where registerReceiver without a Handler
     * delivers broadcasts.
     */
    public abstract void onPlaystateChanged();

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without this flag the fragment would not receive onOptionsItemSelected calls for its
        // menu items.
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        AppHelpers helperInstance = AppHelpers.helperInstance;
        helperInstance.mapActionId(item.getItemId());
        // 63 is the menu entry that re-applies the equalizer
        if (item.getItemId() != 63) {
            getContext();
            // Every id other than 63 is delegated here, and the boolean returned tells the
            // framework whether the item was consumed.
            return helperInstance.handleMenuAction(item.getItemId());
        }
        // If no service is running or it has no audio effects object, the sync is skipped, yet
        // true is still returned so the item counts as handled.
        PlayerService playerService = PlayerBridge.service;
        if (playerService != null) {
            EqualizerSettings equalizerSettings = playerService.audioEffects;
            if (equalizerSettings != null) {
                equalizerSettings.fullSync(playerService);
            }
        }
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        // Guarded the same way as registration in onResume, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (getContext() != null) {
            requireActivity().unregisterReceiver(this.playstateReceiver);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.atp.playstatechanged.not.sticky");
        if (getContext() != null) {
            requireActivity().registerReceiver(this.playstateReceiver, intentFilter);
        }
    }

    public void clearCache() {
        this.cache.clear();
    }
}
